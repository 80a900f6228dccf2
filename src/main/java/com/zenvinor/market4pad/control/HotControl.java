package com.zenvinor.market4pad.control;

import android.app.Activity;
import android.view.View;

import com.zenvinor.market4pad.download.model.DownloadManagerML;
import com.zenvinor.market4pad.view.HotView;
import com.alvoza.chinapaderstorehd.R;

/**
 * Controller for the download screen. Two buttons switch which download list the view shows.
 */
public class HotControl extends AbsActivityControl<HotView> implements View.OnClickListener {

	public HotControl(Activity activity) {
		super(activity);
	}
	
	public HotControl(Activity activity,HotView view) {
		super(activity,view);
	}

	@Override
	public void initView() {
		getView().initView();
		getView().setListener(this);
	}

	@Override
	public void loadResource() {
	}
	
	public void setViewListener(){
		getView().setListener(this);
	}

	@Override
	public void onClick(View v) {
		// The downloaded button is the app button and shows the app page; the downloading
		// button is the game button and shows the game page.
		if(v.getId()==R.id.btn_downloading){
			getView().updateView(new DownloadManagerML(HotView.VIEW_GAME));
		}else if(v.getId()==R.id.btn_downloaded){
			getView().updateView(new DownloadManagerML(HotView.VIEW_APP));
		}
	}
}
