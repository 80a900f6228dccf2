/*
 * Base for screen views: the constructor keeps the Activity and builds a LayoutInflater from it
 * for subclasses, which must supply initView, updateView and setListView.
 */
package com.zenvinor.market4pad.download.view;

import android.app.Activity;
import android.view.LayoutInflater;

public abstract class AbsActivityView {
	
	private Activity activity;
	
	
	public AbsActivityView(Activity activity) {
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
	}

	private LayoutInflater mInflater;
	
	public LayoutInflater getInflater() {
		return mInflater;
	}

	public Activity getActivity() {
		return activity;
	}

	public abstract void initView();
	
	public abstract void updateView(Object model);
	
	public abstract void setListView();
}
