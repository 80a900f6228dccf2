/*
 * Unbound started service that downloads the file named by the "url" extra on a new thread. It
 * saves the file under SaveDownLoadState.downloadpath, named after the url's last path segment. On
 * success it opens the package installer for that file. Whether or not the download succeeds, the
 * service stops itself when the thread ends.
 */
package com.zenvinor.market4pad.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.zenvinor.market4pad.SaveDownLoadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载新版本安装包(extra "url")到存储卡，完成后打开安装界面.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		new Thread() {
			@Override
			public void run() {
				File apk = download(url);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					// An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					startActivity(install);
				}
				stopSelf();
			}
		}.start();
		// Not sticky: if the process is killed, the system does not restart the service, and an
		// interrupted download is not retried.
		return START_NOT_STICKY;
	}

	private File download(String url) {
		File dir = new File(SaveDownLoadState.downloadpath);
		dir.mkdirs();
		File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Both streams are closed even if a read or write throws; the exception then goes
				// on to the catch below.
				out.close();
				in.close();
			}
			return apk;
		} catch (Exception e) {
			Log.e("UpdateService", "download failed " + url, e);
			// The partial file is removed, so a failed download leaves no file behind that could
			// pass for a finished one.
			apk.delete();
			return null;
		}
	}
}
