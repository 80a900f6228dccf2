/*
 * Registration screen that checks username, password, confirmation and email locally, then posts
 * them as a UTF-8 form on a background thread. The reply's JSON message code is turned into a user
 * text, which handlerAlertMsg shows through the shared handler. Only on success does the alert's
 * callback finish the activity. Failed checks show an alert at once without any network call.
 * onResume and onPause forward to MobclickAgent.
 */
package com.zenvinor.market4pad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alvoza.chinapaderstorehd.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private EditText edUsername = null;
	private EditText edPassword = null;
	private EditText edPassword2 = null;
	private EditText edEmail = null;
	/**
	 * Created on the UI thread with the activity. It is passed to handlerAlertMsg so the worker
	 * thread can hand its result back to this thread.
	 */
	private Handler handler = new Handler();

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_register);

		Button btnRegister = (Button) findViewById(R.id.login_register);
		edUsername = (EditText) findViewById(R.id.register_username);
		edPassword = (EditText) findViewById(R.id.register_password);
		edPassword2 = (EditText) findViewById(R.id.register_password2);
		edEmail = (EditText) findViewById(R.id.register_email);
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doRegister(edUsername.getText().toString(), edPassword.getText()
						.toString(), edPassword2.getText().toString(),
						edEmail.getText().toString());
			}
		});

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinished();
			}
		});
	}

	private void doFinished() {
		finish();
	}

	/**
	 * Checks run in order and the first failure sets the message. Username length is counted in
	 * GBK bytes, so a Chinese character counts as 2: three such characters make 6 and pass, while
	 * "abcde" makes 5 and fails. If GBK is unavailable, the platform default encoding is used
	 * instead.
	 */
	private void doRegister(String username, String password, String password2,
			String email) {
		String tipMsg = "";
		if (username == null || username.length() == 0) {
			tipMsg = "用户名不能为空";
		} else if (password == null || password.length() == 0) {
			tipMsg = "密码不能为空";
		} else if (email == null || email.length() == 0) {
			tipMsg = "邮箱不能为空";
		} else if (!password.equals(password2)) {
			tipMsg = "两次输入的密码不一致";
		}
		else
			{
				try {
					if (username.getBytes("GBK").length < 6 || username.getBytes("GBK").length > 15) {
						tipMsg = "用户名为6-15个字符";
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					if (username.getBytes().length < 6 || username.getBytes().length > 15) {
						tipMsg = "用户名为6-15个字符";
					}
				}
			}

		// A non-empty message means a local check failed, so no request is sent.
		if (tipMsg.length() > 0) {
			AlertDialog d = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(tipMsg)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			d.show();
		} else {
			final String commenturl = "http://bbs.appstore.example/uc_server/register.php";
			final List<NameValuePair> pars = new ArrayList<NameValuePair>();

			// Request and parameters are final so the anonymous thread below can use them.
			final HttpPost request = new HttpPost(commenturl);

			pars.add(new BasicNameValuePair("username", username));
			pars.add(new BasicNameValuePair("password", password));
			pars.add(new BasicNameValuePair("email", email));

			new Thread() {
				public void run() {
					String tipMsg = "";
					boolean isOk = false;
					try {
						HttpEntity entity = new UrlEncodedFormEntity(pars,
								HTTP.UTF_8);
						request.setEntity(entity);

						final HttpClient client = new DefaultHttpClient();
						final HttpResponse response = client.execute(request);
						// Only a 200 reply is read. Its "message" of "0" means success, "1" empty
						// name or password, "2" name taken, and anything else is shown as ErrCode
						// plus the code.
						if (response.getStatusLine().getStatusCode() == 200) {
							String result = EntityUtils.toString(response
									.getEntity());
							if (result != null) {
								JSONObject jsonObj = new JSONObject(result);
								String message = jsonObj.getString("message");
								if ("0".equals(message)) {
									tipMsg = "注册成功";
									isOk = true;
								} else if ("1".equals(message)) {
									tipMsg = "用户名或密码不能为空";
								} else if ("2".equals(message)) {
									tipMsg = "用户名已存在";
								} else {
									tipMsg = "ErrCode=" + message;
								}
							}
						} else {
							tipMsg = "网络访问异常";
						}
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

					// On success a runnable closing this screen is passed along; otherwise null,
					// so the alert only dismisses itself.
					handlerAlertMsg(handler, "提示", tipMsg, isOk ? new Runnable() {
						public void run() {
							doFinished();
						}
					} : null);
				};
			}.start();
		}

	}
}
