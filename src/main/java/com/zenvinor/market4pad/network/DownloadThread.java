/*
 * Downloads one byte range of a shared file in its own thread. Each pass of the outer loop opens a
 * connection asking for the bytes still missing. It then copies them with RandomAccessFile at
 * their absolute offset and adds each chunk to downLength and to the owning FileDownloader through
 * append. Clearing running ends the current pass and idles the thread; setting it again starts a
 * new request from where it stopped. The thread ends when the range is complete, when it is
 * deleted, at an early end of data, or on any exception.
 */
package com.zenvinor.market4pad.network;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One part of a FileDownloader's file: fetches bytes start..start+length-1 with an HTTP Range
 * request and writes them in place. running false pauses it (the connection is dropped and taken up
 * again where it stopped on continue); notDeleted false ends it for good.
 */
public class DownloadThread extends Thread {
	public volatile boolean running = true;// false: 暂停
	public volatile boolean notDeleted = true;// false: 删除

	/**
	 * volatile so other threads, such as the FileDownloader, read the current count without
	 * locking.
	 */
	volatile int downLength;// 本段已下载的字节数
	private FileDownloader downloader;
	private URL url;
	private File saveFile;
	private int start;
	private int length;

	/**
	 * downLength may start above 0 with saved progress, which makes the first request resume
	 * there.
	 */
	DownloadThread(FileDownloader downloader, URL url, File saveFile, int start, int length,
			int downLength) {
		this.downloader = downloader;
		this.url = url;
		this.saveFile = saveFile;
		this.start = start;
		this.length = length;
		this.downLength = downLength;
	}

	@Override
	public void run() {
		try {
			int len = 0;
			// Ends when the part is done, on delete, or when the server ends the body early.
			while (notDeleted && downLength < length && len != -1) {
				if (!running) {
					// While paused the thread polls every 500 ms; an interrupt here lands in the
					// outer catch and ends the thread.
					Thread.sleep(500);
					continue;
				}
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				// Example: start 1000, length 500 and downLength 200 ask for "bytes=1200-1499",
				// which is the rest of this part only.
				conn.setRequestProperty("Range", "bytes=" + (start + downLength) + "-"
						+ (start + length - 1));
				// A 200 answer carries the file from its first byte, which is only right at 0.
				if (conn.getResponseCode() != 206 && start + downLength > 0) {
					// Thrown to the outer catch, so the thread stops and downLength keeps its
					// value.
					throw new IOException("no range support: " + conn.getResponseCode());
				}
				try (InputStream in = conn.getInputStream();
						RandomAccessFile out = new RandomAccessFile(saveFile, "rw")) {
					// Seeking to the absolute offset lets parts write into one file without
					// overlapping.
					out.seek(start + downLength);
					byte[] buffer = new byte[8192];
					// Reads are capped at the bytes left in the part: with 300 left the read asks
					// for at most 300, not 8192, so no bytes of the next part are written.
					// Clearing running or notDeleted ends this inner loop after the current chunk.
					while (running && notDeleted && downLength < length && (len = in.read(buffer, 0,
							Math.min(buffer.length, length - downLength))) != -1) {
						out.write(buffer, 0, len);
						downLength += len;
						downloader.append(len);
					}
				} finally {
					// Each pass closes its connection, so a pause releases it and a resume opens a
					// new one.
					conn.disconnect();
				}
			}
		} catch (Exception e) {
			// Errors are only printed; the thread ends, and downLength shows how far it got.
			e.printStackTrace();
		}
	}
}
