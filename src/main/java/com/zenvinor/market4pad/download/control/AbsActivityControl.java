/*
 * Base for controllers that pair an Activity with a view object. onInitControl runs loadResource
 * before initView, so subclasses can prepare data that the view setup then uses. The view is given
 * at construction or later through setView.
 */
package com.zenvinor.market4pad.download.control;

import android.app.Activity;

import com.zenvinor.market4pad.view.AbsActivityView;

public abstract class AbsActivityControl<T extends AbsActivityView> {

	private T mView;
	
	private Activity activity;
	
	public AbsActivityControl(Activity activity) {
		this.activity = activity;
	}
	
	public AbsActivityControl(Activity activity, T view) {
		this(activity);
		mView = view;
	}

	public Activity getActivity() {
		return activity;
	}

	public T getView() {
		return mView;
	}
	
	public void setView(T view) {
		this.mView = view;
	}
	
	public void onInitControl() {
		loadResource();
		initView();
	}
	
	public abstract void initView();
	
	public abstract void loadResource();

}
