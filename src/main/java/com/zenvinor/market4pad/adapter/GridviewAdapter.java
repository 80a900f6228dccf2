/*
 * Binds AppInfo entries into grid cells that show name, size, version, download count, rating,
 * logo and up to three badge icons, plus a button that queues the app with Home's download tasks.
 * The button label depends on Home.TaskContais. A Load thread can fetch a bitmap over HTTP and
 * hand it back through the hanler message. showNotification posts a progress notification, and
 * getSDPath reports the storage root.
 */
package com.zenvinor.market4pad.adapter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenvinor.image.SmartImageView;
import com.zenvinor.market4pad.Home;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.network.FileDownloader;
import com.zenvinor.market4pad.view.AppInfoHolder;
import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class GridviewAdapter extends AbsAdapter {
	RemoteViews contentView;
	public Notification notif;
	NotificationManager nm;
	/**
	 * Static, so one loader reference is shared by every instance.
	 */
	public static FileDownloader loader;
	private boolean isDownload;

	public GridviewAdapter(Activity activity, ArrayList<AppInfo> list) {

		super(activity, list);

	}

	public ArrayList<AppInfo> getList() {

		return (ArrayList<AppInfo>) this.list;

	}

	AppInfo _ai;
	/**
	 * Holds the holder of the cell bound most recently; setQacVisiable reads it, so that call must
	 * come right after getView assigns it.
	 */
	AppInfoHolder aih;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local hides the field and is final, so the click listener below captures this row's
		// item.
		final AppInfo _ai = (AppInfo) list.get(position);
		// New cells look up their views once and keep them in the AppInfoHolder tag; img_qac slots
		// 0 to 2 map to the three badge views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_item, null);
			aih = new AppInfoHolder();
			aih.imageViewLogo = (SmartImageView) convertView
					.findViewById(R.id.img_logo);
			aih.textViewAppName = (TextView) convertView
					.findViewById(R.id.app_name);
			aih.textViewAppSize = (TextView) convertView
					.findViewById(R.id.app_size);
			aih.textViewAppVersion = (TextView) convertView
					.findViewById(R.id.app_verson);
			aih.textViewDownloadTimes = (TextView) convertView
					.findViewById(R.id.app_downloadtimes);
			aih.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			aih.btn_download = (Button) convertView
					.findViewById(R.id.img_download_install);
			aih.img_qac[2] = (ImageView) convertView.findViewById(R.id.img_qing);
			aih.img_qac[1] = (ImageView) convertView.findViewById(R.id.img_an);
			aih.img_qac[0] = (ImageView) convertView.findViewById(R.id.img_ce);
			convertView.setTag(aih);
		} else {

			aih = (AppInfoHolder) convertView.getTag();

		}

		aih.textViewAppName.setText(_ai.getAppName());
		aih.textViewAppSize.setText("大小:" + _ai.getAppSize());
		aih.ratingBar.setProgress(_ai.getRate());
		aih.textViewAppVersion.setText("版本:" + _ai.getVersionName());
		aih.textViewDownloadTimes.setText("下载:" + _ai.getDownloadTimes() + "次");
		// The label follows the TaskContais result: -1 gives the downloading text, 0 or more gives
		// the install text, and anything below -1 gives the plain download prompt.
		int state = Home.TaskContais(_ai);

		Log.v("menu1", "name " + _ai.getAppName() + " state " + state);
		if (state == -1) {
			aih.btn_download.setText(R.string.onclick_downing);
		} else {
			if (state > -1) {
				aih.btn_download.setText(R.string.down_install);
			} else {
				aih.btn_download.setText("点击下载");
			}
		}

		// A new listener is set on every bind, so a reused button always queues the item shown
		// now. The label changes only when the task was added.
		aih.btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Button btn = (Button) v;

				boolean isaddsucced = Home.AddDownLoadTask(_ai);
				if (isaddsucced) {
					btn.setText(R.string.onclick_downing);
				}
			}
		});
		aih.imageViewLogo.setImageUrl("http://www.market.example/" + _ai.getLogoUrl(),
				R.drawable.monkey, R.drawable.monkey);
		// Must run after aih is set above. Example: a qac array of length 5 shows all three slots,
		// while length 1 shows slot 0 and hides slots 1 and 2.
		setQacVisiable(_ai.getQac().length);
		return convertView;
	}

	private Bitmap bitmap = null;

	/**
	 * Message 1 carries the Load that sent it and shows that thread's bitmap in its view.
	 */
	Handler hanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Load load = (Load) msg.obj;
				load.myiv.setImageBitmap(load.bitmap);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Fetches one image off the UI thread. The result travels back inside the Load object itself,
	 * so bitmap must be set before the message is sent.
	 */
	public class Load extends Thread {
		String purl;
		ImageView myiv;
		Bitmap bitmap;

		public Load(ImageView iv, String url) {
			this.myiv = iv;
			this.purl = url;
		}

		@Override
		public void run() {
			// A null or empty path ends the thread without a message, so the view keeps its
			// current image.
			if (purl == null || purl.equals(""))
				return;
			URL url;
			HttpURLConnection conn = null;
			try {
				url = new URL("http://www.market.example/" + purl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream inputStream = conn.getInputStream();
				// The stream is closed even if decoding throws; decodeStream returns null on
				// undecodable data, and that null is still posted.
				try {
					bitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					inputStream.close();
				}
				// Sits inside the try, so no message is posted when any IOException occurs.
				hanler.obtainMessage(1, this).sendToTarget();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Releases the connection on every path once it has been opened.
				if (conn != null)
					conn.disconnect();
			}

		}
	}

	public ImageView iv;

	/**
	 * Capped at 3 because img_qac has three slots. Slots past length are hidden again, since
	 * getView reuses cells.
	 */
	private void setQacVisiable(int length) {
		if (length > 3) {
			length = 3;
		}
		for (int i = 0; i < 3; i++) {
			aih.img_qac[i].setVisibility(i < length ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Builds a notification whose custom view starts its progress bar at 0 of 100 and whose tap
	 * opens Home. It is posted under a resource id, so a later notify with the same id replaces
	 * it.
	 */
	protected void showNotification() {
		nm = (NotificationManager) getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);

		CharSequence message = "kthx. meet u for dinner. cul8r";

		// 创建一个PendingIntent，在对应的按钮中提供该事件
		// 这里的PendingIntent执行的是一个Activity.
		PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0,
				new Intent(getActivity(), Home.class), 0);

		// 创建status bar显示的文本信息
		CharSequence tickerText = getActivity().getString(R.string.notification,
				message);

		// 创建要弹出的消息：图标，提示文本，时间
		notif = new Notification(R.drawable.download0, tickerText,
				System.currentTimeMillis());

		contentView = new RemoteViews(getActivity().getPackageName(),
				R.layout.notification);
		contentView.setTextViewText(R.id.notificationTitle,
				"Download:Facebook for android");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

		notif.contentView = contentView;
		notif.contentIntent = contentIntent;

		nm.notify(R.string.notification_download_ticker_text1, notif);
	}

	/**
	 * Gives the external storage root only when its state is MEDIA_MOUNTED, else null.
	 */
	public String getSDPath() {
		File sdDir = null;
		// The state string must equal MEDIA_MOUNTED exactly, so any other state, read-only
		// included, gives null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir == null ? null : sdDir.toString();

	}

}
