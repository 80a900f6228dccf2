/*
 * Lets a user sign in to or out of the store account, keeping credentials in the USER preferences.
 * The login button doubles as sign-out when a userid is already saved, and onClick tells the two
 * modes apart by the button text. Sign-in posts the form from a worker thread through
 * getLoginInfo, parses the JSON reply and reports network and login states to a Handler. On the UI
 * thread that Handler shows the result text, saves credentials on success, refreshes Home's user
 * label and either returns to the comment page or sends a back key to Home.
 */
package com.zenvinor.market4pad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.market4pad.model.AppInfo;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button login;
	private TextView login_failed;
	private ProgressBar progress;
	private LinearLayout layout_loading;
	private EditText username;
	private EditText password;
	private Button register;
	/**
	 * Stays null until a successful reply supplies userId; the local variable in initView shadows
	 * it and leaves it untouched.
	 */
	private String userid = null;
	private String name = null;
	private String pw = null;
	private AppInfo ai = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		initView();
	}

	/** 页面初始化 **/
	private void initView() {
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_login);
		register = (Button) findViewById(R.id.login_register);
		login_failed = (TextView) findViewById(R.id.login_error);
		layout_loading = (LinearLayout) findViewById(R.id.login_loading_linear);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		// 判断注册用户是否已登录账号
		SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
		String userid = preferences.getString("userid", null);
		// A saved userid means someone is signed in: the fields are filled from the saved values
		// and the button switches to sign-out text.
		if (userid != null) {
			username.setText(preferences.getString("username", ""));
			password.setText(preferences.getString("password", ""));
			login.setText(R.string.zhuxiao);
		} else {
			login.setText(R.string.login_submit);
		}

		// A non-null app extra means the user came from a comment page, and after a successful
		// login the user is sent back there with it.
		ai = (AppInfo) getIntent().getSerializableExtra("app");
	}

	/** 返回评论界面 **/
	private void GoBackComment() {
		// Rebuilds Home's center area: clears its views and hosted activities, starts
		// CommentActivity under id "-6" with the same app, and fills the layout with its window.
		Home.tindex = 4;
		Home.layout_center.removeAllViews();
		Intent intent = new Intent(Home.home, CommentActivity.class);
		intent.putExtra("app", ai);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Home.home.getLocalActivityManager().removeAllActivities();
		Window subActivity = Home.home.getLocalActivityManager().startActivity("-6", intent);
		Home.layout_center.addView(subActivity.getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	/** 返回分类 **/
	private void GoBackYingyong() {
		Home.tindex = 1;
		Home.layout_center.removeAllViews();
		Intent intent = new Intent(Home.home, Yingyong.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Home.home.getLocalActivityManager().removeAllActivities();
		Window subActivity = Home.home.getLocalActivityManager().startActivity("0", intent);
		Home.layout_center.addView(subActivity.getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onClick(View v) {
		// Created in onClick on the UI thread, so handleMessage runs there and may touch views
		// even though the request finishes on a worker thread; arg1 carries the network state and
		// arg2 the login state.
		Handler loginh = new Handler() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int netstate = msg.arg1;
				int loginstate = msg.arg2;
				login_failed.setVisibility(View.VISIBLE);
				login_failed.setTextColor(getResources().getColor(R.color.red));
				// arg1 0 means no reply, 1 a parsed reply, and anything else, such as the -1 sent
				// on exceptions, shows the parse-error text; under arg1 1, arg2 0 is success, 2 a
				// rejection and 1 the empty-field case.
				if (netstate == 0) {
					login_failed.setText(R.string.neterror);
				} else if (netstate == 1) {
					if (loginstate == 0) {
						login_failed.setTextColor(getResources().getColor(R.color.green));
						login_failed.setText(R.string.login_succed);
						// The worker wrote userid and name before sending this message and pw was
						// set at click time, so all three are filled here.
						SharedPreferences preferences = getSharedPreferences(
								"USER", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("userid", userid);
						editor.putString("username", name);
						editor.putString("password", pw);
						editor.commit();
						Home.user_tip.setText(name);
						Home.user_tip.setVisibility(View.VISIBLE);
						Home.setStateLogin();
						Toast.makeText(LoginActivity.this, R.string.login_succed, Toast.LENGTH_LONG).show();
						// 判断页面关闭后回到的分类画面
						if (ai != null) {
							GoBackComment();
						} else {
							// With no app to return to, a synthetic back-key press is sent to
							// Home.
							Home.home.onKeyDown(KeyEvent.KEYCODE_BACK,
									new KeyEvent(KeyEvent.ACTION_DOWN,
											KeyEvent.KEYCODE_BACK));
						}
					} else if (loginstate == 2) {
						login_failed.setText(R.string.login_failed);
					} else {
						login_failed.setText(R.string.login_null);
					}
				} else {
					login_failed.setText(R.string.login_jsonerror);
				}
				layout_loading.setVisibility(View.INVISIBLE);
			}

		};
		if (v == login) {// 判断点击的按钮是否为登录按钮
			if (login.getText().toString().equals(getString(R.string.zhuxiao))) {// 注销登录账号
				SharedPreferences preferences = getSharedPreferences("USER",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Writing null removes these keys, so initView later finds no userid and shows the
				// login text.
				editor.putString("userid", null);
				editor.putString("username", null);
				editor.putString("password", null);
				editor.commit();
				Home.user_tip.setText("");
				Home.user_tip.setVisibility(View.INVISIBLE);
				username.setText("");
				password.setText("");
				login.setText(R.string.login_submit);
				Home.setStateLogout();
			} else {// 请求登录
				layout_loading.setVisibility(View.VISIBLE);
				login_failed.setVisibility(View.INVISIBLE);
				final String nameString = username.getText().toString();
				final String passString = password.getText().toString();
				this.pw = passString;
				// An empty username or password skips the network and reports arg1 1 and arg2 1,
				// which shows the empty-field text.
				if (nameString.length() < 1 || passString.length() < 1) {
					Message msg = loginh.obtainMessage();
					msg.arg1 = 1;
					msg.arg2 = 1;
					loginh.sendMessage(msg);

				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								String jsonlogin = getLoginInfo(nameString,passString);
								int netstate = 1;
								// Stays 2 (rejected) unless the reply's message equals "0".
								int loginstate = 2;
								if (jsonlogin == null) {// 判断网络请求是否成功
									netstate = 0;
								} else {
									netstate = 1;
									JSONObject jobj;
									// For a reply ending in {"message":"0","userId":"7"}, index
									// points at the m of the last message and index - 2 at the
									// opening brace; if message is absent, the negative index
									// makes substring throw, and the catch reports arg1 -1.
									if (jsonlogin.length() > 50) {
										int index = jsonlogin.lastIndexOf("message");// json没有格式化，此方法可截取从message到json结束的字符串，并加上json首字符{。
										jsonlogin = jsonlogin.substring(index - 2);
										jobj = new JSONObject(jsonlogin);
									} else {
										jobj = new JSONObject(jsonlogin);
									}
									String message = jobj.getString("message");
									if (message.equals("0")) {// 登录成功
										userid = jobj.getString("userId");
										name = nameString;
										loginstate = 0;
									}
								}
								Message msg = loginh.obtainMessage();
								msg.arg1 = netstate;
								msg.arg2 = loginstate;
								loginh.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Log.v("menu",
										"e.printstack " + e.getLocalizedMessage());
								// Any failure, including a missing JSON key, reaches the Handler
								// as arg1 -1, which shows the parse-error text.
								Message msg = loginh.obtainMessage();
								msg.arg1 = -1;
								loginh.sendMessage(msg);
							}
						}
					}).start();
				}
			}
		} else {
			// Any click other than on the login button opens registration with request code 1;
			// onActivityResult only passes the result to super.
			Intent intent = new Intent(Home.home, RegisterActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发送登录请求，获取JSON数据
	 * 
	 * @param name
	 *            用户名
	 * @param password
	 *            密码
	 * @return JSON数据
	 */
	private String getLoginInfo(String name, String password) {
		String result = null;
		// Returns null without a request when CheckNetState is false, and also on a non-200 status
		// or any exception; the caller treats null as a network failure. The username and password
		// go as a UTF-8 URL-encoded form.
		if (CheckNetState()) {
			String path = "http://bbs.padstore.example/uc_server/login.php";
			List<NameValuePair> pars = new ArrayList<NameValuePair>();
			HttpPost request = new HttpPost(path);
			pars.add(new BasicNameValuePair("username", name));
			pars.add(new BasicNameValuePair("password", password));
			try {
				HttpEntity entity = new UrlEncodedFormEntity(pars, "UTF-8");
				request.setEntity(entity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				int stateCode = response.getStatusLine().getStatusCode();
				if (stateCode == 200) {
					result = EntityUtils.toString(response.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
