/*
 * Holds one download task as mostly plain fields with accessors. Display text such as app_size and
 * down_num is kept as strings. Byte counts and progress are ints, and state is an int code.
 * Nothing here keeps progress, down_size and total_size consistent with each other; whoever
 * updates the task sets each one.
 */
package com.zenvinor.market4pad.model;

/**
 * 一个下载任务：应用信息、下载地址、已下载大小与状态(1、2、3、5、6、8，见 Home.GetDownLoadViewData).
 */
public class DownLoadTask {

	private String id;
	private String app_name;
	private String app_size;
	private String app_version;
	private String down_num;
	private String img_url;
	private int rate;
	private int state;
	private int progress;
	/**
	 * Byte counts are int, so they cover files below 2 GiB.
	 */
	private int down_size;
	private int total_size;
	private String url_net;
	private String download_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_size() {
		return app_size;
	}

	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getDown_num() {
		return down_num;
	}

	public void setDown_num(String down_num) {
		this.down_num = down_num;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getDown_size() {
		return down_size;
	}

	public void setDown_size(int down_size) {
		this.down_size = down_size;
	}

	public int getTotal_size() {
		return total_size;
	}

	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}

	public String getUrl_net() {
		return url_net;
	}

	public void setUrl_net(String url_net) {
		this.url_net = url_net;
	}

	public String getDownload_name() {
		return download_name;
	}

	public void setDownload_name(String download_name) {
		this.download_name = download_name;
	}
}
