package com.zenvinor.market4pad;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.zenvinor.market4pad.download.model.DownloadShareBridge;
import com.zenvinor.market4pad.download.model.DownloadingML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;

public class DownloadService extends Service {
	private Thread update;
	private LinkedList<Thread> threadList;
	private ArrayList<DownloadingML> downloadList;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		update = new Thread(new UpdateThread());
		threadList = new LinkedList<Thread>();
		update.start();
		downloadList = DownloadShareBridge.getInstance().getDownloadList();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent.getSerializableExtra("model") != null) {
			DownloadingML model = (DownloadingML) intent
					.getSerializableExtra("model");
			this.addDownload(model);
		}
	}

	public void addDownload(DownloadingML model) {
		try {
			Thread thread = new Thread(new DownloadThread(null, model));
			downloadList.add(model);
			threadList.add(thread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class DownloadThread implements Runnable {
		private String url;
		private DownloadingML model;
		private File chinaPad;

		public DownloadThread(String url, DownloadingML model) {
			this.url = url;
			this.model = model;
			chinaPad = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/Market4Pad");
			if (!chinaPad.exists()) {
				if (!chinaPad.mkdir()) {
					try {
						throw new Exception("目录不存在，创建失败!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void run() {
			try {

				URL u = new URL(url);
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(true);
				c.connect();
				/** 获得文件大小 */
				int lenghtOfFile = c.getContentLength();
				InputStream in = c.getInputStream();
				/** 生成文件名 */
				String name = url.substring(url.lastIndexOf("/") + 1);
				File file = new File(chinaPad, name);
				if (!file.exists()) {
					if (!file.createNewFile()) {
						throw new Exception("文件不存在，创建失败！");
					}
				}
				FileOutputStream f = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len1 = 0;
				/** 总共读取的文件大小 */
				long total = 0;
				/** 上次更新进度后读取的文件大小 */
				long every = 0;
				while ((len1 = in.read(buffer)) > 0) {
					total += len1;
					every += len1;
					if ((100 * every) / lenghtOfFile > 0.9) {
						model.setProgress((int) ((total * 100) / lenghtOfFile));
						every = 0;
					}
					f.write(buffer, 0, len1);
				}
				f.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class UpdateThread implements Runnable {

		@Override
		public void run() {
			while (true) {
				if (threadList.size() > 0) {
					DownloadShareBridge.getInstance().getHandler()
							.sendEmptyMessage(0);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
