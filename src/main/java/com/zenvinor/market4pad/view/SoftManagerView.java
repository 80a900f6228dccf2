/*
 * Holds the activity's soft_list grid and gives callers access to it; updateView does nothing.
 */
package com.zenvinor.market4pad.view;

import android.app.Activity;
import android.widget.GridView;

import com.zenvinor.market4pad.model.SoftManagerModel;
import com.alvoza.chinapaderstorehd.R;

public class SoftManagerView extends org.zalrevio.christ_mvc_lib.view.AbsActivityView<SoftManagerModel> {
	private GridView list;
	public SoftManagerView(Activity activity) {
		super(activity);
		initView();
	}
	@Override
	public void initView() {
		// This runs from the constructor, so the activity's content view must already contain
		// soft_list, or findViewById returns null.
		list = (GridView) getActivity().findViewById(R.id.soft_list);
	}

	public GridView getGridView() {
		return list;
	}
	@Override
	public void updateView(SoftManagerModel model) {
		
	}

	
}
