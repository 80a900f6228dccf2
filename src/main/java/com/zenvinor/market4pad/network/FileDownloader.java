/*
 * Splits one HTTP download into equal byte ranges, each fetched by a DownloadThread that writes
 * into a file sized up front, and stores each thread's progress through FileService under the url
 * and a 1-based thread number. The constructor must run first: it reads the size, makes the file
 * and builds the threads with any resumed lengths. download() then starts the threads and polls
 * every 900 ms, saving lengths and reporting progress until none is alive, then tidies up. The
 * threads add to the shared downloadSize through the synchronized append, so concurrent increments
 * are not lost.
 */
package com.zenvinor.market4pad.network;

import android.content.Context;

import com.zenvinor.market4pad.dao.FileService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one url into a folder with several DownloadThreads, one byte range each. How far each
 * thread came is kept by FileService, so a later downloader of the same url resumes.
 */
public class FileDownloader {
	/**
	 * Thread i covers the range starting at block*i, and its saved length is stored under key i+1.
	 */
	public DownloadThread[] threads;

	private FileService fileService;
	private String downloadUrl;
	private File saveFile;
	private int fileSize;
	/**
	 * Starts as the sum of the resumed lengths, so it counts bytes already on disk as well as new
	 * ones.
	 */
	private volatile int downloadSize;// 已下载的字节数

	/**
	 * Asks the server for the size, makes the file in saveDir (named after the url's last part)
	 * and prepares the threads, taking up the saved lengths while that file is still there.
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum)
			throws IOException {
		this.downloadUrl = downloadUrl;
		fileService = new FileService(context);
		URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		fileSize = conn.getContentLength();
		conn.disconnect();
		// getContentLength gives -1 when the server sends no length, so an unknown size stops here
		// before any file is touched.
		if (fileSize <= 0) {
			throw new IOException("unknown file size: " + downloadUrl);
		}
		saveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		Map<Integer, Integer> data = fileService.getData(downloadUrl);
		// Saved lengths are reused only if they were recorded with the same number of threads;
		// with any other count every thread starts from zero.
		if (data.size() != threadNum || !saveFile.exists()) {
			data.clear();
		}
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		// The file gets its full length before any thread exists, so each thread can seek to its
		// own offset.
		raf.setLength(fileSize);
		raf.close();
		// Ceiling division: 10 bytes over 3 threads gives block 4, ranges at 0, 4 and 8 with
		// lengths 4, 4 and 2. The min keeps the last range inside the file, and the max gives 0
		// instead of a negative length when blocks run past the end (5 bytes, 4 threads: block 2,
		// last range 5-6 = -1, so 0).
		int block = (fileSize + threadNum - 1) / threadNum;
		threads = new DownloadThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			int downLength = data.containsKey(i + 1) ? data.get(i + 1) : 0;
			downloadSize += downLength;
			threads[i] = new DownloadThread(this, url, saveFile, block * i,
					Math.max(0, Math.min(block, fileSize - block * i)), downLength);
		}
	}

	/**
	 * Starts the threads and blocks until they have all ended, saving their lengths and reporting
	 * to listener (done, new since last time, total) about once a second. When the file is
	 * complete its saved lengths go; when the download was deleted (notDeleted false) the file goes too.
	 */
	public void download(DownloadProgressListener listener) {
		for (DownloadThread thread : threads) {
			thread.start();
		}
		boolean running = true;
		int lastSize = downloadSize;
		while (running) {
			try {
				Thread.sleep(900);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			running = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i].isAlive()) {
					running = true;
				}
				// Lengths are saved on every pass, including the pass that finds all threads
				// ended, so the final values are stored before the cleanup below.
				fileService.update(downloadUrl, i + 1, threads[i].downLength);
			}
			int size = downloadSize;
			// The second value is the growth since the previous report; the first report measures
			// from the resumed size, so bytes already on disk are not counted as new.
			listener.onDownloadSize(size, size - lastSize, fileSize);
			lastSize = size;
		}
		// Only the first thread's notDeleted flag decides this. An incomplete download that was
		// not deleted keeps its saved lengths, so a new FileDownloader for the same url can
		// resume.
		if (!threads[0].notDeleted) {
			fileService.delete(downloadUrl);
			saveFile.delete();
		} else if (downloadSize == fileSize) {
			fileService.delete(downloadUrl);
		}
	}

	public synchronized void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	/**
	 * Called by the threads for each piece they write.
	 */
	synchronized void append(int size) {
		downloadSize += size;
	}
}
