/*
 * Shows a paged grid of games with an ad gallery above it. getapplist fetches the ad list and one
 * page of games on a worker thread, parses both JSON replies and sends the result to handler2.
 * handler2 updates the grid adapter, stores the server's page count in maxPage, installs the ad
 * gallery on the first success and dismisses the wait dialog, or shows a network-error dialog on
 * failure. Scrolling to the last grid item asks for the next page while page is within maxPage and
 * no request is pending.
 */
package com.zenvinor.market4pad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.adapter.HomeAdAdapter;
import com.zenvinor.market4pad.model.AdInfo;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.network.GetData;
import com.zenvinor.market4pad.view.MyCustomHomeGallery;
import com.zenvinor.utils.Constance;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Game extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	ProgressDialog addDbOffsetDialog;
	private MyCustomHomeGallery ad;// 广告滚动
	ArrayList<AdInfo> adlist;
	GridviewAdapter gvadapter = null;
	private HomeAdAdapter adAdapter;
	private LinearLayout layout_grid;
	/**
	 * Next page number to request; starts at 1, and each call site post-increments it right after
	 * building the URL.
	 */
	private int page = 1;
	/**
	 * Upper bound for page; it is 6 until the first successful reply overwrites it with the
	 * server's pageCount.
	 */
	private int maxPage = 6;
	/**
	 * The page number is appended to the trailing currentPage= parameter.
	 */
	private String newesturl = "http://www.appstore.example/android/allGame.php?pageSize=21&currentPage=";
	private TelephonyManager telephonyManager;
	/**
	 * Set once the gallery has its adapter, so replies for later pages leave the gallery as it is.
	 */
	private boolean adLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newest);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		initview();
	}

	private void initview() {
		// adLoaded is still false on a fresh create, so the gallery is looked up here and given an
		// empty change callback.
		if (!adLoaded) {
			ad = (MyCustomHomeGallery) findViewById(R.id.ad);
			ad.setOnItemChanged(new MyCustomHomeGallery.ItemChange() {// gallery滚动事件
						@Override
						public void change(int position) {
						}
					});
		}
		gvadapter = new GridviewAdapter(this, null);
		adAdapter = new HomeAdAdapter(this);
		GridView hgv = (GridView) findViewById(R.id.hgridview);
		// The first request starts before the adapter is attached to the grid; its result reaches
		// handler2 on the main thread, which can only run after initview returns.
		getapplist(newesturl + (page++));
		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constance.SCREENWIDTH = dm.widthPixels;
		// Shared globals: the height is a quarter of the width, so a 1280 px wide screen gives
		// 320.
		Constance.SCREENHEIGHT = Constance.SCREENWIDTH / 4;
		hgv.setAdapter(gvadapter);
		hgv.setOnItemClickListener(this);
		hgv.setOnScrollListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item at the clicked position in the grid's adapter is cast to AppInfo and handed to
		// setDetailFor.
		AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
		setDetailFor(this, app);
	}

	public void getapplist(final String url) {
		if (!dialogShown) {
			showDialog(PROGRESS_DIALOG);
			dialogShown = true;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String imei = telephonyManager.getDeviceId();
				// A null or empty device id is replaced by a fixed fallback, so the machineNo
				// parameter is never empty.
				if ("".equals(imei) || imei == null) {
					imei = "000000000000000";
				}
				// package_id must be a decimal integer string, or parseInt throws here on the
				// worker thread, before the try below.
				int packageId = Integer.parseInt(getResources().getString(R.string.package_id));
				String adurl = "http://www.appstore.example/android/adCross.php?userId=" + packageId + "&machineNo=" + imei;

				String adimageurl = GetData.getData(Game.this, adurl);
				String text = GetData.getData(Game.this, url);
				// The failure message is sent at once only when both fetches returned null.
				// AdImageAnaly returns null for an ad reply it cannot parse, and a game reply that
				// fails to parse reaches the catch below.
				if (adimageurl == null && text == null) {

					Message message = handler2.obtainMessage(); // Message
																// 建议采用obtainMessage获得对象，而不是自己做构造对象,因为Message
																// 使用了对象池。
					message.arg1 = 0;

					handler2.sendMessage(message);
				} else {
					try {
						ArrayList<AdInfo> adlist = AdImageAnaly(adimageurl);
						JSONObject jb = new JSONObject(text);
						// pageCount is sent to the handler in arg2 and becomes maxPage there.
						int num = jb.getInt("pageCount");
						Log.v("menu", "num " + num);
						jb.getJSONArray("items");

						JSONArray jsonarray = new JSONObject(text).getJSONArray("items");
						ArrayList<AppInfo> applist = new ArrayList<AppInfo>();
						// The new page is appended to a copy of the items already shown, so the
						// adapter receives the accumulated list: pages 1 and 2 of 21 items give 42
						// entries.
						if (gvadapter.getList() != null) {
							applist.addAll(gvadapter.getList());
						}
						for (int i = 0; i < jsonarray.length(); i++) {

							JSONObject emp = (JSONObject) jsonarray.opt(i);
							AppInfo appinfo = new AppInfo();
							appinfo.setLogoUrl(emp.getString("titlepic"));
							appinfo.setAppId(emp.getString("id"));
							appinfo.setAppName(emp.getString("title"));
							appinfo.setAppSize(emp.getString("filesize"));
							appinfo.setVersionName(emp.getString("version1"));
							String authen = emp.getString("authentication");
							// authentication is a '|'-separated list whose first character is
							// dropped: "|a|b" becomes "a|b" and then {"a","b"}. An empty string is
							// split as is, giving one empty entry.
							if (authen.length() < 1) {
								appinfo.setQac(authen.split("\\|"));
							} else {
								appinfo.setQac(authen.substring(1).split("\\|"));
							}

							appinfo.setDownloadTimes(emp.getString("onclick"));
							// getInt throws if infopfen is not numeric, and then the whole page
							// fails through the catch.
							appinfo.setRate(emp.getInt("infopfen"));// h5评分
							applist.add(appinfo);

						}
						// Index 0 holds the ads and index 1 the games; handleMessage reads them
						// back by these positions.
						ArrayList<Object> alllist = new ArrayList<Object>();
						alllist.add(adlist);
						alllist.add(applist);
						Message message = handler2.obtainMessage(); // Message
																	// 建议采用obtainMessage获得对象，而不是自己做构造对象,因为Message
																	// 使用了对象池。
						message.obj = alllist;
						// arg1 is 1 for success and 0 for failure; handleMessage branches on it.
						message.arg1 = 1;
						message.arg2 = num;
						handler2.sendMessage(message);
					} catch (Exception e) {
						Message message = handler2.obtainMessage(); // Message
																	// 建议采用obtainMessage获得对象，而不是自己做构造对象,因为Message
																	// 使用了对象池。
						message.arg1 = 0;

						handler2.sendMessage(message);

					}
				}
			}

		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views and adapters.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int sing = msg.arg1;
			if (sing == 1) {
				maxPage = msg.arg2;
				ArrayList<Object> array = (ArrayList<Object>) msg.obj;
				gvadapter.setList((ArrayList<AppInfo>) array.get(1));

				gvadapter.secureNotifyDataSetChanged();
				// Ads are taken from the first successful reply only; the ad lists in later
				// replies are ignored here.
				if (!adLoaded) {
					ad = (MyCustomHomeGallery) findViewById(R.id.ad);
					adLoaded = true;
					adAdapter.setData((ArrayList<AdInfo>) array.get(0));
					// setAd installs the gallery's click handler, which reads adAdapter's data,
					// before the adapter is set on the gallery.
					setAd(adAdapter);// 广告布局
					adAdapter.secureNotifyDataSetChanged();
					ad.setAdapter(adAdapter);
				}

				setDisMissDialog();
			} else {
				setDisMissDialog();
				ShowNetDialog();
			}
		}
	};

	/**
	 * Builds an alert whose positive button opens the system wireless settings through Home.home;
	 * the negative button only closes it.
	 */
	private void ShowNetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.net_error_title);
		builder.setMessage(R.string.net_error_message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.delete_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Home.home.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Turns the ad reply's items array into AdInfo entries with picurl and id. Any parse error,
	 * including a missing field, is logged and gives null rather than a partial list.
	 */
	private ArrayList<AdInfo> AdImageAnaly(String adinfo) {

		try {
			JSONArray jsonarray = new JSONObject(adinfo).getJSONArray("items");
			ArrayList<AdInfo> list = new ArrayList<AdInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject emp = (JSONObject) jsonarray.opt(i);
				AdInfo adinfo1 = new AdInfo();
				adinfo1.setPicurl(emp.getString("picurl"));
				adinfo1.setId(emp.getString("id"));

				list.add(adinfo1);

			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Runs only when the scroll state changes while the last grid item is visible. The wait
		// dialog shows until a requested page has answered, so only one page loads at a time.
		if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
			// page names the next page, so with a pageCount of 3 requests stop once page has
			// reached 4.
			if (page <= maxPage && !dialog.isShowing()) {
				getapplist(newesturl + (page++));
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int firstvisiableitem, int counts, int arg3) {

	}

	/**
	 * Makes a tap on an ad open the Detail screen for that ad inside Home's center layout,
	 * replacing the screen shown there.
	 */
	public void setAd(final HomeAdAdapter adAdapter) {
		ad.setOnItemClick(new MyCustomHomeGallery.OnItemClick() {

			@Override
			public void click(int position) {
				Home.tindex = 5;
				Home.layout_center.removeAllViews();
				Intent detail = new Intent(Home.home, Detail.class);
				// The tapped position indexes adAdapter's data, so it relies on the gallery
				// showing items in that order.
				detail.putExtra("appid", adAdapter.getData().get(position).getId());
				detail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// All embedded activities are removed before Detail starts under the id detail, so
				// the center layout holds one child screen.
				Home.home.getLocalActivityManager().removeAllActivities();
				Window subActivity = Home.home.getLocalActivityManager().startActivity("detail", detail);
				Home.layout_center.addView(subActivity.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}

		});

		ad.setOnItemChanged(new MyCustomHomeGallery.ItemChange() {// gallery滚动事件
					@Override
					public void change(int position) {
					}
				});
	}
}
