/*
 * Shows the app's version and two buttons: one opens the forum address from resources in a
 * browser, and the other checks a remote service for a newer build. The check runs an HTTP POST on
 * a background thread. The reply is turned into a tip message that is shown through the inherited
 * handlerAlertMsg on the shared handler. When the server reports an update, confirming the alert
 * calls updateApk, which passes the download address to UpdateService.
 */
package com.zenvinor.market4pad;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvinor.market4pad.model.SoftItemModel;
import com.zenvinor.market4pad.service.UpdateService;
import com.alvoza.chinapaderstorehd.R;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * About的显示关于
 * 
 */

public class About extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate; their clicks are routed to onClick.
	 */
	private Button mUpdate, mBBS;
	private TextView mVersion;
	private HashMap<String, String> params;// 请求参数
	private boolean isNewest = false; // 判断是否有新更新
	private boolean isDownloading = false;// 是否正在下载
	private PackageManager mPackageManager;
	public Handler handler = new Handler();
	/**
	 * Download address from the last update reply; checkUpdateApk resets it to null before each
	 * request and the worker thread fills it in.
	 */
	private String updatePath = null;

	/**
	 * mPackageManager must already be set, which onCreate does first; if the package lookup fails,
	 * the result stays "1.0".
	 */
	private String getVersionName() {
		String version = "1.0";
		try {
			PackageInfo pi = mPackageManager.getPackageInfo(getPackageName(),
					0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		// 设置字体样式
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/JLiBian.ttf");
		// Must run before getVersionName on the next line, which reads mPackageManager.
		mPackageManager = getPackageManager();
		String version = "版本号：" + getVersionName();
		System.out.println(getVersionName());
		mVersion = (TextView) findViewById(com.alvoza.chinapaderstorehd.R.id.tv_version);
		mVersion.setText(version);
		mVersion.setTypeface(face);
		mUpdate = (Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btn_update);
		mUpdate.setOnClickListener(this);
		mBBS = (Button) findViewById(com.alvoza.chinapaderstorehd.R.id.btn_bbs);
		mBBS.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Update button: the model built here is not used further; the actual work is
		// checkUpdateApk.
		case com.alvoza.chinapaderstorehd.R.id.btn_update:
			SoftItemModel mSoftModel = new SoftItemModel();
			mSoftModel.setParams(params);

			checkUpdateApk();
			break;
		// Forum button: the bbs_address string resource is opened with ACTION_VIEW, so the system
		// picks the app that handles the link.
		case com.alvoza.chinapaderstorehd.R.id.btn_bbs:
			String bbsUrl = getResources()
					.getString(com.alvoza.chinapaderstorehd.R.string.bbs_address);
			Uri myBlogUri = Uri.parse(bbsUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, myBlogUri);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 增加检测APK版本更新功能
	 */
	public void checkUpdateApk() {

		// The installed version name is appended as a query parameter, so the server decides
		// whether a newer build exists.
		String commenturl = "http://update.example/android/upgrade_pad.php?version="
				+ getVersionName();
		final HttpPost request = new HttpPost(commenturl);
		updatePath = null;
		new Thread() {

			@Override
			public void run() {
				String tipMsg = "";
				boolean isOk = false;
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(request);
					// A non-200 status, or a flag other than "0" or "1", leaves tipMsg empty and
					// isOk false, so an alert with an empty message still appears.
					if (response.getStatusLine().getStatusCode() == 200) {

						String result = EntityUtils.toString(response
								.getEntity());
						if (result != null) {
							Log.e("result", result);
							JSONObject jobj = new JSONObject(result);
							String updateFlag = jobj.getString("flag");
							System.out.println(updateFlag);
							if ("0".equals(updateFlag)) {
								tipMsg = "已经是最新版本";
							} else if ("1".equals(updateFlag)) {

								 // Only flag "1" records an address and enables the update
								 // callback.
								 updatePath = jobj.getString("updatePath");
								tipMsg = "有新版本";
								isOk=true;
							}
						}
					}
					httpclient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					tipMsg = "网络访问异常";
					e.printStackTrace();
				} catch (IOException e) {
					tipMsg = "网络中断";
					e.printStackTrace();
				} catch (JSONException e) {
					tipMsg = "协议错误";
					e.printStackTrace();
				}
				// Posting through the handler moves the alert to the thread that created it; the
				// OK button runs updateApk only when isOk is true.
				handlerAlertMsg(handler, "提示", tipMsg,
						isOk?new Runnable() {

							@Override
							public void run() {
								updateApk(updatePath);
								
							}
						}:null);
			}

		}.start();
	}

	public void updateApk(final String url) {

		// Null, blank or non-http addresses are ignored without a message.
		if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
			final String s = url.replace("\\", "");
			// 此时到更新界面
			// 新建一个Intent，store UpdateService在startService生命周期会用到
			Intent intent = new Intent(About.this, UpdateService.class);
			intent.putExtra("url", s);
			startService(intent);
		}

	}

}
