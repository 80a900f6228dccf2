/*
 * Shows the file manager screen: onCreate sets the layout and wires FileManagerView to
 * FileManagerControl, and key presses and context-menu events are then passed to the control.
 */
package com.zenvinor.market4pad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.zenvinor.market4pad.control.FileManagerControl;
import com.zenvinor.market4pad.view.FileManagerView;
import com.alvoza.chinapaderstorehd.R;

public class FileManagerAty extends BaseActivity {
	private FileManagerControl control;
	private FileManagerView view;
	private static Context context;
	public static Context getContext() {
		return context;
	}
	/**
	 * Each new instance overwrites the static context, so getContext returns the most recently
	 * created activity.
	 */
	public FileManagerAty() {
		super();
		context = this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_filemanager);
		view = new FileManagerView(this);
		control = new FileManagerControl(this, view);
		control.onInitControl();
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		 
		// When the control reports the key as handled, the activity returns false and leaves the
		// event unconsumed; otherwise it returns true and consumes it.
		if(this.control.onKeyDown(event)){
			return false;
		}
		Log.v("menu", "FileManagerAty control.onKeyDown(event) is  true");
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		this.control.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return this.control.onContextItemSelected(item);
	}

}
