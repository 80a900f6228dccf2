/*
 * Robolectric tests of Home's download queue at position 15. They cover apps queued from the
 * category grid downloading one after another, stored unfinished tasks resuming, a duplicate being
 * refused, and a finished task opening the installer. Task state lives in the downinfo and
 * filesize tables, joined on iid = sid, and in Home's statics, so each test empties both tables
 * and resets the statics first. seed inserts a task and its stored size, rows() reads every task
 * view, stored() lists the ids left in both tables, and served() fetches the bytes the server
 * sends.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.db.DBOpenHelper;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.AppInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * The server's file names, which are also the names the files get under
	 * SaveDownLoadState.downloadpath.
	 */
	private static final String APK1 = "com.example.themegarden_2.1.0.apk", APK2 = "com.example.iconpainter_1.3.apk";

	@Before
	public void freshStore() {
		Host.prepare();
		Home.CurrentDownLoadTaskId = -1; // the statics a finished Home leaves behind (tests share them)
		Home.isdown = false;
		// Both tables are emptied so no test sees tasks another test left behind.
		DBOpenHelper.getDB(Host.app()).execSQL("delete from downinfo");
		DBOpenHelper.getDB(Host.app()).execSQL("delete from filesize");
	}

	@Test
	public void queuedAppsDownloadOneAfterAnotherThenInstallAndDelete() throws Exception {
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 15));
		home.findViewById(R.id.btn_classic).performClick();
		home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.yulemeihua).performClick();
		GridView apps = (GridView) home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.hgridview);
		Host.waitUntil(() -> apps.getAdapter().getCount() > 1);
		TextView button = (TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.img_download_install);
		button.performClick();
		// The button switches to the downloading text as soon as it is clicked, before any bytes
		// arrive.
		assertEquals(home.getString(R.string.onclick_downing), button.getText().toString());
		apps.getAdapter().getView(1, null, apps).findViewById(R.id.img_download_install).performClick();
		Host.waitUntil(() -> Home.download_num.getText().toString().equals("2")); // Home's task badge
		home.findViewById(R.id.btn_downloadmg).performClick();
		// Both rows must show the finished progress text and the install button, and the first
		// file must equal the served bytes.
		Host.waitUntil(() -> rows().equals("下载完成/安装 下载完成/安装 "));
		File file = new File(SaveDownLoadState.downloadpath, APK1);
		assertArrayEquals(served(APK1), Files.readAllBytes(file.toPath()));

		// On a finished row, btn_left opens the saved file with the apk MIME type.
		Home.arryView.get(0).findViewById(R.id.btn_left).performClick();
		Intent install = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// btn_right asks for confirmation. Once confirmed, the task leaves the grid, its file is
		// deleted, and only task 102 remains stored.
		Home.arryView.get(0).findViewById(R.id.btn_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertEquals(1, DownLoadActivity.grid.getAdapter().getCount());
		assertFalse(file.exists());
		assertEquals("102", stored());
	}

	@Test
	public void unfinishedTasksCarryOnFromTheStoredSizeOrFromZeroWhenPastTheEnd() throws Exception {
		byte[] apk1 = served(APK1), apk2 = served(APK2);
		File file1 = new File(SaveDownLoadState.downloadpath, APK1);
		file1.getParentFile().mkdirs();
		Files.write(file1.toPath(), new byte[1000]); // the part stored before the app stopped
		// Each seed writes a downinfo row and a filesize row. Launching Home is enough to carry
		// both continue-state tasks to completion.
		seed("101", SaveDownLoadState.Down_State_continue, 1000);
		seed("102", SaveDownLoadState.Down_State_continue, apk2.length + 5); // a stored size past the file's end: the store answers 416
		Host.launch(Home.class, new Intent().putExtra("position", 15));
		Host.waitUntil(() -> rows().equals("下载完成/安装 下载完成/安装 "));
		// The expected bytes are the served file with its first 1000 bytes zeroed, because those
		// bytes came from the part written above, not from the server.
		System.arraycopy(new byte[1000], 0, apk1, 0, 1000); // Range: bytes=1000- fetched only the rest
		assertArrayEquals(apk1, Files.readAllBytes(file1.toPath()));
		// Task 102 starts over from zero and ends with the whole file.
		assertArrayEquals(apk2, Files.readAllBytes(new File(SaveDownLoadState.downloadpath, APK2).toPath()));
	}

	@Test
	public void aQueuedAppIsNotAddedTwiceAndAFinishedOneOpensTheInstaller() throws Exception {
		// 101 is stored as installable with size 0, and 999 as waiting to continue.
		seed("101", SaveDownLoadState.Down_State_install, 0);
		seed("999", SaveDownLoadState.Down_State_continue, 0); // an app the store does not know: its download fails
		Host.launch(Home.class, new Intent().putExtra("position", 15));
		Host.waitUntil(() -> rows().equals("下载完成/安装 网络连接失败/继续 "));
		// AddDownLoadTask returns false for an id already in the list, even one whose download
		// failed, and shows the already-listed toast.
		assertFalse(Home.AddDownLoadTask(app("999")));
		assertEquals("该软件已在下载列表中", ShadowToast.getTextOfLatestToast());
		File file = new File(SaveDownLoadState.downloadpath, APK1);
		file.delete();
		// For a finished task, a missing file gives a toast asking for a new download. Once the
		// file exists, the same call starts an ACTION_VIEW activity.
		Home.AddDownLoadTask(app("101"));
		assertEquals("安装文件不存在，请重新下载", ShadowToast.getTextOfLatestToast());
		Files.write(file.toPath(), served(APK1));
		Home.AddDownLoadTask(app("101"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(Host.app()).getNextStartedActivity().getAction());

		Home.arryView.get(1).findViewById(R.id.btn_right).performClick(); // the failed task, never named
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		// Deleting the failed task leaves only 101 in both tables.
		assertEquals("101", stored());
	}

	private static String rows() {
		StringBuilder sb = new StringBuilder();
		for (View row : Home.arryView) {
			sb.append(((TextView) row.findViewById(R.id.txt_progress)).getText()).append('/')
					.append(((TextView) row.findViewById(R.id.btn_left)).getText()).append(' ');
		}
		return sb.toString();
	}

	private static void seed(String id, int state, int downedsize) {
		DBOpenHelper.getDB(Host.app()).execSQL("insert into downinfo(iid,state,appname,filename) values(?,?,?,?)",
				new Object[] {id, state, "App " + id, APK1});
		DBOpenHelper.getDB(Host.app()).execSQL("insert into filesize(sid,downedsize) values(?,?)", new Object[] {id, downedsize});
	}

	private static String stored() {
		try (android.database.Cursor c = DBOpenHelper.getDB(Host.app()).rawQuery(
				"select group_concat(iid) from downinfo, filesize where iid=sid", null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	private static AppInfo app(String id) {
		AppInfo app = new AppInfo();
		app.setAppId(id);
		return app;
	}

	static byte[] served(String apk) throws Exception {
		try (InputStream in = new URL("http://www.appstore.example/download/" + apk).openStream()) {
			return in.readAllBytes();
		}
	}
}
