/*
 * Activity for managing software, split into a view object and a controller. The layout is set
 * first. Then the view and the controller are built, and the controller's setup runs only once
 * both exist. onResume forwards to the controller, which always exists by then because onCreate
 * runs first.
 */
package com.zenvinor.market4pad;

import android.os.Bundle;

import com.zenvinor.market4pad.control.SoftManagerControl;
import com.zenvinor.market4pad.view.SoftManagerView;
import com.alvoza.chinapaderstorehd.R;

public class SoftManagerAty extends BaseActivity {

	private SoftManagerView view;
	private SoftManagerControl control;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_softmanager);
		view = new SoftManagerView(this);
		control = new SoftManagerControl(this,view);
		control.onInitControl();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		control.onResume();
	}
}
