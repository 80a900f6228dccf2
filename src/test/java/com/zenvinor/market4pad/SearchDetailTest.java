/*
 * Drives search from Home's search box, the Detail page reached from a result or from an app id
 * alone, the screenshot viewer, the comments, and the download button's states. Every test starts
 * from home(), which opens Home at position 11 and starts its pending service. Results and Detail
 * are then read as whichever activity Home's local manager currently hosts. Download progress is
 * read from SaveDownLoadState.downloadTask, a static list shared with the download code.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.model.DownLoadTask;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search from Home's box, Detail with its screenshots, and its download states. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailTest {

	private Home home() {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 11));
		Host.startNextService();
		return home;
	}

	private Activity search(Home home, String words) {
		((EditText) home.findViewById(R.id.etsearchtext)).setText(words);
		home.findViewById(R.id.btn_search).performClick();
		// Search replaces Home's current activity, so the result is whatever Home hosts after the
		// click; a search that is ignored leaves the earlier activity in place.
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens Detail by appid alone, as an ad's tap does. */
	private Detail detail(Home home, String appid) {
		// Clearing the centre and all local activities makes each call build a new Detail, which
		// the download test needs in order to see the updated button.
		Home.layout_center.removeAllViews();
		home.getLocalActivityManager().removeAllActivities();
		Home.layout_center.addView(home.getLocalActivityManager().startActivity("detail",
				new Intent(home, Detail.class).putExtra("appid", appid)).getDecorView());
		Detail d = (Detail) home.getLocalActivityManager().getCurrentActivity();
		// Detail counts as ready once the app name label is filled.
		Host.waitUntil(() -> text(d, R.id.tv_appname).length() > 0);
		return d;
	}

	private static DownLoadTask task(String id) {
		// Copying first keeps the walk off the live list, which the download work may change in
		// the meantime.
		for (DownLoadTask t : new ArrayList<DownLoadTask>(SaveDownLoadState.downloadTask)) {
			if (t.getId().equals(id)) {
				return t;
			}
		}
		// Null while the id has not been queued yet.
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void searchOpensDetailWithScreenshotsAndComments() {
		Home home = home();
		Activity results = search(home, "主题");
		GridView grid = (GridView) results.findViewById(R.id.grid);
		Host.waitUntil(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity d = home.getLocalActivityManager().getCurrentActivity();
		Gallery gallery = (Gallery) d.findViewById(R.id.gallery);
		// The gallery is ready only once all three screenshots have arrived, which is when the
		// third item is non-null.
		Host.waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 3
				&& gallery.getAdapter().getItem(2) != null);
		assertEquals("Theme Garden 主题花园", text(d, R.id.tv_appname));
		assertEquals("大小:4.2MB 版本:2.1.0 下载:15320", text(d, R.id.tv_appsize) + " "
				+ text(d, R.id.tv_appverson) + " " + text(d, R.id.tv_downcount));
		assertEquals("Seasonal themes and wallpapers for the home screen.", text(d, R.id.tv_appintroduce));
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.rb_ratingBar1)).getRating(), 0f);
		assertEquals(View.VISIBLE, d.findViewById(R.id.img_qing).getVisibility());
		assertEquals(240, ((Bitmap) gallery.getAdapter().getItem(0)).getWidth());

		// Tapping a screenshot starts the viewer outside Home. Its image must be the same
		// 240-pixel-wide bitmap, and tapping it must finish the viewer.
		gallery.getChildAt(0).performClick();
		Activity picture = Host.startNextActivity();
		ImageView big = (ImageView) picture.findViewById(R.id.getbitmapview);
		assertEquals(240, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
		big.performClick();
		assertTrue(picture.isFinishing());

		// pl_join opens the comments inside Home for the same app.
		d.findViewById(R.id.pl_join).performClick();
		CommentActivity comments = (CommentActivity) home.getLocalActivityManager().getCurrentActivity();
		assertEquals("Theme Garden 主题花园", text(comments, R.id.tv_appname));
	}

	@Test
	public void emptyBoxToastsAndNoMatchSaysSo() {
		Home home = home();
		Activity before = home.getLocalActivityManager().getCurrentActivity();
		// Blank input of two spaces must not search: the hosted activity stays the same and a
		// toast asks for input.
		assertTrue(search(home, "  ") == before);
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		Activity results = search(home, "没有这个");
		Host.waitUntil(() -> results.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
		// The no-data label quotes the query and ends with a space.
		assertEquals("没有搜索到'没有这个'相关软件 ", text(results, R.id.txt_nodata));
	}

	@Test
	public void detailByAppidShowsQueuedThenFinished() throws Exception {
		Home home = home();
		Detail d = detail(home, "133");
		assertEquals("Ninja Run 忍者快跑", text(d, R.id.tv_appname));
		assertEquals("下载安装", text(d, R.id.btn_download));
		// The label changes at the click itself, before the task appears in the list.
		d.findViewById(R.id.btn_download).performClick();
		assertEquals("下载中", text(d, R.id.btn_download));
		long deadline = System.currentTimeMillis() + 15000; // as Host.waitUntil, without running the looper
		while (task("133") == null) {
			assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
			Thread.sleep(10); // being queued; the looper runs again only in detail()
		}
		// A new Detail for the queued app must show the downloading label, and once the task
		// reaches Down_State_install it must show the install label.
		assertEquals("下载中", text(detail(home, "133"), R.id.btn_download));
		Host.waitUntil(() -> task("133").getState() == SaveDownLoadState.Down_State_install);
		assertEquals("安装", text(detail(home, "133"), R.id.btn_download));
	}

	@Test
	public void anIncompleteAnswerClosesTheWaitAndSaysSo() {
		Home home = home();
		home.getSharedPreferences("URL", Context.MODE_PRIVATE).edit() // the answer as a fetch keeps it
				.putString("http://www.appstore.example/android/detail.php?id=133", "{\"id\":\"133\"}").commit();
		// An AppInfo holding only its id leads the second intent to the same incomplete answer
		// through the app extra.
		AppInfo app = new AppInfo();
		app.setAppId("133");
		// Detail is opened both ways, by appid and by app. Each way must close its progress dialog
		// and toast the network error when the answer has only an id.
		for (Intent intent : new Intent[] { new Intent(home, Detail.class).putExtra("appid", "133"),
				new Intent(home, Detail.class).putExtra("app", app) }) {
			// Removing all local activities first makes each startActivity create a new Detail.
			home.getLocalActivityManager().removeAllActivities();
			home.getLocalActivityManager().startActivity("detail", intent);
			Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(home.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
			// The reset makes a missing toast in the second round fail, instead of finding the
			// first round's toast.
			ShadowToast.reset();
		}
	}
}
