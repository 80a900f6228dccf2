/*
 * Caches the child views of one download-manager cell in public fields. An adapter can look them
 * up once and reuse them when the cell is recycled. The class has no behaviour of its own.
 */
package com.zenvinor.market4pad.view;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvinor.image.SmartImageView;

/**
 * 下载管理中一个任务格子的视图.
 */
public class DownLoadAppInfoHolder {
	public SmartImageView imageViewLogo;
	public TextView textViewAppName;
	public TextView textViewAppVersion;
	public TextView textViewAppSize;
	public TextView textViewDownloadTimes;
	public TextView textViewDownLoadProgress;
	public TextView textViewDownLoadPro;
	public ProgressBar progress;
	public Button btn_download;
	public Button btn_del;
}
