/*
 * Shows one app's details and its comments, and lets a logged-in user rate and comment on it. The
 * app arrives as the "app" intent extra, and every later network call reads its id and class id.
 * Comments and submissions run on background threads. The threads report back through Handlers, so
 * the views are only touched on the main thread. A submission sends the rating first and the
 * comment second, and both must succeed. On success the list is reloaded. Without a saved user id,
 * the user is offered a switch to LoginActivity inside Home's center layout.
 */
package com.zenvinor.market4pad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.image.SmartImageView;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.model.CommentModle;
import com.zenvinor.market4pad.network.GetData;
import com.alvoza.chinapaderstorehd.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private AppInfo app = null;
	private SmartImageView appLogoimg;
	private TextView appName;
	private TextView downloadCount;
	private TextView appSize;
	private TextView appVerson;
	private RatingBar ratingbar;
	private Button btn_download;
	private ListView list;

	private TextView commentnum;

	private ArrayList<CommentModle> cmlist = null;
	private Button pl_join;
	private RatingBar mRatingbar;
	/**
	 * Whole stars only: the float rating is truncated, so 3.5 stars is sent as 3.
	 */
	private int userrate;

	/**
	 * Filled only by getSavedUserId. Both submit methods read this field, so the id must be looked
	 * up before Startthread runs.
	 */
	private String userid;

	private Button submit;
	private EditText comment_edit;
	/**
	 * Time of the last accepted or rejected submit tap. A value of 0 means nothing has been
	 * submitted yet.
	 */
	private long lasttime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment);
		InitView();

		GettData();

	}

	private void InitView() {
		appLogoimg = (SmartImageView) findViewById(R.id.img_applogo);
		appName = (TextView) findViewById(R.id.tv_appname);
		downloadCount = (TextView) findViewById(R.id.tv_downcount);
		commentnum = (TextView) findViewById(R.id.pl_num);
		appSize = (TextView) findViewById(R.id.tv_appsize);
		appVerson = (TextView) findViewById(R.id.tv_appverson);

		ratingbar = (RatingBar) findViewById(R.id.rb_ratingBar1);

		btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);

		pl_join = (Button) findViewById(R.id.pl_join);

		mRatingbar = (RatingBar) findViewById(R.id.rb_myratingBar);

		mRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {

				userrate = (int) rating;
			}
		});

		comment_edit = (EditText) findViewById(R.id.comment_edit);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		list = (ListView) findViewById(R.id.list);
	}

	private void GettData() {

		// Must run after InitView, because it writes into the views found there. The app stored
		// here is also what the download button and the back key pass on.
		app = (AppInfo) this.getIntent().getSerializableExtra("app");
		// A state of -1 shows the downloading text, and any state of 0 or more shows the install
		// text. Other values keep the layout's original button text.
		int state = Home.TaskContais(app);
		if (state == -1) {
			btn_download.setText(R.string.onclick_downing);
		} else if (state > -1) {
			btn_download.setText(R.string.down_install);
		}
		appLogoimg.setImageUrl("http://www.appmarket.example/" + app.getLogoUrl(),
				R.drawable.monkey, R.drawable.monkey);
		appName.setText(app.getAppName());
		downloadCount.setText("下载:" + app.getDownloadTimes());
		appSize.setText("大小:" + app.getAppSize());
		appVerson.setText("版本:" + app.getVersionName());
		// This grade count is shown until the comments load, and then it is replaced by the number
		// of comments fetched.
		commentnum.setText(app.getGradeCount());
		ratingbar.setRating(app.getRate());
		getCommentData2Adapter(app);

	};


	private CommentAdapter adapter;

	private void getCommentData2Adapter(final AppInfo ai) {
		// Every message the handler below receives dismisses this dialog, so each path in the
		// thread must send exactly one message.
		showDialog(PROGRESS_DIALOG);
		final Handler mhandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				dismissDialog(PROGRESS_DIALOG);
				// A value of 1 means the JSON parsed and cmlist holds the first page. Any other
				// value shows the network error toast.
				if (msg.what == 1) {
					adapter = new CommentAdapter(CommentActivity.this, cmlist);
					if (cmlist != null) {
						commentnum.setText(cmlist.size() + "");
					}
					list.setAdapter(adapter);
				} else {
					Toast.makeText(CommentActivity.this, getString(R.string.neterror), Toast.LENGTH_SHORT)
							.show();
				}
				return;
			};

		};

		// Only the first page of 10 comments is ever requested here.
		new Thread(new Runnable() {

			public void run() {

				try {
					String texturl = "http://www.appmarket.example/android/pinglun.php?pageSize=10&currentPage=1&id="
							+ ai.getAppId() + "&classid=" + ai.getClassid();
					String jsontext = GetData.getData(CommentActivity.this,
							texturl);

					if (jsontext != null) {
						JSONObject json = new JSONObject(jsontext);

						JSONArray jsonarray = json.getJSONArray("items");
						cmlist = new ArrayList<CommentModle>();
						for (int i = 0; i < jsonarray.length(); i++) {
							CommentModle cm = new CommentModle();

							// Each entry of "items" must carry "username" and "saytext". A missing
							// key throws JSONException and turns the whole load into an error.
							JSONObject emp = (JSONObject) jsonarray.opt(i);
							cm.setUsername(emp.getString("username"));
							// The comment text is URL-encoded in the response and decoded as UTF-8
							// before it is shown.
							try {
								cm.setComment_content(URLDecoder.decode(
										emp.getString("saytext"), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The entry is added even when decoding fails, in which case its
							// content is never set.
							cmlist.add(cm);
						}

						Message mesage = mhandler.obtainMessage();
						mesage.what = 1;
						mhandler.sendMessage(mesage);

					} else {
						Message mesage = mhandler.obtainMessage();
						mesage.what = 0;
						mhandler.sendMessage(mesage);

					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					Message mesage = mhandler.obtainMessage();
					mesage.what = 0;
					mhandler.sendMessage(mesage);
				}

			}
		}).start();

	}

	class CommentAdapter extends BaseAdapter {
		ArrayList<CommentModle> list;

		public CommentAdapter(Context con, ArrayList<CommentModle> list) {
			this.context = con;
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		Context context;
		public LayoutInflater mInflater;

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through convertView. Both text views are looked up again on each call
		 * and overwritten, so no stale row content remains.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_item_comment,
						null);
			}

			TextView username = (TextView) convertView
					.findViewById(R.id.username);
			TextView comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);

			username.setText(list.get(position).getUsername());
			comment_content.setText(list.get(position).getComment_content());

			return convertView;
		}

	}

	public void onClick(View v) {

		// Every view registered with this listener is a Button, so the cast holds.
		Button btn = (Button) v;
		if (v == btn_download) {

			// The button's current text decides the action. The first tap queues the download and
			// switches to the downloading text. After that, the text no longer matches the first
			// check, so further taps do not queue it again.
			if (btn.getText().toString().equals(getString(R.string.download_install))) {

				Home.AddDownLoadTask(app);
				btn.setText(R.string.onclick_downing);
			} else if (btn.getText().toString().equals(getString(R.string.down_install))) {
				Home.AddDownLoadTask(app);
			}
		} else if (v.getId() == R.id.pl_join) {

		} else if (v == submit) {
			// getSavedUserId also stores the id in userid, which SubmitRate and
			// SubmitCommentContent need.
			if (getSavedUserId() != null) {
				Startthread();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.dialog_nologin);
				builder.setMessage(R.string.dialog_advice);
				builder.setPositiveButton(R.string.dialog_yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								// Clears Home's local activities and its center layout, then shows
								// LoginActivity's window there, passing the same app along.
								Home.tindex = 5;
								Home.layout_center.removeAllViews();
								Intent intent = new Intent(Home.home,
										LoginActivity.class);
								intent.putExtra("app", CommentActivity.this.app);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Home.home.getLocalActivityManager()
										.removeAllActivities();
								Window subActivity = Home.home
										.getLocalActivityManager()
										.startActivity("LoginActivity", intent);

								Home.layout_center.addView(
										subActivity.getDecorView(),
										new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.FILL_PARENT,
												LinearLayout.LayoutParams.FILL_PARENT));

							}
						});
				builder.setNegativeButton(R.string.dialog_no,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();

			}

		}
	}

	private void Startthread() {

		// refuse a new submission within 15 seconds of the previous attempt
		if (lasttime == 0) {
			lasttime = System.currentTimeMillis();
		} else {

			long tempt = System.currentTimeMillis();
			long jiange = tempt - lasttime;
			if (jiange < 15 * 1000) {

				Toast.makeText(Home.home, R.string.submit_15_error, Toast.LENGTH_LONG).show();
				lasttime = System.currentTimeMillis();
				return;

			}
			lasttime = tempt;

		}

		// Runs on the main thread. An arg1 of 1 clears the input and reloads the comments, and any
		// other value shows the failure toast.
		final Handler h1 = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				int arg1 = msg.arg1;

				if (arg1 == 0) {
					Toast.makeText(CommentActivity.this, "提交失败", Toast.LENGTH_LONG)
							.show();

				} else {
					comment_edit.setText("");
					// The submit changed the store's answers: drop the cached ones so the list reloads from it.
					getSharedPreferences("URL", MODE_PRIVATE).edit().clear().commit();
					getCommentData2Adapter(app);
					Toast.makeText(CommentActivity.this, "提交成功", Toast.LENGTH_LONG)
							.show();

				}

			};

		};

		new Thread(new Runnable() {

			public void run() {
				boolean rateissucced = false;
				boolean content = false;

				int mark = 0;
				try {

					// The rating is sent first. A JSONException from it skips the comment and
					// reports failure. Otherwise both results must be true for mark to become 1.
					rateissucced = SubmitRate();
					content = SubmitCommentContent();

					if (rateissucced && content) {
						mark = 1;
					}

					Message message = h1.obtainMessage();
					message.arg1 = mark;
					h1.sendMessage(message);
				} catch (Exception e) {

					e.printStackTrace();

					Message message = h1.obtainMessage();
					message.arg1 = 0;
					h1.sendMessage(message);

				}

			}
		}).start();

	}


	/**
	 * Sends the rating as a GET request and counts it as accepted only when the response JSON's
	 * "message" equals "1". It returns false without a request when CheckNetState reports no
	 * network.
	 */
	private boolean SubmitRate() throws JSONException {

		boolean issucced = false;
		boolean netstate = CheckNetState();
		if (netstate) {

			String rateurl = "http://www.appmarket.example/e/enews/indexscore.php?classid="
					+ app.getClassid()
					+ "&id="
					+ app.getAppId()
					+ "&fen="
					+ userrate + "&userid=" + userid;

			String result = GetData.getData(this, rateurl);

			if (result != null) {

				JSONObject object = new JSONObject(result);

				if (object.getString("message").equals("1")) {

					issucced = true;
				}

			}
		}

		return issucced;

	}

	/**
	 * Only the back key is handled here. It replaces the center layout with Detail for the same
	 * app, and every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("menu", "****************onKeyDown");
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Home.tindex = 5;
		Home.layout_center.removeAllViews();
		Intent intent = new Intent(Home.home, Detail.class);
		intent.putExtra("app", app);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Home.home.getLocalActivityManager().removeAllActivities();
		Window subActivity = Home.home.getLocalActivityManager().startActivity(
				"detail", intent);

		Home.layout_center.addView(subActivity.getDecorView(),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		// Returning false after the switch means the event is not reported as consumed.
		return false;
	}

	private boolean SubmitCommentContent() {
		boolean issucced = false;

		boolean netstate = CheckNetState();
		if (netstate) {
			// The text is percent-encoded as GBK first. The UTF-8 form entity below then encodes
			// that string again as the "saytext" value.
			String user_comment = comment_edit.getText().toString();
			String submit_content = "";

			try {

				submit_content = URLEncoder.encode(user_comment,
						"GBK");
				
			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
			}
			String url = "http://www.appmarket.example/e/enews/indexpl.php";

			List<NameValuePair> pars = new ArrayList<NameValuePair>();
			HttpPost request = new HttpPost(url);

			pars.add(new BasicNameValuePair("saytext", submit_content));
			pars.add(new BasicNameValuePair("id", app.getAppId()));
			pars.add(new BasicNameValuePair("classid", app.getClassid()));
			pars.add(new BasicNameValuePair("repid", "0"));
			pars.add(new BasicNameValuePair("userId", userid));

			try {
				// Every failure in building, sending or parsing the request lands in the catch
				// below, and the method then returns false.
				HttpEntity entity = new UrlEncodedFormEntity(pars, "UTF-8");
				request.setEntity(entity);
				HttpClient client = new DefaultHttpClient();

				HttpResponse re = client.execute(request);
				// Only a 200 response is parsed, and it counts as success when its "message"
				// equals "1".
				if (re.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(re.getEntity());
					if (result != null) {
						JSONObject object = new JSONObject(result);

						if (object.getString("message").equals("1")) {

							issucced = true;
						}

					}

				}
				client.getConnectionManager().shutdown();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return issucced;

	};

	/**
	 * Reads "userid" from the "USER" preferences and keeps it in the field. The result is null
	 * when no user is saved.
	 */
	private String getSavedUserId() {

		SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
		userid = sp.getString("userid", null);


		return userid;

	}

}
