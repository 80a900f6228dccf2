/*
 * Plain holder of the widget references for one row of local apps, filled and read by callers.
 */
package com.zenvinor.market4pad.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LocalAppHolder {
	public ImageView imgLogo;
	public TextView tvAppName;
	public TextView tvAppsize;
	public Button download;// 下载或安装
	public TextView tvAppVersion;
}
