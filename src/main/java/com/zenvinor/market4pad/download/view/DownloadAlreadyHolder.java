/*
 * Row holder for the finished-downloads list: the constructor looks up the row's widgets once, and
 * updateView fills them from a DownloadAlreadyML, ignoring any other model type.
 */
package com.zenvinor.market4pad.download.view;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.market4pad.download.model.DownloadAlreadyML;
import com.alvoza.chinapaderstorehd.R;

public class DownloadAlreadyHolder {

	private TextView tvAppName;
	private ImageView ivIcon;
	private Button btnDelete;
	private TextView tvSize;
	private TextView tvVersion;
	
	public DownloadAlreadyHolder(View v) {
		initView(v);
	}
	
	public void initView(View v){
		ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		tvAppName = (TextView) v.findViewById(R.id.tv_appName);
		tvSize = (TextView) v.findViewById(R.id.tv_appSize);
		tvVersion = (TextView) v.findViewById(R.id.tv_appVersion);
		btnDelete = (Button) v.findViewById(R.id.btn_delete);
		// Leaves the delete button with no click handler.
		btnDelete.setOnClickListener(null);
	}
	
	public void updateView(Object model){
		if(model instanceof DownloadAlreadyML) {
			DownloadAlreadyML dam = (DownloadAlreadyML) model;
			// The icon string is parsed as a URI and loaded directly into the ImageView.
			ivIcon.setImageURI(Uri.parse(dam.getAppIcon()));
			tvAppName.setText(dam.getAppName());
			// Size and version are shown after fixed text labels.
			tvSize.setText("大小: "+dam.getSize());
			tvVersion.setText("版本: "+dam.getVersionID());
		}
	}
	
}
