/*
 * Describes one installed app in software management as an AbsModel. It holds the app's name,
 * package, version and icon, plus the map of parameters from the update check and the resulting
 * HaveUpdate value. Both update fields stay null until they are set.
 */
package com.zenvinor.market4pad.model;

import android.graphics.drawable.Drawable;
import com.zenvinor.market4pad.enums.HaveUpdate;
import java.util.HashMap;
import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * 软件管理中的一个已安装应用；params 是更新检查返回的参数，haveUpdate 为其更新状态.
 */
public class SoftItemModel extends AbsModel {

	private String appName;
	private String packageName;
	private String versionName;
	private int versionCode;
	private Drawable appIcon;
	private HashMap<String, String> params;
	private HaveUpdate haveUpdate;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	/**
	 * Keeps the caller's map itself, so later changes to it show through.
	 */
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	/**
	 * Returns the HaveUpdate value, not a boolean, despite the is prefix; it is null until set.
	 */
	public HaveUpdate isHaveUpdate() {
		return haveUpdate;
	}

	public void setHaveUpdate(HaveUpdate haveUpdate) {
		this.haveUpdate = haveUpdate;
	}
}
