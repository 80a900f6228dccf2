/*
 * Base list row holder that fills a row view from a model.
 */
package org.zalrevio.christ_mvc_lib.view;

import android.view.View;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * 
 * @ClassName: AbsHolder
 * @Description: ListView Holder @ 数据更新（V）
 */
public abstract class AbsHolder<T extends AbsModel> {

	private View v;

	/**
	 * initView runs here, before any subclass fields are initialized.
	 */
	public AbsHolder(View v) {
		initView(v);
	}

	public abstract void initView(View v);

	public abstract void updateView(T model);

}
