/*
 * Shows the details of one app. The activity reads either a full AppInfo or just an app id from
 * its launching intent, then fetches the detail JSON on a background thread and posts a result
 * code to the main-thread handler. Code 1 runs initView. initView binds the fields to views,
 * labels the download button from Home's task state, and starts a second thread that streams
 * screenshots into the gallery through handler1 and bmlist. Code -1, sent when the fetch or JSON
 * parse fails, shows a network-error toast. Button clicks either queue a download in Home or swap
 * Home's center layout for the comment screen.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.image.SmartImageView;
import com.zenvinor.market4pad.adapter.AbsAdapter;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.network.GetData;
import com.alvoza.chinapaderstorehd.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The app being shown. It comes from the intent or is built in getAllAppInfo, and the worker
	 * threads fill it in before initView reads it.
	 */
	private AppInfo app = null;
	private TextView appName, appSize, appVerson, appIntroduce, downloadCount,
			commentnum;
	private SmartImageView appLogoimg;
	private Button btn_download, pl_join;
	private Gallery gallery;
	private String texturl;
	private ImageAdapter imgadapter;
	/**
	 * Badge views are indexed so that the first badge shown is img_ce, then img_an, then img_qing.
	 */
	private ImageView[] img_qac = new ImageView[3];
	/**
	 * Receives one entry per object in the JSON "items" array, each holding only a logo, an id and
	 * a title.
	 */
	private ArrayList<AppInfo> applist;
	private RatingBar ratingbar;
	private String[] picurl;
	private String appid;
	/**
	 * Set to true by handler1 on every screenshot message, whether or not the message carried a
	 * bitmap.
	 */
	private boolean idloaded = false;
	/**
	 * The gallery's backing list. It starts with a loading placeholder, which the first downloaded
	 * screenshot replaces.
	 */
	private ArrayList<Bitmap> bmlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail);
		loadResource();
	}

	/**
	 * Chooses between two fetches by whether the intent carried a serialized AppInfo. Either way,
	 * the view is built only once the handler receives code 1.
	 */
	public void loadResource() {
		Intent intent = getIntent();
		app = (AppInfo) intent.getSerializableExtra("app");
		if (app == null) {
			// 只传入了 appid，需加载全部信息
			appid = intent.getStringExtra("appid");
			Log.v("menu", "Detail app null id " + appid);
			getAllAppInfo(appid);
		} else {
			appid = app.getAppId();
			getParticularAppInfo(appid);
		}
	}

	public void initView() {

		appLogoimg = (SmartImageView) this.findViewById(R.id.img_applogo);
		appName = (TextView) this.findViewById(R.id.tv_appname);
		downloadCount = (TextView) this.findViewById(R.id.tv_downcount);
		commentnum = (TextView) this.findViewById(R.id.pl_num);
		appSize = (TextView) this.findViewById(R.id.tv_appsize);
		appVerson = (TextView) this.findViewById(R.id.tv_appverson);
		appIntroduce = (TextView) this.findViewById(R.id.tv_appintroduce);
		ratingbar = (RatingBar) this.findViewById(R.id.rb_ratingBar1);
		btn_download = (Button) this.findViewById(R.id.btn_download);
		img_qac[2] = (ImageView) this.findViewById(R.id.img_qing);
		img_qac[1] = (ImageView) this.findViewById(R.id.img_an);
		img_qac[0] = (ImageView) this.findViewById(R.id.img_ce);
		// getQac must be non-null here. getAllAppInfo always sets it, but getParticularAppInfo
		// relies on the AppInfo passed in the intent.
		Log.v("qac", "" + app.getQac().length);
		setQacVisiable(app.getQac().length);
		// A state of -1 gives the downloading label, and any value of 0 or more gives the install
		// label. Values below -1 keep the label from the layout.
		int state = Home.TaskContais(app);
		if (state == -1) {
			// 正在下载中
			btn_download.setText(R.string.onclick_downing);
		} else {
			if (state > -1) {
				btn_download.setText(R.string.down_install);
			}
		}
		pl_join = (Button) this.findViewById(R.id.pl_join);
		gallery = (Gallery) this.findViewById(R.id.gallery);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		bmlist = new ArrayList<Bitmap>();
		// The URLs come from app.getMorepic(), which both fetch methods fill with host-prefixed
		// screenshot paths.
		final String[] picUrls = app.getMorepic();
		imgadapter = new ImageAdapter(Detail.this, bmlist);
		// This placeholder is the first gallery item. handler1 looks it up by reference to remove
		// it when a real screenshot arrives.
		final Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.loadingword);
		bmlist.add(bm);
		final Handler handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The first screenshot removes the placeholder, and later ones are appended. Once
				// more than two images exist, the gallery jumps to index 2.
				if (msg.what == 0) {
					if (bmlist.contains(bm)) {
						bmlist.remove(bm);
					}
					bmlist.add((Bitmap) msg.obj);
					imgadapter.setList(bmlist);
					imgadapter.secureNotifyDataSetChanged();
					if (bmlist.size() > 2) {
						gallery.setSelection(2);
					}
				}
				idloaded = true;
			}
		};
		// Screenshots are downloaded off the main thread, one message per image, so the gallery
		// fills in as each one arrives. Each message carries its bitmap, which handler1 adds to
		// bmlist on the main thread, where the adapter reads that list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 只加载奇数下标的截图
				int len = picUrls.length - 1;
				// The loop uses only odd indexes below length - 1. With 5 URLs, len is 4, so
				// indexes 1 and 3 are fetched and 0, 2 and 4 are skipped.
				for (int i = 0; i < len; i++) {
					if (i % 2 != 0) {
						// Carriage returns and line feeds are removed from each URL before it is
						// opened.
						Bitmap bm = getHttpBitmap(picUrls[i].replace("\n", "")
								.replace("\r", ""));
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bm;
						handler1.sendMessage(msg);
					}
				}
			}
		}).start();

		try {
			gallery.setAdapter(imgadapter);
			if (bmlist.size() > 3) {
				gallery.setSelection(3);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// The logo path is relative and gets the store host prefixed. The monkey drawable serves
		// as both the loading image and the error image.
		appLogoimg.setImageUrl("http://www.appstore.example/" + app.getLogoUrl(),
				R.drawable.monkey, R.drawable.monkey);
		appName.setText(app.getAppName());
		downloadCount.setText("下载:" + app.getDownloadTimes());
		appSize.setText("大小:" + app.getAppSize());
		appVerson.setText("版本:" + app.getVersionName());
		commentnum.setText(app.getGradeCount());
		ratingbar.setRating(app.getRate());
		appIntroduce.setText(app.getParticularInfo());
		btn_download.setOnClickListener(this);
		pl_join.setOnClickListener(this);
	}

	/**
	 * The count is clamped to the three badge slots so the array index stays in range. For
	 * example, 5 QAC entries show indexes 0 to 2, and 1 entry shows only img_ce.
	 */
	private void setQacVisiable(int length) {
		if (length > 3) {
			length = 3;
		}
		for (int i = 0; i < length; i++) {
			img_qac[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true when the device API level is below 14, and false from 14 upward.
	 */
	private boolean getSystemVersion14() {
		boolean version = false;
		if (android.os.Build.VERSION.SDK_INT < 14) {
			version = true;
		}
		return version;
	}

	/**
	 * The thread policy logs disk reads, disk writes and network use on the calling thread. The VM
	 * policy logs a leaked SQLite object and then kills the process.
	 */
	private void detectNet() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		// The cast holds because this listener is attached only to the two Buttons.
		Button btn = (Button) v;
		if (v == btn_download) {
			// The download branch is chosen by the button's current label. The download-install
			// label queues the task and switches to the downloading text. The install label queues
			// it again without relabelling, and any other label does nothing.
			if (btn.getText().toString()
					.equals(getString(R.string.download_install))) {
				Home.AddDownLoadTask(app);
				btn.setText(R.string.onclick_downing);
			} else if (btn.getText().toString()
					.equals(getString(R.string.down_install))) {
				Home.AddDownLoadTask(app);
			}
		} else {
			// The comment button empties Home's center container and its local activities. It then
			// starts CommentActivity under the id "-6" and adds that activity's window to fill the
			// container.
			Home.tindex = 4;
			Log.v("menu", "pl 页面 的 onClick Home.tindex=4 ");
			Home.layout_center.removeAllViews();
			Intent intent = new Intent(Home.home, CommentActivity.class);
			intent.putExtra("app", app);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			Home.home.getLocalActivityManager().removeAllActivities();  
			
			Window subActivity = Home.home.getLocalActivityManager()
					.startActivity("-6", intent);
			Home.layout_center.addView(subActivity.getDecorView(),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 在详细描述界面获取单个appinfo
	 */
	public void getParticularAppInfo(final String appid) {
		// The progress dialog is shown only while dialogShown is false, which is then set to true.
		if (dialogShown == false) {
			showDialog(PROGRESS_DIALOG);
			dialogShown = true;
		}
		new Thread(new Runnable() {
			public void run() {
				// texturl is a field, so it is written from this worker thread.
				texturl = "http://www.appstore.example/android/detail.php?id=" + appid;
				Log.v("menu", "soft id " + appid);
				String jsontext = GetData.getData(Detail.this, texturl);
				if (jsontext == null) {
					Message mesage = handler.obtainMessage();
					mesage.what = -1;
					handler.sendMessage(mesage);
				} else {
					try {
						JSONObject jobj = new JSONObject(jsontext);
						// Only the detail-only fields are written onto the existing app. The
						// list-level fields such as name, size and QAC badges are kept from the
						// AppInfo in the intent.
						app.setParticularInfo(jobj.getString("softsay"));
						app.setClassname(jobj.getString("classname"));
						// Screenshot paths are separated by "::::::". For example,
						// "a.jpg::::::b.jpg" becomes two URLs, each prefixed with the store host.
						String[] pics = jobj.getString("morepic").split(
								"::::::");
						picurl = new String[pics.length];
						for (int i = 0; i < pics.length; i++) {
							picurl[i] = "http://www.appstore.example/" + pics[i];
						}
						app.setMorepic(picurl);
						app.setUpdatetime(jobj.getString("updatetime"));
						app.setAuthentication(jobj.getString("authentication"));
						app.setSystem(jobj.getString("system"));
						app.setGrade(jobj.getString("infopfen"));// 软件评分
						app.setClassid(jobj.getString("classid"));
						app.setGradeCount(jobj.getString("infopfennum"));// 评论数
						JSONArray jsonarray = jobj.getJSONArray("items");
						applist = new ArrayList<AppInfo>();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject emp = (JSONObject) jsonarray.opt(i);
							AppInfo appinfo1 = new AppInfo();
							appinfo1.setLogoUrl(emp.getString("titlepic"));
							// The related-app id is read as an int and stored as a string.
							appinfo1.setAppId(emp.getInt("id") + "");
							appinfo1.setAppName(emp.getString("title"));
							applist.add(appinfo1);
						}
						Message mesage = handler.obtainMessage();
						mesage.what = 1;
						handler.sendMessage(mesage);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();

	}

	// 当个app的信息
	public void getAllAppInfo(final String appid) {
		showDialog(PROGRESS_DIALOG);
		// A fresh AppInfo is created before the thread starts, and the thread fills every field
		// the view needs from the single response.
		app = new AppInfo();
		new Thread(new Runnable() {
			public void run() {
				texturl = "http://www.appstore.example/android/detail.php?id=" + appid;
				String jsontext = GetData.getData(Detail.this, texturl);
				if (jsontext == null) {
					Message mesage = handler.obtainMessage();
					mesage.what = -1;
					handler.sendMessage(mesage);
				} else {
					try {
						JSONObject emp = new JSONObject(jsontext);
						app.setAppId(emp.getString("id"));
						app.setAppName(emp.getString("title"));
						app.setLogoUrl(emp.getString("titlepic"));
						app.setClassid(emp.getString("classid"));
						app.setAppSize(emp.getString("filesize"));
						app.setVersionName(emp.getString("version1"));
						String authen = emp.getString("authentication");
						// The length check keeps substring(1) off an empty string, where it would
						// throw. A non-empty value such as "|a|b" drops its first character and
						// splits into ["a", "b"].
						if(authen.length()<1)
						{
							app.setQac(authen.split("\\|"));
						}
						else
						{
							app.setQac(authen.substring(1).split("\\|"));
						}
						app.setDownloadTimes(emp.getString("onclick"));
						// The score is read as an int for the rating bar and again as a string for
						// the grade.
						app.setRate(emp.getInt("infopfen"));
						app.setParticularInfo(emp.getString("softsay"));
						app.setClassname(emp.getString("classname"));
						String[] pics = emp.getString("morepic").split(
								"::::::");
						picurl = new String[pics.length];
						for (int i = 0; i < pics.length; i++) {
							picurl[i] = "http://www.appstore.example/" + pics[i];
						}
						app.setMorepic(picurl);
						app.setUpdatetime(emp.getString("updatetime"));
						app.setAuthentication(emp.getString("authentication"));
						app.setSystem(emp.getString("system"));
						app.setGrade(emp.getString("infopfen"));// 软件评分
						app.setGradeCount(emp.getString("infopfennum"));// 评论数
						JSONArray jsonarray = emp.getJSONArray("items");
						applist = new ArrayList<AppInfo>();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject emp1 = (JSONObject) jsonarray.opt(i);
							AppInfo appinfo1 = new AppInfo();
							appinfo1.setLogoUrl(emp1.getString("titlepic"));
							appinfo1.setAppId(emp1.getInt("id") + "");
							appinfo1.setAppName(emp1.getString("title"));
							applist.add(appinfo1);
						}
						Message mesage = handler.obtainMessage();
						mesage.what = 1;
						handler.sendMessage(mesage);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, whatever its what value.
			dismissDialog(PROGRESS_DIALOG);
			// A code 0 message removes its bitmap from bmlist and refreshes the gallery. Code 1
			// builds the view, and every other code shows the network-error toast.
			if (msg.what == 0) {
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bmlist.contains(bitmap)) {
					bmlist.remove(bitmap);
				}
				imgadapter.setList(bmlist);
				imgadapter.secureNotifyDataSetChanged();
			} else {
				if (msg.what == 1) {
					initView();
				} else {
					Toast.makeText(Detail.this,
							getString(R.string.neterror), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * Presents bmlist as screenshot buttons. list is the list passed to the constructor and
	 * replaced by setList.
	 */
	private class ImageAdapter extends AbsAdapter {
		private Context mContext;

		public ImageAdapter(Activity stc, ArrayList<?> mList) {
			super(stc, mList);
			mContext = stc;

		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageButton is built for every position, and convertView is never reused. Each
			// button is fixed at 300 by 400 and stretches its bitmap to fit.
			ImageButton button = new ImageButton(mContext);
			final Bitmap bit = (Bitmap) list.get(position);
			button.setImageBitmap(bit);
			button.setScaleType(ImageView.ScaleType.FIT_XY);
			button.setLayoutParams(new Gallery.LayoutParams(300, 400));
			// 点击监听，图片放大
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Detail.this,
							GetbitmapActivity.class);
					// The bitmap itself, not its URL, is put into the intent that opens the
					// full-size view.
					intent.putExtra("bitmap", bit);
					startActivity(intent);
				}
			});
			return button;
		}
	}

	/**
	 * Blocks on the network, so it runs only from the screenshot thread. The connection timeout is
	 * 6 seconds and caching is off. Any exception is printed and null is returned, so a failed
	 * download reaches handler1 as a null bitmap.
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
