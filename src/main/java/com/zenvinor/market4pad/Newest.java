/*
 * Shows the newest-apps grid with an ad gallery above it. Pages are fetched on a background
 * thread, and the results are posted to handler2 on the UI thread. onCreate calls initview, which
 * builds both adapters and requests page 1. Each fetch reads the ad feed and one page of the app
 * list, parses both, and sends a two-element list (ads, apps) in a message. handler2 swaps in the
 * accumulated app list and fills the ad gallery only once. Scrolling to the last item requests the
 * next page until the server's page count is passed.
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

public class Newest extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	
	GridviewAdapter gvadapter = null;
	private HomeAdAdapter adAdapter;// 广告适配器
	/**
	 * Next page number to request. It is post-incremented at each request, so after the first load
	 * it already holds 2.
	 */
	private int page = 1;
	/**
	 * Upper bound for page. Every successful reply replaces it with the server's pageCount, so the
	 * initial value applies only until the first reply arrives.
	 */
	private int maxPage = 6;
	private TelephonyManager telephonyManager;
	private String newesturl = "http://www.appstore.example/android/newSoft.php?pageSize=21&currentPage=";// 最新应用链接
	private LinearLayout layout_grid;// 列表
	private MyCustomHomeGallery ad;
	/**
	 * Keeps the ad gallery from being refilled when later pages arrive.
	 */
	private boolean adLoaded = false;// 是否已经获取广告图片
	ArrayList<AdInfo> adlist;
	ProgressDialog addDbOffsetDialog;

	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int sing = msg.arg1;
			// arg1 of 1 means both feeds were parsed. obj then holds the ad list at index 0 and
			// the full accumulated app list at index 1.
			if (sing == 1) {
				maxPage = msg.arg2;// 最大页数
				ArrayList<ArrayList> array = (ArrayList) msg.obj;
				// The list already contains earlier pages plus the new one, so it replaces the
				// adapter's data rather than appending to it.
				gvadapter.setList(array.get(1));
				gvadapter.secureNotifyDataSetChanged();

				if (!adLoaded) {
					ad = (MyCustomHomeGallery) findViewById(R.id.ad);// 广告位imagegallery
					adLoaded = true;
					adAdapter.setData(array.get(0));
					setAd(adAdapter);
					adAdapter.secureNotifyDataSetChanged();
					ad.setAdapter(adAdapter);
				}
				setDisMissDialog();
			} else {
				setDisMissDialog();
				ShowNetDialog();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newest);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		initview();
	}

	private void initview() {

		if (!adLoaded) {
			ad = (MyCustomHomeGallery) findViewById(R.id.ad);// 广告位imagegallery
			ad.setOnItemChanged(new MyCustomHomeGallery.ItemChange() {

				@Override
				public void change(int position) {

				}
			});
		}
		gvadapter = new GridviewAdapter(this, null);
		adAdapter = new HomeAdAdapter(this);// 广告adapter
		GridView hgv = (GridView) findViewById(R.id.hgridview);

		// The result arrives through handler2 on the main thread, so it cannot be handled before
		// onCreate returns and the adapter below is attached.
		getapplist(newesturl + (page++));// 取得最新app列表数据

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constance.SCREENWIDTH = dm.widthPixels;
		// Derived height is a quarter of the width, e.g. a 1280-pixel-wide screen gives 320.
		Constance.SCREENHEIGHT = Constance.SCREENWIDTH / 4;// 屏幕宽的1/4
		hgv.setAdapter(gvadapter);
		hgv.setOnItemClickListener(this);
		hgv.setOnScrollListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
		setDetailFor(this, app);
	}

	public void getapplist(final String url) {

		// The dialogShown flag keeps a repeated request from opening a second progress dialog.
		if (!dialogShown) {
			showDialog(PROGRESS_DIALOG);
			dialogShown = true;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// IMEI
				String imei = telephonyManager.getDeviceId();
				// A blank or null device id is replaced by a fixed fallback, so the ad query
				// always carries a machine number.
				if ("".equals(imei) || imei == null) {
					imei = "000000000000000";
				}
				// 广告位图片url
				int packageId = Integer.parseInt(getResources().getString(
						R.string.package_id));
				String adurl = "http://www.appstore.example/android/adCross.php?"
						+ "userId=" + packageId + "&" + "machineNo=" + imei;
				String adimageurl = GetData.getData(Newest.this, adurl);// 获取广告位信息
				String text = GetData.getData(Newest.this, url);// 获取应用列表
				// Only a double failure takes this branch. If just the ad text is null,
				// AdImageAnaly returns null and that null is sent as the ad list. If just the list
				// text is null, parsing it fails into the catch below.
				if (adimageurl == null && text == null) {
					Message message = handler2.obtainMessage();
					message.arg1 = 0;
					handler2.sendMessage(message);
				} else {
					try {
						ArrayList<AdInfo> adlist = AdImageAnaly(adimageurl);// 广告位
						JSONObject jb = new JSONObject(text);
						// pageCount travels as arg2 and becomes maxPage in handler2.
						int num = jb.getInt("pageCount");
						Log.v("menu", "num " + num);
						jb.getJSONArray("items");
				
						JSONArray jsonarray = new JSONObject(text)
								.getJSONArray("items");
						ArrayList<AppInfo> applist = new ArrayList<AppInfo>();
						// Starts from the rows already shown, so the message carries every page
						// loaded so far; with 21 per page, two full pages give 42 rows.
						if(gvadapter.getList() != null){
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
							// An empty value splits into one empty element. Otherwise the first
							// character is dropped before splitting on '|', e.g. "|a|b" becomes
							// ["a","b"].
							if (authen.length() < 1) {
								appinfo.setQac(authen.split("\\|"));
							} else {
								appinfo.setQac(authen.substring(1).split("\\|"));
							}
							
							appinfo.setDownloadTimes(emp.getString("onclick"));
							// getInt and getString throw on a missing or mistyped key, which sends
							// the whole page into the catch below.
							appinfo.setRate(emp.getInt("infopfen"));
							applist.add(appinfo);
						}

						ArrayList alllist = new ArrayList<ArrayList>();
						alllist.add(adlist);
						alllist.add(applist);

						Message message = handler2.obtainMessage();
						message.obj = alllist;
						message.arg1 = 1;
						message.arg2 = num;
						handler2.sendMessage(message);
					} catch (Exception e) {
						Message message = handler2.obtainMessage();
						message.arg1 = 0;
						handler2.sendMessage(message);
					}
				}
			}
		}).start();
	}

	/**
	 * Network-error alert. The positive button opens the wireless settings screen through
	 * Home.home, and the negative button only closes the dialog.
	 */
	private void ShowNetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.net_error_title);
		builder.setMessage(R.string.net_error_message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.delete_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Home.home.startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				});
		builder.setNegativeButton(R.string.dialog_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Expects an object with an "items" array of {picurl, id} entries. Any exception is printed
	 * and yields null instead of a partial list.
	 */
	private ArrayList<AdInfo> AdImageAnaly(String adtext) {
		try {
			JSONArray jsonarray = new JSONObject(adtext).getJSONArray("items");
			ArrayList<AdInfo> list = new ArrayList<AdInfo>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject emp = (JSONObject) jsonarray.opt(i);
				AdInfo adinfo = new AdInfo();
				adinfo.setPicurl(emp.getString("picurl"));
				adinfo.setId(emp.getString("id"));
				list.add(adinfo);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last item is visible, page has not passed maxPage, and
		// the progress dialog is not showing, which stops overlapping requests. With maxPage 3,
		// after pages 1 to 3 page is 4 and loading stops.
		if(view.getLastVisiblePosition() == view.getCount() - 1  && page <= maxPage && !dialog.isShowing()) {
			getapplist(newesturl + (page++));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	/** 广告位动作 */
	public void setAd(final HomeAdAdapter adAdapter) {

		// A tapped ad opens Detail for that ad's id inside Home's center layout. Existing embedded
		// activities and views are removed first, so only the detail view remains.
		ad.setOnItemClick(new MyCustomHomeGallery.OnItemClick() {

			@Override
			public void click(int position) {
				Home.tindex = 5;
				Home.layout_center.removeAllViews();
				Intent intent = new Intent(Home.home, Detail.class);
				intent.putExtra("appid", adAdapter.getData().get(position)
						.getId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Home.home.getLocalActivityManager().removeAllActivities();
				Window subActivity = Home.home.getLocalActivityManager()
						.startActivity("detail", intent);
				Home.layout_center.addView(subActivity.getDecorView(),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}
		});
		// Replaces the change listener from initview with another that does nothing.
		ad.setOnItemChanged(new MyCustomHomeGallery.ItemChange() {

			@Override
			public void change(int position) {

			}
		});
	}
	
}
