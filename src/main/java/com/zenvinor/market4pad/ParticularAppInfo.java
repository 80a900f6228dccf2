/*
 * Activity that only shows the particularappinfo_x layout; its onResume adds nothing beyond the
 * superclass.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.os.Bundle;

import com.alvoza.chinapaderstorehd.R;

public class ParticularAppInfo extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.particularappinfo_x);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
