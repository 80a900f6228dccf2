/*
 * Shows eight game category rows, each opening a filtered app list, and fills each row with its
 * game count. onCreate clears Home's center layout and binds the rows. If a network is available,
 * it posts a form request on a worker thread and parses the reply's items into list; runnableUi is
 * then posted to the main-thread handler to write the counts. A row click passes a classid query
 * fragment to setGameFor, which replaces the screen in Home's center layout with the list screen.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Gamefenlei extends Activity {

	/**
	 * Count labels, filled by runnableUi from items 0 to 7 in row order.
	 */
	private TextView moni, dongzuo, sheji, maoxian, juese, zhanlue, yizhi,
			gedou;

	public TableRow moniqi, dongzuoyouxi, shejiyouxi, maoxianyouxi,
			juesebanyan, zhanluemoni, yizhiyouxi, gedouyouxi;
	BroadcastReceiver connectionReceiver;

	private Handler handler = null;
	/**
	 * Filled on the worker thread. Entry i is a map with the single key i holding the i-th item's
	 * total, which is why runnableUi reads list.get(i).get(i).
	 */
	private List<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamefenlei);

		Home.layout_center.removeAllViews();
		intview();
		// Created on the main thread before the worker starts, so the later post finds it set and
		// runs runnableUi on the main thread.
		handler = new Handler();
		if (isNetworkConnected(Gamefenlei.this)) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpPost request = new HttpPost(
							"http://www.appstore.example/android/softTotal.php?id=319");
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					// The body is a fixed form parameter; the category id travels in the URL
					// query.
					params.add(new BasicNameValuePair("PlaceName", "NewYork"));
					try {
						request.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));
						HttpResponse httpResponse = new DefaultHttpClient()
								.execute(request);

						// Any status except 404 is parsed as a reply; a parse error is caught and
						// leaves list shorter than eight.
						if (httpResponse.getStatusLine().getStatusCode() != 404) {
							String result = EntityUtils
									.toString(httpResponse.getEntity());
							JSONArray jar = new JSONObject(result)
									.getJSONArray("items");
							for (int i = 0; i < jar.length(); i++) {
								HashMap<Integer, String> map = new HashMap<Integer, String>();
								String num = ((JSONObject) jar.get(i))
										.getString("total");
								map.put(i, num);
								list.add(map);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Posted after the try, so the UI step runs whether or not the request
					// succeeded.
					handler.post(runnableUi);
				}
			}).start();
		} else {
			// Without a network no request is made, and the labels keep their layout text.
			Toast toast = Toast.makeText(Gamefenlei.this, "没有连接到网络", Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// the counts are missing when the request failed
			if (list.size() < 8) {
				return;
			}
			moni = (TextView) findViewById(R.id.moni);
			// Labels are matched to items by position, item 0 through item 7, in the same order as
			// the rows.
			moni.setText("内含" + list.get(0).get(0) + "款游戏");
			dongzuo = (TextView) findViewById(R.id.dongzuo);
			dongzuo.setText("内含" + list.get(1).get(1) + "款游戏");
			sheji = (TextView) findViewById(R.id.sheji);
			sheji.setText("内含" + list.get(2).get(2) + "款游戏");
			maoxian = (TextView) findViewById(R.id.maoxian);
			maoxian.setText("内含" + list.get(3).get(3) + "款游戏");
			juese = (TextView) findViewById(R.id.juese);
			juese.setText("内含" + list.get(4).get(4) + "款游戏");
			zhanlue = (TextView) findViewById(R.id.zhanlue);
			zhanlue.setText("内含" + list.get(5).get(5) + "款游戏");
			yizhi = (TextView) findViewById(R.id.yizhi);
			yizhi.setText("内含" + list.get(6).get(6) + "款游戏");
			gedou = (TextView) findViewById(R.id.gedou);
			gedou.setText("内含" + list.get(7).get(7) + "款游戏");
		}
	};

	/**
	 * Binds the eight rows and gives each row a click listener with its own classid.
	 */
	private void intview() {
		moniqi = (TableRow) findViewById(R.id.moniqi);// 模拟
		dongzuoyouxi = (TableRow) findViewById(R.id.dongzuoyouxi);// 动作
		shejiyouxi = (TableRow) findViewById(R.id.shejiyouxi);// 射击
		maoxianyouxi = (TableRow) findViewById(R.id.maoxianyouxi);// 冒险
		juesebanyan = (TableRow) findViewById(R.id.juesebanyan);// 角色
		zhanluemoni = (TableRow) findViewById(R.id.zhanluemoni);// 战略模拟
		yizhiyouxi = (TableRow) findViewById(R.id.yizhiyouxi);// 益智
		gedouyouxi = (TableRow) findViewById(R.id.gedouyouxi);// 格斗

		moniqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string becomes the class extra of the list screen; this row sends
				// classid=321.
				setGameFor(this, "classid=321");
			}
		});

		dongzuoyouxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=324");
			}
		});
		shejiyouxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=325");
			}
		});
		maoxianyouxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=326");
			}
		});
		juesebanyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=328");
			}
		});
		zhanluemoni.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=329");
			}
		});
		yizhiyouxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=330");
			}
		});
		gedouyouxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setGameFor(this, "classid=332");
			}
		});

	}

	/**
	 * Returns true only when a context is given, an active network exists and that network reports
	 * itself available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Sets Home.tindex to 5, removes all embedded activities and starts Yingyong under the id
	 * detail with the class extra. Its window is then added to Home's center layout, filling it,
	 * so that layout holds a single child screen.
	 */
	public void setGameFor(View.OnClickListener myclick, String index) {
		Home.tindex = 5;
		Home.layout_center.removeAllViews();
		Intent detail = new Intent(Home.home, Yingyong.class);
		detail.putExtra("class", index);
		detail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Home.home.getLocalActivityManager().removeAllActivities();
		Window subActivity = Home.home.getLocalActivityManager().startActivity(
				"detail", detail);
		Home.layout_center.addView(subActivity.getDecorView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
	}

}
