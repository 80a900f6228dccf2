/*
 * Lazily created single instance that holds the shared list of downloads in progress and a
 * Handler, so the code that fills the list can reach the screen that shows it. DownloadingControl
 * reads the list and registers its handler here.
 */
package com.zenvinor.market4pad.download.model;

import android.os.Handler;

import java.util.ArrayList;

public class DownloadShareBridge {

	private static DownloadShareBridge instance;
	
	public static DownloadShareBridge getInstance() {
		if(instance == null) {
			instance = new DownloadShareBridge();
		}
		return instance;
	}
	
	private Handler handler;
	
	private DownloadShareBridge() {
		instance = this;
		downloadList = new ArrayList<DownloadingML>();
	}

	private ArrayList<DownloadingML> downloadList;
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public ArrayList<DownloadingML> getDownloadList() {
		return downloadList;
	}

	public void setDownloadList(ArrayList<DownloadingML> downloadList) {
		this.downloadList = downloadList;
	}
}
