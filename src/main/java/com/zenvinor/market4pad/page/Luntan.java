/*
 * Runs a four-tab screen where tapping one of four buttons highlights it and changes a single
 * shared image. onCreate registers this activity as the listener of all four buttons. onClick
 * first calls clearAll to put every button back on its plain background. It then gives the tapped
 * button its highlighted background and loads the matching picture into imgl1.
 */
package com.zenvinor.market4pad.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alvoza.chinapaderstorehd.R;

public class Luntan extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		
		// Registering all four buttons is what sends their taps to onClick; a button left out
		// would never change the display.
		Button btn = (Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl1);
		btn.setOnClickListener(this);
		Button btn2 = (Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl2);
		btn2.setOnClickListener(this);
		Button btn3 = (Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl3);
		btn3.setOnClickListener(this);
		Button btn4 = (Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl4);
		btn4.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		if (com.alvoza.chinapaderstorehd.R.id.btnl1 == v.getId()) {
			// clearAll must run before the highlight is set, because it rewrites every button's
			// background and would otherwise wipe the one just chosen.
			clearAll();
			((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl1)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl_2);
			((ImageView) findViewById(com.alvoza.chinapaderstorehd.R.id.imgl1)).setImageResource(com.alvoza.chinapaderstorehd.R.drawable.limgr_1);
		}else if (com.alvoza.chinapaderstorehd.R.id.btnl2 == v.getId()) {
			clearAll();
			((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl2)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl2_2);
			((ImageView) findViewById(com.alvoza.chinapaderstorehd.R.id.imgl1)).setImageResource(com.alvoza.chinapaderstorehd.R.drawable.limgr_2);
		}else if (com.alvoza.chinapaderstorehd.R.id.btnl3 == v.getId()) {
			clearAll();
			((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl3)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl3_2);
			((ImageView) findViewById(com.alvoza.chinapaderstorehd.R.id.imgl1)).setImageResource(com.alvoza.chinapaderstorehd.R.drawable.limgr_3);
		}else{
			// Any id other than the first three lands here, so a tap on btnl4, or on any other
			// view registered later, selects the fourth tab.
			clearAll();
			((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl4)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl4_2);
			((ImageView) findViewById(com.alvoza.chinapaderstorehd.R.id.imgl1)).setImageResource(com.alvoza.chinapaderstorehd.R.drawable.limgr_4);
		}
		
	}
	/**
	 * Resets only the button backgrounds; the image in imgl1 is left for the caller to replace.
	 */
	public void clearAll(){
		((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl1)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl1_1);
		((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl2)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl2_1);
		((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl3)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl3_1);
		((Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btnl4)).setBackgroundResource(com.alvoza.chinapaderstorehd.R.drawable.btnl4_1);	
	}

}
