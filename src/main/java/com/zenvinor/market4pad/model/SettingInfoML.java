/*
 * Reads app settings from the private SharedPreferences file "marketSettings", keyed by the text
 * of string resources. Each getter rereads the stored value on every call, stores it in the
 * matching public field, and returns it. A public field is therefore current only after its getter
 * has run.
 */
package com.zenvinor.market4pad.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alvoza.chinapaderstorehd.R;

/**
 * 设置信息类.
 */
public class SettingInfoML {
	public boolean proUpdate;
	
	public boolean showIcon;
	public boolean autoInstall;
	public boolean autoRemove;
	
	public boolean onlyWlan;
	public int downloadCount;
	
	public String path;
	
	SharedPreferences preferences;
	Activity mActivity;
	
	public SettingInfoML(Activity mActivity){
		this.mActivity = mActivity;
		preferences = mActivity.getSharedPreferences("marketSettings", Context.MODE_PRIVATE);
	}

	public boolean isProUpdate() {
		// Every boolean setting defaults to false when its key has not been stored.
		proUpdate = preferences.getBoolean(mActivity.getText(R.string.setting1_1).toString(), false);
		return proUpdate;
	}

	public boolean isShowIcon() {
		showIcon = preferences.getBoolean(mActivity.getText(R.string.setting2_1).toString(), false);
		return showIcon;
	}

	public boolean isOnlyWlan() {
		onlyWlan = preferences.getBoolean(mActivity.getText(R.string.setting3_1).toString(), false);
		return onlyWlan;
	}

	public boolean isAutoInstall() {
		autoInstall = preferences.getBoolean(mActivity.getText(R.string.setting3_3).toString(), false);
		return autoInstall;
	}

	public boolean isAutoRemove() {
		autoRemove = preferences.getBoolean(mActivity.getText(R.string.setting4_1).toString(), false);
		return autoRemove;
	}

	public int getDownloadCount() {
		// With no stored value, the download count defaults to 5.
		downloadCount = preferences.getInt(mActivity.getText(R.string.setting3_2).toString(), 5);
		return downloadCount;
	}

	public String getPath() {
		// An unset path comes back as the empty string, not null.
		path =  preferences.getString(mActivity.getText(R.string.setting5_1).toString(), "");
		return path;
	}

}
