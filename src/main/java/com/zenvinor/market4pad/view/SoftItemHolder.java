/*
 * Binds one row for an installed app. initView looks up the icon, name, version and two button
 * widgets, and setOnClick gives both buttons one shared listener. updateView fills the row from a
 * SoftItemModel and sets the update button from its update state.
 */
package com.zenvinor.market4pad.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.market4pad.enums.HaveUpdate;
import com.zenvinor.market4pad.model.SoftItemModel;
import com.alvoza.chinapaderstorehd.R;

import org.zalrevio.christ_mvc_lib.view.AbsHolder;

public class SoftItemHolder extends AbsHolder<SoftItemModel>{

	private ImageView appIcon; 				// 应用程序的图标
	private TextView appName;				// 应用程序的名称
	private TextView versionName;			// 应用程序的版本
	private Button update;					// 更新按钮
	private Button unInstall;				// 卸載按鈕
	public SoftItemHolder(View v) {
		super(v);
	}
	@Override
	public void initView(View v) {
		appName = (TextView) v.findViewById(R.id.soft_name);
		versionName = (TextView) v.findViewById(R.id.soft_verson);
		appIcon = (ImageView) v.findViewById(R.id.soft_logo);
		update = (Button) v.findViewById(R.id.soft_update);
		unInstall = (Button) v.findViewById(R.id.soft_uninstall);
	}

	public void setOnClick(View.OnClickListener listener)
	{
		update.setOnClickListener(listener);
		unInstall.setOnClickListener(listener);
	}
	@Override
	public void updateView(SoftItemModel model) {
		// Tagging both buttons with the model lets the shared listener read back which row's item
		// was clicked.
		update.setTag(model);
		unInstall.setTag(model);
		appName.setText(model.getAppName());
		versionName.setText("版本：" + model.getVersionName());
		appIcon.setImageDrawable(model.getAppIcon());
		// TRUE makes the button clickable with the active background. UPDATING keeps that
		// background but blocks clicks and shows the downloading label. Every other value disables
		// the button and switches it to the disabled background.
		if(model.isHaveUpdate() == HaveUpdate.TRUE){
				update.setClickable(true);
				update.setBackgroundResource(R.drawable.selector_btn_install_b);
				update.setText(R.string.hasupdate);
		}else if (model.isHaveUpdate() == HaveUpdate.UPDATING) {
			update.setClickable(false);
			update.setBackgroundResource(R.drawable.selector_btn_install_b);
			update.setText(R.string.downloading);
		}else{
			update.setClickable(false);
			update.setBackgroundResource(R.drawable.bigbtn_disable);
			update.setText(R.string.noupdate);
		}
	}
}
