/*
 * Base controller holding an Activity and an optional view; onInitControl fixes the order of
 * setup, calling loadResource before initView.
 */
package com.zenvinor.market4pad.control;

import android.app.Activity;

import com.zenvinor.market4pad.view.AbsActivityView;

/**
 * Activity 控制器抽象类
 *
 */
public abstract  class AbsActivityControl<T extends AbsActivityView>{

	/**
	 * Stays null after the one-argument constructor until setView supplies a view.
	 */
	private T mView; //activity 对应的view视图接口 

	private Activity activity;

	public AbsActivityControl(Activity activity) {
		this.activity = activity;
	}
	
	public AbsActivityControl(Activity activity, T view){
		this(activity);
		this.mView = view;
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

	/**
	 * Activity生命周期内调用onInitControl初始化操作
	 */
	public void onInitControl() {
		// Runs first so initView can use the loaded data.
		loadResource();
		initView();
	}
	
	public abstract void loadResource(); 
	public abstract void initView();
}
