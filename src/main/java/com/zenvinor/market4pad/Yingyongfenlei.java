/*
 * Shows seventeen app categories, each a TableRow, and labels each row with an app count fetched
 * from a server. onCreate inflates the layout and wires the row clicks through intview. If
 * isNetworkConnected reports a usable network, it starts a worker thread that POSTs to the count
 * endpoint and fills list from the JSON "items" array. The worker then posts runnableUi to
 * handler, which writes each count into its TextView. A row click passes that row's classid query
 * to setYingyongFor, which replaces whatever Home shows in its centre layout with a Yingyong
 * activity.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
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

/**
 * 应用分类
 */
public class Yingyongfenlei extends Activity {
	private TableRow yulemeihua;// 娱乐与美化
	private TableRow xitonggongju;// 系统与工具
	private TableRow lvyouzhinan;// 旅游指南
	private TableRow shiyonggongju;// 实用工具
	private TableRow xinwenyuedu;// 新闻阅读
	private TableRow ertongyizhi;// 儿童与益智
	private TableRow liaotianshejiao;// 聊天与社交

	private TableRow yiliaojiankang;// 医疗与健康
	private TableRow shangwubangong;// 商务与办公
	private TableRow jiaoyuxuexi;// 教育与学习
	private TableRow anquanfanghu;// 安全与防护
	private TableRow yinyueyingshi;// 音乐与影视
	private TableRow shenghuofuwu;// 生活与服务
	private TableRow tianqirili;// 天气与日历
	private TableRow paizhaomeihua;// 拍照美化
	private TableRow daohangditu;// 导航与地图
	private TableRow liulanqi;// 浏览器

