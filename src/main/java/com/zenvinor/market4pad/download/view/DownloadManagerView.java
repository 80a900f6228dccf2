/*
 * Builds the download manager screen from two inflated layouts, one for finished and one for
 * in-progress downloads, and swaps the Activity's content between them. initView shows the
 * finished layout, finds each layout's list and its switch button, and binds the stored click
 * listener to those buttons. It then creates a list controller for each layout. setListener must
 * be called before initView for the buttons to get a listener.
 */
package com.zenvinor.market4pad.download.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenvinor.market4pad.download.control.DownloadedControl;
import com.zenvinor.market4pad.download.control.DownloadingControl;
import com.zenvinor.market4pad.download.model.DownloadManagerML;
import com.alvoza.chinapaderstorehd.R;

public class DownloadManagerView extends com.zenvinor.market4pad.view.AbsActivityView{
	
	/**
	 * Codes passed to setContentView and carried in DownloadManagerML; any other value leaves the
	 * screen unchanged.
	 */
	public static final int VIEW_DOWNLOADED = 1;//点击已下载代号;
	public static final int VIEW_DOWNLOADING = 2;//点击下载中代号;

	private ListView lvDownloading;
	private ListView lvDownloaded;
	
	private Button btnDownloaded;
	private Button btnDownloading;
	
	/**
	 * Both layouts are inflated once while the object is built, after the superclass constructor
	 * returns, so switching reuses the same views and their list state.
	 */
	private View viewDownloaded = getInflater().inflate(R.layout.download_manager_downloaded, null);
	private View viewDownloading = getInflater().inflate(R.layout.download_manager_downloading, null);
	
	private View.OnClickListener listener;
	
	private DownloadedControl alreadyControl;
	private DownloadingControl ingControl;
	
	public DownloadManagerView(Activity activity) {
		super(activity);
	}

	@Override
	public void initView() {
		// 默认显示已下载
		setContentView(VIEW_DOWNLOADED);
		
		// 找到布局文件中的控件
		lvDownloading = (ListView) viewDownloading.findViewById(R.id.lv_download_item);
		lvDownloaded = (ListView) viewDownloaded.findViewById(R.id.lv_download_item);
		
		// Each layout carries the button that leads to the other one: the downloaded button is in
		// the downloading layout and the downloading button is in the downloaded layout.
		btnDownloaded = (Button) viewDownloading.findViewById(R.id.btn_downloaded);
		btnDownloading = (Button) viewDownloaded.findViewById(R.id.btn_downloading);
		
		btnDownloaded.setOnClickListener(listener);
		btnDownloading.setOnClickListener(listener);
		
		setListView();
	}

	@Override
	public void updateView(Object model) {
		DownloadManagerML dml;
		// Models of other types are ignored.
		if(model instanceof DownloadManagerML) {
			dml = (DownloadManagerML) model;
			setContentView(dml.getWhat());
		}
	}
	
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	
	public void setContentView(int what) {
		switch (what) {
		case VIEW_DOWNLOADED:
			getActivity().setContentView(viewDownloaded);
			break;

		case VIEW_DOWNLOADING:
			getActivity().setContentView(viewDownloading);
			break;
		}
	}

	@Override
	public void setListView() {
		alreadyControl = new DownloadedControl(getActivity(), lvDownloaded);
		ingControl = new DownloadingControl(getActivity(), lvDownloading);
	}
	
	public DownloadedControl getAlreadyControl() {
		return alreadyControl;
	}
	
	public DownloadingControl getIngControl() {
		return ingControl;
	}
}
