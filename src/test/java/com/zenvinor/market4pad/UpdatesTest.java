package com.zenvinor.market4pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.stubs.StoreServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

	@Test
	public void softwareManagerShowsUpdatesQueuesOneAndUninstalls() {
		Host.prepare();
		install("com.example.themegarden", "2.0"); // the store has 2.1.0
		install("com.example.iconpainter", "1.3"); // the store has 1.3
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 13));
		Host.startNextService();
		Host.waitUntil(() -> Home.update_num.getVisibility() == View.VISIBLE);
		assertEquals("1", Home.update_num.getText().toString());
		home.findViewById(R.id.btn_softwaremg).performClick();
		GridView list = (GridView) home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.soft_list);
		Host.settle(100);
		String rows = "";
		View garden = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows += Host.texts(row).replace('\n', ' ') + row.findViewById(R.id.soft_update).isClickable() + "|";
			garden = Host.texts(row).contains("themegarden") ? row : garden;
		}
		assertEquals("Market4Pad 版本：1.0 已是最新 卸载 false|com.example.themegarden 版本：2.0 更新 卸载 true|"
				+ "com.example.iconpainter 版本：1.3 已是最新 卸载 false|", rows);
		garden.findViewById(R.id.soft_update).performClick();
		assertEquals("com.example.themegarden 版本：2.0 正在下载 卸载 ", Host.texts(garden).replace('\n', ' '));
		Host.waitUntil(() -> SaveDownLoadState.downloadTask.size() == 1);
		assertEquals("101", SaveDownLoadState.downloadTask.get(0).getId());
		garden.findViewById(R.id.soft_uninstall).performClick();
		Intent uninstall = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.themegarden"), uninstall.getData());
		Host.waitUntil(() -> SaveDownLoadState.downloadTask.get(0).getState() == SaveDownLoadState.Down_State_install); // nothing left running
	}

	@Test
	public void aboutShowsTheVersionOpensTheForumAndInstallsTheNewerStore() throws Exception {
		Activity about = openAbout();
		TextView version = (TextView) about.findViewById(R.id.tv_version);
		assertEquals("版本号：1.0", version.getText().toString());
		assertEquals(Typeface.createFromAsset(about.getAssets(), "fonts/JLiBian.ttf"), version.getTypeface());
		about.findViewById(R.id.btn_bbs).performClick();
		assertEquals(Uri.parse(about.getString(R.string.bbs_address)), shadowOf(Host.app()).getNextStartedActivity().getData());

		assertEquals("有新版本", checkUpdate(about)); // the stand-in's store is 1.1
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		Host.startNextService();
		Host.waitUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(DownloadsTest.served("com.alvoza.chinapaderstorehd_1.1.apk"),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aboutTellsWhenNothingIsNewerAndWhenTheNetworkFails() {
		Activity about = openAbout();
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "1.1";
		assertEquals("已经是最新版本", checkUpdate(about));
		StoreServer.stop();
		try {
			assertEquals("网络中断", checkUpdate(about));
		} finally {
			StoreServer.start();
		}
	}

	private static Activity openAbout() {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 12));
		shadowOf(Host.app()).getNextStartedService(); // the update check, left unstarted: statics stay as at a first start
		return home.getLocalActivityManager().getCurrentActivity();
	}

	private static String checkUpdate(Activity about) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		about.findViewById(R.id.btn_update).performClick();
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void install(String pkg, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(Host.app().getPackageManager()).installPackage(info);
	}
}