	private TextView yule;
	private TextView xitong;
	private TextView lvyou;
	private TextView shiyong;
	private TextView xinwen;
	private TextView ertong;
	private TextView liaotian;
	private TextView yiliao;
	private TextView shangwu;
	private TextView jiaoyu;
	private TextView anquan;
	private TextView yinyue;
	private TextView shenghuo;
	private TextView tianqi;
	private TextView daohang;
	private TextView paizhao;
	private TextView liulan;
	private Handler handler = null;
	/**
	 * Only the worker thread adds to this list, and runnableUi reads it later. Entry i is a
	 * one-key map whose single key is i, holding item i's "total" as a string.
	 */
	private List<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer,String>>();
	public String url = "http://www.appstore.example/android/softTotal.php?id=7 ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingyongfenlei);
		// Empties Home.layout_center, the same container that setYingyongFor later fills with a
		// category's app list.
		Home.layout_center.removeAllViews();
		intview();
		// The handler is created here on the main thread, so anything the download thread posts to
		// it runs on the UI thread.
		handler = new Handler();
		if(isNetworkConnected(this)){
			// Network I/O runs off the main thread. The views are touched only afterwards, through
			// handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpPost request = new HttpPost("http://www.appstore.example/android/softTotal.php?id=7");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("PlaceName", "NewYork"));
					try {
						request.setEntity(new UrlEncodedFormEntity(params,  
				                "UTF-8"));
						HttpResponse httpResponse = new DefaultHttpClient()
								.execute(request);
						// Only a 404 skips parsing. Any other status has its body read as JSON,
						// and a body that does not parse throws into the catch below.
						if (httpResponse.getStatusLine().getStatusCode() != 404) {
							String result = EntityUtils.toString(httpResponse
									.getEntity());
							JSONObject jsonobject = new JSONObject(result);
							// Example: items [{"total":"35"},{"total":"12"}] gives list
							// [{0:"35"},{1:"12"}]. getString keeps each total as text, so it is
							// shown exactly as sent.
							JSONArray jar = jsonobject.getJSONArray("items");
							for (int i = 0; i < jar.length(); i++) {
								HashMap<Integer, String>hashmap=new HashMap<Integer, String>();
								JSONObject obj = (JSONObject) jar.get(i);
								String total=obj.getString("total");
								hashmap.put(i, total);
								list.add(hashmap);
								System.out.println(total);
							}
						// This post happens only if the whole array parsed without an exception.
						// If anything throws, the stack trace is printed and the count labels stay
						// as they were.
						handler.post(runnableUi);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}else{
			// With no network no request is made, so runnableUi never runs and no count label is
			// set.
			Toast toast=Toast.makeText(this, "没有连接到网络", Toast.LENGTH_SHORT);
			toast.show();
		}
		}

	// 构建Runnable对象，在runnable中更新界面
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// Position i of the items array is read back with key i. The labels therefore assume
			// the server returns the categories in this fixed order, with at least 17 items. If
			// fewer arrive, list.get throws IndexOutOfBoundsException here on the UI thread. The
			// TextView fields are looked up here rather than in intview.
			yule=(TextView)findViewById(R.id.yule);
			yule.setText("内含"+list.get(0).get(0)+"款应用");
			
			xitong=(TextView)findViewById(R.id.xitong);
			xitong.setText("内含"+list.get(1).get(1)+"款应用");
			
			lvyou=(TextView)findViewById(R.id.lvyou);
			lvyou.setText("内含"+list.get(2).get(2)+"款应用");
			
			shiyong=(TextView)findViewById(R.id.shiyong);
			shiyong.setText("内含"+list.get(3).get(3)+"款应用");
			
			xinwen=(TextView)findViewById(R.id.xinwen);
			xinwen.setText("内含"+list.get(4).get(4)+"款应用");
			
			ertong=(TextView)findViewById(R.id.ertong);
			ertong.setText("内含"+list.get(5).get(5)+"款应用");
			
			liaotian=(TextView)findViewById(R.id.liaotian);
			liaotian.setText("内含"+list.get(6).get(6)+"款应用");
			
			yiliao=(TextView)findViewById(R.id.yiliao);
			yiliao.setText("内含"+list.get(7).get(7)+"款应用");
			
			shangwu=(TextView)findViewById(R.id.shangwu);
			shangwu.setText("内含"+list.get(8).get(8)+"款应用");
			
			jiaoyu=(TextView)findViewById(R.id.jiaoyu);
			jiaoyu.setText("内含"+list.get(9).get(9)+"款应用");
			
			anquan=(TextView)findViewById(R.id.anquan);
			anquan.setText("内含"+list.get(10).get(10)+"款应用");
			
			yinyue=(TextView)findViewById(R.id.yinyue);
			yinyue.setText("内含"+list.get(11).get(11)+"款应用");
			
			shenghuo=(TextView)findViewById(R.id.shenghuo);
			shenghuo.setText("内含"+list.get(12).get(12)+"款应用");
			
			tianqi=(TextView)findViewById(R.id.tianqi);
			tianqi.setText("内含"+list.get(13).get(13)+"款应用");
			
			daohang=(TextView)findViewById(R.id.daohang);
			daohang.setText("内含"+list.get(14).get(14)+"款应用");
			
			paizhao=(TextView)findViewById(R.id.paizhao);
			paizhao.setText("内含"+list.get(15).get(15)+"款应用");
			
			liulan=(TextView)findViewById(R.id.liulan);
			liulan.setText("内含"+list.get(16).get(16)+"款应用");
		}
	};

	/**
	 * Finds the seventeen rows and gives each one a click listener that forwards a fixed classid
	 * query string. It runs after setContentView in onCreate. If a row id is missing from that
	 * layout, findViewById returns null and setOnClickListener throws.
	 */
	private void intview() {

		yulemeihua = (TableRow) findViewById(R.id.yulemeihua);
		xitonggongju = (TableRow) findViewById(R.id.xitonggongju);
		lvyouzhinan = (TableRow) findViewById(R.id.lvyouzhinan);
		shiyonggongju = (TableRow) findViewById(R.id.shiyonggongju);
		xinwenyuedu = (TableRow) findViewById(R.id.xinwenyuedu);
		ertongyizhi = (TableRow) findViewById(R.id.ertongyizhi);
		liaotianshejiao = (TableRow) findViewById(R.id.liaotianshejiao);
		yiliaojiankang = (TableRow) findViewById(R.id.yiliaojiankang);
		shangwubangong = (TableRow) findViewById(R.id.shangwubangong);
		jiaoyuxuexi = (TableRow) findViewById(R.id.jiaoyuxuexi);
		anquanfanghu = (TableRow) findViewById(R.id.anquanfanghu);
		yinyueyingshi = (TableRow) findViewById(R.id.yinyueyingshi);
		shenghuofuwu = (TableRow) findViewById(R.id.shenghuofuwu);
		tianqirili = (TableRow) findViewById(R.id.tianqirili);
		paizhaomeihua = (TableRow) findViewById(R.id.paizhaomeihua);
		daohangditu = (TableRow) findViewById(R.id.daohangditu);
		liulanqi = (TableRow) findViewById(R.id.liulanqi);

		//点击娱乐美化
		yulemeihua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here, this is the anonymous listener, not the activity. The classid string is
				// what selects the category.
				setYingyongFor(this, "classid=262");
			}
		});
		//点击系统工具
		xitonggongju.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=247");
			}
		});
		//点击旅游指南
		lvyouzhinan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=264");
			}
		});
		//点击实用工具
		shiyonggongju.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=252");
			}
		});
		//点击新闻阅读
		xinwenyuedu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=253");
			}
		});
		//点击儿童益智
		ertongyizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=254");
			}
		});
		//点击聊天社交
		liaotianshejiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=255");
			}
		});
		//点击医疗健康
		yiliaojiankang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=256");
			}
		});
		//点击商务办公
		shangwubangong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=257");
			}
		});
		//点击教育学习
		jiaoyuxuexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=258");
			}
		});
		//点击安全防护
		anquanfanghu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=259");
			}
		});
		//点击音乐影视
		yinyueyingshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=260");
			}
		});
		//点击生活服务
		shenghuofuwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=265");
			}
		});
		//点击天气日历
		tianqirili.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=273");
			}
		});
		//点击拍照美化
		paizhaomeihua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=400");
			}
		});
		//点击导航地图
		daohangditu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=316");
			}
		});
		//点击浏览器
		liulanqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setYingyongFor(this, "classid=402");
			}
		});
	}

	/**
	 * Returns false for a null context or when there is no active network. Otherwise it reports
	 * whether the active network is available. Calling getActiveNetworkInfo requires the
	 * ACCESS_NETWORK_STATE permission.
	 */
	public boolean isNetworkConnected(Context context) {
	    if (context != null) {
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (mNetworkInfo != null) {
	            return mNetworkInfo.isAvailable();
	        }
	    }
	    return false;
	}
	
	/**
	 * The parameter named url actually carries a query such as "classid=262", which is handed to
	 * Yingyong as the "class" extra. Home.tindex is set to 5 before the centre area is rebuilt.
	 */
	public void setYingyongFor(View.OnClickListener onClickListener,String url){
		Home.tindex=5;
		//清空图层
		Home.layout_center.removeAllViews();
		// The intent is built on Home.home, so the new activity is started through that activity's
		// LocalActivityManager rather than on its own.
		Intent intent = new Intent(Home.home, Yingyong.class);
		intent.putExtra("class",url);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every embedded activity is destroyed first, so the new Yingyong starts fresh under the
		// id "detail" instead of sharing it with an earlier child.
		Home.home.getLocalActivityManager().removeAllActivities();
		// startActivity returns the child's Window. Its decor view becomes the only child of
		// layout_center, sized to fill the parent in both directions.
		Window subActivity = Home.home.getLocalActivityManager().startActivity("detail",intent);
		Home.layout_center.addView(subActivity.getDecorView(), new  
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  
                        LinearLayout.LayoutParams.FILL_PARENT)); 
	}
}
