/*
 * Base activity that other screens extend. It loads app lists from the network on a worker thread
 * and shows a shared progress dialog while waiting. Results come back through a Handler message:
 * arg1 is 1 on success, obj holds the list and arg2 the page count. Success is passed to the
 * registered OnGetNetDataLisenter; failure dismisses the progress dialog and offers the wireless
 * settings. Helpers also embed a Detail screen inside Home and show alerts from any thread.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.network.GetData;
import com.zenvinor.market4pad.view.FreshDialog;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	PopupWindow mPopupWindow;
	boolean boo = true;
	boolean dialogShown = false;
	protected static final int PROGRESS_DIALOG = 1;
	/**
	 * Created lazily by onCreateDialog when showDialog(PROGRESS_DIALOG) is first called;
	 * setDisMissDialog relies on it existing.
	 */
	ProgressDialog dialog;
	OnGetNetDataLisenter onGetNetDataLisenter;

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog result = null;
		switch (id) {
		case PROGRESS_DIALOG:
			// The activity caches the returned dialog, so this branch runs once per
			// PROGRESS_DIALOG instance.
			dialog = FreshDialog.showProgressDialog(this,
					R.string.dialog_waiting);
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// The only place dialogShown is changed in this class.
					dialogShown = false;

				}
			});
			result = dialog;
		}
		return result;

	}

	public void showToast(String s) {

		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any arg1 other than 1, including a missing body or a parse error, takes the failure
			// branch.
			if (msg.arg1 == 1) {
				ArrayList<AppInfo> list = (ArrayList<AppInfo>) msg.obj;
				int maxPage = msg.arg2;
				// setOnGetNetDataListener must have been called before a successful result
				// arrives.
				onGetNetDataLisenter.OnSetGridViewAdapterList(list, maxPage);
				setDisMissDialog();
			} else {
				setDisMissDialog();
				ShowNetDialog();
			}
		};
	};

	/**
	 * 获取数据线程
	 * 
	 * @param url
	 */
	public void getapplist(final String url, final GridviewAdapter gvadapter,
			final boolean isappend) {
		// Shows the progress dialog before the thread starts, so the dialog exists when the
		// handler later dismisses it.
		showDialog(PROGRESS_DIALOG);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = GetData.getData(BaseActivity.this, url);
				if (json == null) {
					Message msg = handler.obtainMessage();
					msg.arg1 = 0;
					handler.sendMessage(msg);
				} else {
					try {
						JSONObject jb = new JSONObject(json);

						int num = jb.getInt("pageCount");
						Log.v("menu", "num " + num);
						JSONArray jsonarray = jb.getJSONArray("items");
						ArrayList<AppInfo> applist = new ArrayList<AppInfo>();
						// In append mode, the adapter's current items come first, e.g. 20 shown
						// plus 10 fetched gives a 30-item list.
						if (gvadapter.getList() != null && isappend) {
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
							// An empty value keeps a single empty entry; otherwise the first
							// character is dropped before splitting on '|', e.g. "|a|b" becomes
							// ["a","b"].
							if (authen.length() < 1) {
								appinfo.setQac(authen.split("\\|"));
							} else {
								appinfo.setQac(authen.substring(1).split("\\|"));
							}
							appinfo.setDownloadTimes(emp.getString("onclick"));
							appinfo.setRate(emp.getInt("infopfen"));
							applist.add(appinfo);
						}

						Message msg = handler.obtainMessage();
						msg.obj = applist;
						msg.arg1 = 1;
						msg.arg2 = num;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.arg1 = 0;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	public void setDisMissDialog() {
		// Dismisses only if the dialog is showing, so calling it twice does no harm.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * @function 显示网络设置对话框
	 */
	private void ShowNetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
		builder.setTitle(R.string.net_error_title); // 设置标题
		builder.setMessage(R.string.net_error_message); // 设置内容
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		// 设置确定按钮
		builder.setPositiveButton(R.string.delete_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 开启无线配置界面
						Intent intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
						// Settings are started through Home.home rather than this activity.
						Home.home.startActivity(intent);
					}
				});
		// 设置取消按钮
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
	 * 网络数据接口
	 * 
	 * @param listener
	 */
	public void setOnGetNetDataListener(OnGetNetDataLisenter listener) {
		onGetNetDataLisenter = listener;
	}

	/**
	 * 设置detail内容
	 * 
	 * @param activity
	 * @param appinfo
	 */
	public void setDetailFor(Activity activity, AppInfo appinfo) {
		// Replaces whatever fills Home's center area with a Detail screen that receives appinfo as
		// the "app" extra.
		Home.tindex = 5;
		Home.layout_center.removeAllViews();

		Intent intent = new Intent(Home.home, Detail.class);
		intent.putExtra("app", appinfo);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// All embedded activities are destroyed first, so only the new "detail" one stays in the
		// group.
		Home.home.getLocalActivityManager().removeAllActivities();
		Window subActivity = Home.home.getLocalActivityManager()
				.startActivity("detail", intent);
		// The embedded window's decor view is added to fill the center layout.
		Home.layout_center.addView(subActivity.getDecorView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

	}

	/**
	 * 
	 * @function 判断网络状态
	 * 
	 */
	public boolean CheckNetState() {
		// 判断手机是否连接网络
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = connectivity.getActiveNetworkInfo();
		// True only when an active network exists and reports connected.
		return (workinfo != null && workinfo.isConnected());
	}

	/**
	 * 错误消息提示对话框
	 * 
	 * @param handler
	 *            handler对象
	 * @param title
	 *            错误提示标题
	 * @param errorInfo
	 *            提示内容
	 * @param callback
	 *            点击确定后执行，可为null
	 */
	public void handlerAlertMsg(final Handler handler, final String title,
			final String errorInfo,final Runnable callback) {
		// Posting through the given handler lets this be called from a worker thread, as
		// checkUpdateApk does.
		handler.post(new Runnable() {

			@Override
			public void run() {

				AlertDialog d = new AlertDialog.Builder(BaseActivity.this)
						.setTitle(title).setMessage(errorInfo)
						.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The callback runs only from the OK button; dismissing the dialog
								// any other way skips it.
								if(callback!=null){
									callback.run();
								}								
							}
						}).create();
				d.show();
			}

		});

	}
	
}
