/*
 * Static helpers that show toasts and progress dialogs built from the same toast_dialog layout.
 * showToast fills in the text and passes the view to getToast. showProgressDialog also sets a
 * loading image, runs an animation on it, and wraps the view in a ProgressDialog through
 * getProgressDialog.
 */
package com.zenvinor.market4pad.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoza.chinapaderstorehd.R;

public class FreshDialog {
	/**
	 * 显示Toast
	 * 
	 * @param activity
	 * @param content
	 */
	public static void showToast(Activity activity, String content) {
		// The activity must be non-null here, because its inflater is fetched before getToast
		// checks for null.
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.toast_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(content);
		getToast(activity, view);
	}

	public static void showToast(Activity activity, int resId) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.toast_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(resId);
		getToast(activity, view);
	}

	/**
	 * 显示ProgressDialog
	 * 
	 * @param activity
	 * @param resId
	 * @return 显示的对话框,activity为null时返回null
	 */
	public static ProgressDialog showProgressDialog(Activity activity,
			int resId) {
		ProgressDialog dialog = null;
		if (activity != null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.toast_dialog, null);
			ImageView iv = (ImageView) view.findViewById(R.id.icon);
			TextView text = (TextView) view.findViewById(R.id.text);
			iv.setImageResource(R.drawable.loading);
			text.setText(resId);
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.progress_anim);
			// The linear interpolator makes the animation run at a constant rate.
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			iv.startAnimation(anim);
			dialog = getProgressDialog(activity, view);

		}
		return dialog;
	}

	private static ProgressDialog getProgressDialog(Activity activity, View v) {
		ProgressDialog mProDialog = null;
		if (activity != null && v != null) {
			mProDialog = new ProgressDialog(activity);
			// show runs first so the dialog has already set its default layout, and the later
			// setContentView call replaces that layout with the custom view.
			mProDialog.show();
			mProDialog.setCanceledOnTouchOutside(false);
			mProDialog.setContentView(v);
		}
		return mProDialog;
	}

	private static void getToast(Activity activity, View v) {
		Toast toast = null;
		if (activity != null && v != null) {
			// The toast is built on the application context, shown for the short duration, and
			// returns nothing to the caller.
			toast = new Toast(activity.getApplicationContext());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(v);
			toast.show();
		}
	}
}
