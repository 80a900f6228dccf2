/*
 * Model for one finished download: icon, name, version and size, all kept as strings.
 * DownloadAlreadyHolder parses the icon as a URI string and shows size and version after fixed
 * labels.
 */
package com.zenvinor.market4pad.download.model;

public class DownloadAlreadyML {

	private String appIcon;
	private String appName;
	private String versionID;
	private String size;
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public DownloadAlreadyML() {
		
	}
	
	public DownloadAlreadyML(String appIcon, String appName, String versionID, String size) {
		this.appIcon = appIcon;
		this.appName = appName;
		this.versionID = versionID;
		this.size = size;
	}
	
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getVersionID() {
		return versionID;
	}
	public void setVersionID(String versionID) {
		this.versionID = versionID;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}

	
}
