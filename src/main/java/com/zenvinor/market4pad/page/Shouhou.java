/*
 * Runs a second four-tab screen on the shouhou layout and works like Luntan. Each tap resets all
 * four buttons through clearAll, then highlights the tapped one and shows its picture in simgl1.
 */
package com.zenvinor.market4pad.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alvoza.chinapaderstorehd.R;

public class Shouhou extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhou);
	
		// Each button must be registered here for its taps to reach onClick.
		Button btn = (Button) findViewById(R.id.sbtnl1);
		btn.setOnClickListener(this);
		Button btn2 = (Button) findViewById(R.id.sbtnl2);
		btn2.setOnClickListener(this);
		Button btn3 = (Button) findViewById(R.id.sbtnl3);
		btn3.setOnClickListener(this);
		Button btn4 = (Button) findViewById(R.id.sbtnl4);
		btn4.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		if (R.id.sbtnl1 == v.getId()) {
			// The reset comes first so that the highlight set afterwards is not overwritten.
			clearAll();
			((Button) findViewById(R.id.sbtnl1)).setBackgroundResource(R.drawable.sbtn1_2);
			((ImageView) findViewById(R.id.simgl1)).setImageResource(R.drawable.simgr_1);
		}else if (R.id.sbtnl2 == v.getId()) {
			clearAll();
			((Button) findViewById(R.id.sbtnl2)).setBackgroundResource(R.drawable.sbtn2_2);
			((ImageView) findViewById(R.id.simgl1)).setImageResource(R.drawable.simgr_2);
		}else if (R.id.sbtnl3 == v.getId()) {
			clearAll();
			((Button) findViewById(R.id.sbtnl3)).setBackgroundResource(R.drawable.sbtn3_2);
			((ImageView) findViewById(R.id.simgl1)).setImageResource(R.drawable.simgr_3);
		}else{
			// Every id other than sbtnl1 to sbtnl3 is treated as the fourth button.
			clearAll();
			((Button) findViewById(R.id.sbtnl4)).setBackgroundResource(R.drawable.sbtn4_2);
			((ImageView) findViewById(R.id.simgl1)).setImageResource(R.drawable.simgr_4);
		}
		
	}
	/**
	 * Changes only the button backgrounds; simgl1 keeps its image until a branch of onClick
	 * replaces it.
	 */
	public void clearAll(){
		((Button) findViewById(R.id.sbtnl1)).setBackgroundResource(R.drawable.sbtn1_1);
		((Button) findViewById(R.id.sbtnl2)).setBackgroundResource(R.drawable.sbtn2_1);
		((Button) findViewById(R.id.sbtnl3)).setBackgroundResource(R.drawable.sbtn3_1);
		((Button) findViewById(R.id.sbtnl4)).setBackgroundResource(R.drawable.sbtn4_1);	
	}

}
