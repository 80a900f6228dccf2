/*
 * A plain holder whose public widget fields make up one app row; it has no behavior, and img_qac
 * is a fixed array of three slots that start as null.
 */
package com.zenvinor.market4pad.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvinor.image.SmartImageView;

public class AppInfoHolder {
	public SmartImageView imageViewLogo;
	public TextView textViewAppName;
	public TextView textViewAppVersion;
	public TextView textViewAppSize;
	public TextView textViewDownloadTimes;
	public ImageView[] img_qac=new ImageView[3];
	public TextView state;
	public Button btn_download;
	public RatingBar ratingBar;
}
