/*
 * Base for an activity's view layer; subclasses do initial setup and refresh from a model.
 */
package org.zalrevio.christ_mvc_lib.view;

import android.app.Activity;
import android.view.LayoutInflater;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

public abstract class AbsActivityView<T extends AbsModel> {

	private Activity activity;

	private LayoutInflater mInflater;

	public AbsActivityView(Activity activity) {
		this.activity = activity;
		// Built once from the activity and reused through getInflater.
		this.mInflater = LayoutInflater.from(activity);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public Activity getActivity() {
		return activity;
	}

	public abstract void initView();

	public abstract void updateView(T model);

}
