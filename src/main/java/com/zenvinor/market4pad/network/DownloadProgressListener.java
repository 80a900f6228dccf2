/*
 * Callback for reporting download progress as three integer sizes.
 */
package com.zenvinor.market4pad.network;

/**
 * 软件下载进度
 *
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int downSize,int curSize,int maxSize);
}
