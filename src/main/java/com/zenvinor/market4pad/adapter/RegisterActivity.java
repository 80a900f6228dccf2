/*
 * Shows the registration layout, with nothing added beyond BaseActivity's own onCreate.
 */
package com.zenvinor.market4pad.adapter;

import android.os.Bundle;

import com.zenvinor.market4pad.BaseActivity;
import com.alvoza.chinapaderstorehd.R;

public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
	}

}
