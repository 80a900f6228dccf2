/*
 * Controller for the download manager screen. Through the base onInitControl, initView registers
 * this object as the view's click listener and then builds the view, which creates the downloaded
 * and downloading list controllers. Button clicks swap between the two layouts, and addDownload
 * and addDownloaded forward new rows to those controllers.
 */
package com.zenvinor.market4pad.download.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvinor.market4pad.DownloadService;
import com.zenvinor.market4pad.download.model.DownloadAlreadyML;
import com.zenvinor.market4pad.download.model.DownloadManagerML;
import com.zenvinor.market4pad.download.model.DownloadingML;
import com.zenvinor.market4pad.download.view.DownloadManagerView;
import com.alvoza.chinapaderstorehd.R;

public class DownloadManagerControl extends AbsActivityControl<DownloadManagerView> implements View.OnClickListener {

	public DownloadManagerControl(Activity activity) {
		super(activity);
	}
	
	public DownloadManagerControl(Activity activity, DownloadManagerView view) {
		super(activity, view);
	}

	@Override
	public void initView() {
		// The listener must be set before getView().initView(), because initView hands the current
		// listener to the buttons; set afterwards, the buttons would keep null.
		getView().setListener(this);
		getView().initView();
	}

	@Override
	public void loadResource() {

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_downloaded) {
			// 切换到已下载界面
			getView().updateView(new DownloadManagerML(DownloadManagerView.VIEW_DOWNLOADED));
			// Switching to the downloaded layout also starts DownloadService, on every such click.
			Intent intent = new Intent(getActivity(), DownloadService.class);
			getActivity().startService(intent);
		} else if(v.getId() == R.id.btn_downloading) {
			// 切换到下载中界面
			getView().updateView(new DownloadManagerML(DownloadManagerView.VIEW_DOWNLOADING));
		}
	}
	
	/**
	 * Only stores the listener; buttons already bound by initView keep the listener they were
	 * given.
	 */
	public void setViewListener() {
		getView().setListener(this);
	}
	
	/**
	 * Both add methods need initView to have run, since the list controllers are created there.
	 */
	public void addDownload(DownloadingML model) {
		getView().getIngControl().addOneData(model);
	}
	
	public void addDownloaded(DownloadAlreadyML model) {
		getView().getAlreadyControl().addOneData(model);
	}
}
