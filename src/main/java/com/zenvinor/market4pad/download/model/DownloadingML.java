/*
 * Describes one row of the downloading list. It is Serializable so it can be passed to
 * DownloadService. The downloader field is transient, so a deserialized copy arrives with fd null,
 * and the receiver must attach a FileDownloader itself.
 */
package com.zenvinor.market4pad.download.model;

import com.zenvinor.market4pad.network.FileDownloader;

import java.io.Serializable;

/**
 * One row of the downloading list: what DownloadService is given as "model" and what
 * DownloadingHolder shows. fd is the downloader running it; it stays out of serialization.
 */
public class DownloadingML implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized: null on any copy that went through serialization.
	 */
	public transient FileDownloader fd;

	private String appName;
	private String size;
	private String downpath;// 下载地址
	private int progress;// 进度条的值, 0-100
	private int max;// 文件总大小
	private boolean downloading = true;// 新任务即在下载

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownpath() {
		return downpath;
	}

	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMax() {
		return max;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}
}
