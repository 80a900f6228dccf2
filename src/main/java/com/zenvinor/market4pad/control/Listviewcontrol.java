/*
 * Abstract base for a control that owns a ListView. initView creates the list on the activity and
 * sets mlistadatper as its adapter, so mlistadatper is expected to be assigned before initView
 * runs.
 */
package com.zenvinor.market4pad.control;

import android.app.Activity;
import android.widget.ListView;

import com.zenvinor.market4pad.adapter.AbsAdapter;

public abstract class Listviewcontrol extends Control{
	
	public ListView mlist;
	AbsAdapter mlistadatper;
	public Listviewcontrol(Activity activity) {
		super(activity);
	}
	@Override
	public void initView() {
		mlist=new ListView(activity);
		mlist.setAdapter(mlistadatper);

	}

}
