/*
 * Runs downloads outside any activity: each DownloadingML arriving in the model extra of a start
 * intent gets its own thread. That thread builds a FileDownloader for the model's download path
 * into the Market4Pad folder on external storage and writes percent progress back into the model.
 * Models are added to the list held by DownloadShareBridge. A separate ticker thread sends empty
 * message 0 to that bridge's handler once a second whenever any download thread has been added,
 * from onCreate until onDestroy interrupts it.
 */
package com.zenvinor.market4pad;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.zenvinor.market4pad.download.model.DownloadShareBridge;
import com.zenvinor.market4pad.download.model.DownloadingML;
import com.zenvinor.market4pad.network.DownloadProgressListener;
import com.zenvinor.market4pad.network.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class DownloadService extends Service {
	private Thread update;
	private LinkedList<Thread> threadList;
	private ArrayList<DownloadingML> downloadList;

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; work arrives only through start intents.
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
		if (intent != null && intent.getSerializableExtra("model") != null) {
			DownloadingML model = (DownloadingML) intent
					.getSerializableExtra("model");
			this.addDownload(model);
		}
	}

	@Override
	public void onDestroy() {
		update.interrupt();
		super.onDestroy();
	}

	public void addDownload(DownloadingML model) {
		try {
			Thread thread = new Thread(new DownloadThread(model.getDownpath(), model));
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
				// A failed mkdir is only printed; the download still runs against this folder.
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

				model.fd = new FileDownloader(DownloadService.this, url, chinaPad, 3);
				model.fd.download(new DownloadProgressListener() {
					@Override
					public void onDownloadSize(int downSize, int curSize, int maxSize) {
						// Multiplies as a long so large byte counts do not overflow int before
						// dividing: 30,000,000 bytes times 100 already exceeds the int range.
						model.setProgress((int) (100L * downSize / maxSize));
					}
				});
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
					return;// onDestroy 结束更新
				}
			}
		}

	}
}
