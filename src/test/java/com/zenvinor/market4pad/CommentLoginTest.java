/*
 * Robolectric tests that drive the login, comment and register pages Home embeds, checking views,
 * toasts, dialogs, the USER preferences and the comment total the server holds. Each test calls
 * Host.prepare, launches Home with a "position" extra and runs the service Home starts.
 * Host.waitUntil takes a condition, and the test goes on once that condition holds, so background
 * requests have time to update the UI. The helpers read Home's embedded activity, fill text
 * fields, and submit the login form, waiting for its result.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.CommentModle;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments, login, logout and register against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentLoginTest {

	/**
	 * Home shows its sections through a LocalActivityManager, so the page on screen is the
	 * manager's current activity, not Home itself.
	 */
	private static Activity current(Home home) {
		return home.getLocalActivityManager().getCurrentActivity();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static TextView login(Activity login, String name, String password) {
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_login).performClick();
		TextView error = (TextView) login.findViewById(R.id.login_error);
		// The error view becoming visible marks the end of an attempt, so login returns only after
		// an answer, and even a successful login waits for it.
		Host.waitUntil(() -> error.getVisibility() == View.VISIBLE);
		return error;
	}

	private static int storedComments(String appid) throws Exception {
		// Asks the server directly for its comment total, so the check does not depend on what the
		// list shows.
		try (InputStream in = new URL("http://www.appstore.example/android/pinglun.php?id=" + appid).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("total");
		}
	}

	@Test
	public void commentsAskLoginThenComeBackAndSubmitReloads() throws Exception {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 11));
		Host.startNextService();
		// The Detail page for app 106 is started through Home's own LocalActivityManager and put
		// in its center layout by hand.
		Home.layout_center.removeAllViews();
		Home.layout_center.addView(home.getLocalActivityManager().startActivity("detail",
				new Intent(home, Detail.class).putExtra("appid", "106")).getDecorView());
		// Waiting until pl_join has a click listener keeps the click from landing before the page
		// has wired it.
		Host.waitUntil(() -> current(home).findViewById(R.id.pl_join).hasOnClickListeners());
		current(home).findViewById(R.id.pl_join).performClick();
		Activity comments = current(home);
		comments.findViewById(R.id.submit).performClick();
		// Submitting while logged out shows a dialog, and its positive button leads to the login
		// page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> current(home) instanceof LoginActivity);
		login(current(home), "平板用户01", "abc123");
		Activity back = current(home);
		// After login the comments page is current again, and its list reloads to show the one
		// comment already stored.
		assertTrue(back instanceof CommentActivity);
		ListView list = (ListView) back.findViewById(R.id.list);
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		((RatingBar) back.findViewById(R.id.rb_myratingBar)).setRating(4);
		type(back, R.id.comment_edit, "计算很准 good");
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertSame(back, current(home)); // only Back leaves the comments
		back.findViewById(R.id.submit).performClick();
		// The new comment is listed first, and the server total goes from 1 to 2.
		Host.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("计算很准 good", ((CommentModle) list.getAdapter().getItem(0)).getComment_content());
		assertEquals(2, storedComments("106"));

		type(back, R.id.comment_edit, "again");
		back.findViewById(R.id.submit).performClick();
		// A second submission right away is refused with the 15-second frequency toast, and the
		// server total stays at 2.
		Host.settle(300);
		assertEquals("评论太频繁，请15秒后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(2, storedComments("106"));
	}

	@Test
	public void loginFromMenuShowsMessagesStoresUserAndLogsOut() {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 8));
		Host.startNextService();
		Activity login = current(home);
		TextView error = login(login, "", "");
		assertEquals("用户名和密码不能为空", error.getText().toString());
		// The error text is drawn in opaque red, ARGB 0xffff0000.
		assertEquals(0xffff0000, error.getCurrentTextColor());
		assertEquals("用户名或密码错误", login(login, "demo_user", "bad").getText().toString());
		login(login, "demo_user", "demo123");
		// A successful login stores the id in the private USER preferences, puts the name in
		// Home's user label and shows the logout button.
		assertEquals("10001", home.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("userid", null));
		assertEquals("demo_user", Home.user_tip.getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_logout).getVisibility());

		// Opening the login section again while logged in shows the login button as a logout
		// button. Clicking it clears userid and brings back btn_user.
		Home again = Host.launch(Home.class, new Intent().putExtra("position", 8));
		Button logout = (Button) current(again).findViewById(R.id.login_login);
		assertEquals("注销", logout.getText().toString());
		logout.performClick();
		assertNull(again.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("userid", null));
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_user).getVisibility());
	}

	@Test
	public void registerChecksInputAndStandInAnswersThenLogsIn() {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 8));
		Host.startNextService();
		Activity login = current(home);
		login.findViewById(R.id.login_register).performClick();
		Activity register = Host.startNextActivity();
		// Each row gives the user name, password, repeated password, email and expected dialog
		// message, all entered on the same form in order. The rows cover an empty name, an empty
		// password, names of 5 and 16 characters against the 6-15 rule, an empty email, passwords
		// that don't match, a name of spaces, a name differing from demo_user only in case, and
		// finally a success.
		String[][] cases = { { "", "pw", "pw", "e@x", "用户名不能为空" }, { "newuser1", "", "", "e@x", "密码不能为空" },
				{ "abcde", "pw", "pw", "e@x", "用户名为6-15个字符" }, { "newuser1", "pw", "pw", "", "邮箱不能为空" },
				{ "abcdefghijklmnop", "pw", "pw", "e@x", "用户名为6-15个字符" }, { "newuser1", "pw", "px", "e@x", "两次输入的密码不一致" },
				{ "      ", "pw", "pw", "e@x", "用户名或密码不能为空" }, { "Demo_User", "pw", "pw", "e@x", "用户名已存在" },
				{ "新用户", "pw1", "pw1", "n@x", "注册成功" } };
		for (String[] c : cases) {
			type(register, R.id.register_username, c[0]);
			type(register, R.id.register_password, c[1]);
			type(register, R.id.register_password2, c[2]);
			type(register, R.id.register_email, c[3]);
			register.findViewById(R.id.login_register).performClick();
			// The latest dialog's message must equal this row's text, so each row waits for its
			// own answer.
			Host.waitUntil(() -> c[4].equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		}
		// Confirming the success dialog finishes the register page, and the new account can log in
		// at once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitUntil(register::isFinishing);
		login(login, "新用户", "pw1");
		assertEquals("新用户", Home.user_tip.getText().toString());
	}
}
