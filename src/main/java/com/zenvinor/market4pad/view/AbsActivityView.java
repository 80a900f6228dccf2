/*
 * A base for activity-bound view helpers. It keeps the activity and an inflater built from it, and
 * subclasses implement view setup, list binding and refresh from a model.
 */
package com.zenvinor.market4pad.view;

import android.app.Activity;
import android.view.LayoutInflater;

public abstract class AbsActivityView {
	
	private Activity activity;
	private LayoutInflater mInflater;

	public AbsActivityView(Activity activity) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}
	public Activity getActivity() {
		return activity;
	}

	//必须初始化的方法:初始化View内的一些控件
	abstract public void initView();

	//初始化下ListView:绑定Adapter/注册Listener
	abstract public void setListView();
	//更新视图
	abstract public void updateView(Object model);

}
