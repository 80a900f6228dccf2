/*
 * Activity that only runs BaseActivity's creation and sets no layout of its own.
 */
package com.zenvinor.market4pad;

import android.os.Bundle;

public class SliderActivity extends BaseActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
