/*
 * Wraps one int naming the download-manager page to show; it is set once in the constructor and
 * only read afterwards.
 */
package com.zenvinor.market4pad.download.model;

/**
 * Which page of the download manager to show: DownloadManagerView.VIEW_DOWNLOADED or
 * VIEW_DOWNLOADING.
 */
public class DownloadManagerML {

	private int what;

	public DownloadManagerML(int what) {
		this.what = what;
	}

	public int getWhat() {
		return what;
	}
}
