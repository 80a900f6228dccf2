/*
 * Couples an activity with a typed view for a controller; onInitControl runs the subclass's
 * resource loading and then its view setup, and the view may come from the constructor or setView.
 */
package org.zalrevio.christ_mvc_lib.control;

import android.app.Activity;

import org.zalrevio.christ_mvc_lib.view.AbsActivityView;

public abstract class AbsActivityControl<T extends AbsActivityView> {


	private Activity activity;
	private T mView;

	public AbsActivityControl(Activity activity ) {
		this.activity = activity;
	}

	public AbsActivityControl(Activity activity, T view) {
		this(activity);
		this.mView = view;
	}

	public Activity getActivity() {
		return activity;
	}

	public T getView() {
		return mView;
	}

	public void setView(T mView) {
		this.mView = mView;
	}

	/**
	 * 初始化控制器 loadResource() -> initView()
	 */
	public void onInitControl(){
		// Resources load first, so initView can rely on them.
		loadResource();
		initView();
	}

	/**
	 * 加载资源
	 */
	public abstract void loadResource();

	/**
	 * 初始化View
	 */
	public abstract void initView();

}
