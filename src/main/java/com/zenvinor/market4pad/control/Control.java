/*
 * Base controller whose constructor stores the Activity, then calls loadResource and initView
 * before any subclass constructor body runs.
 */
package com.zenvinor.market4pad.control;

import android.app.Activity;

public abstract  class Control {


	protected Activity activity;
	
	public Control(Activity activity) {
		
		this.activity=activity;
		
		this.loadResource();
		this.initView();
	}

	public Activity getActivity() {
		return activity;
	}

	public  abstract void loadResource() ;
	public abstract void initView() ;

}
