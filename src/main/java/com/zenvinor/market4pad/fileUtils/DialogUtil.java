/*
 * Builds an AlertDialog.Builder with a caller-supplied title view and input field. It returns the
 * builder so the caller can add buttons and show the dialog.
 */
package com.zenvinor.market4pad.fileUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入对话框.
 */
public class DialogUtil {

	/**
	 * 以title为标题、input为内容的对话框，按钮由调用者添加，未显示.
	 */
	public static AlertDialog.Builder createInputDialog(Context context, TextView title,
			EditText input) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// setCustomTitle uses the given TextView in place of the standard title.
		builder.setCustomTitle(title);
		builder.setView(input);
		return builder;
	}
}
