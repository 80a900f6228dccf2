/*
 * Holds one app's data as mostly string fields with plain accessors. Most fields are Serializable,
 * so instances can be passed between screens. The icon is a transient Drawable, so it is null on
 * any copy that went through serialization and has to be loaded again.
 */
package com.zenvinor.market4pad.model;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * 应用信息：列表、详情、本机应用与下载共用；图标不随序列化传递.
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String appName;
	private String appSize;
	private String versionName;
	private String downloadTimes;
	private String logoUrl;
	/**
	 * An int, unlike the string-typed grade and counts.
	 */
	private int rate;
	/**
	 * The setter keeps the caller's array, not a copy, so later changes to it show through;
	 * morepic is handled the same way.
	 */
	private String[] qac;
	private String classid;
	private String classname;
	private String grade;
	private String gradeCount;
	private String particularInfo;
	private String[] morepic;
	private String authentication;
	private String packageName;
	private String system;
	private String updatetime;
	private int installed;
	private transient Drawable appIcon;
	/**
	 * Public as well as set through setVersionCode, so it can be read directly.
	 */
	public int versionCode;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String[] getQac() {
		return qac;
	}

	public void setQac(String[] qac) {
		this.qac = qac;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeCount() {
		return gradeCount;
	}

	public void setGradeCount(String gradeCount) {
		this.gradeCount = gradeCount;
	}

	public String getParticularInfo() {
		return particularInfo;
	}

	public void setParticularInfo(String particularInfo) {
		this.particularInfo = particularInfo;
	}

	public String[] getMorepic() {
		return morepic;
	}

	public void setMorepic(String[] morepic) {
		this.morepic = morepic;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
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
}
