/*
 * Base for activity groups. It gives them the same cached progress dialog for PROGRESS_DIALOG and
 * a short toast helper as BaseActivity.
 */
package com.zenvinor.market4pad;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zenvinor.market4pad.view.FreshDialog;
import com.alvoza.chinapaderstorehd.R;

/**
 * 
 * ActivityGroup基类
 * 
 */
public class BaseActivityGroup  extends ActivityGroup {
	
	PopupWindow mPopupWindow;
	boolean boo = true;
	boolean dialogShown = false;
	protected static final int PROGRESS_DIALOG = 1;
	
	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = FreshDialog.showProgressDialog(this,
					R.string.dialog_waiting);
		}
		// Any id other than PROGRESS_DIALOG returns null.
		return dialog;

	}

	public void showToast(String s) {

		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
}
