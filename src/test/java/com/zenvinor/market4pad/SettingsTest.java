package com.zenvinor.market4pad;

import static com.zenvinor.market4pad.FileManagerTest.answer;
import static com.zenvinor.market4pad.FileManagerTest.click;
import static com.zenvinor.market4pad.FileManagerTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.bratano.FolderBrowser.FolderBrowserActivity;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.SettingInfoML;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings (nothing in the app starts it: opened as an activity) and the folder browser it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final File root = Environment.getExternalStorageDirectory();

	private static void row(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: rows rebound
	}

	private static void tick(ListView list, int position) {
		click(list.getChildAt(position).findViewById(R.id.item_ctv));
	}

	@Test
	public void savesOptionsAndThePathChosenInTheFolderBrowser() throws Exception {
		Host.prepare();
		new File(root, "b/sub").mkdirs();
		Settings settings = Host.launch(Settings.class, new Intent());
		click(settings.findViewById(R.id.setting1));
		click(settings.findViewById(R.id.setting4));
		click(settings.findViewById(R.id.setting3_2));
		ListView counts = (ListView) settings.mPopupWindow.getContentView();
		assertEquals(6, counts.getCount());
		counts.performItemClick(null, 2, 2);
		assertEquals("3", ((Button) settings.findViewById(R.id.setting3_2)).getText().toString());

		click(settings.findViewById(R.id.setting5));
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		ListActivity browser = Host.launch(FolderBrowserActivity.class, request);
		ListView list = browser.getListView();
		tick(list, 0); // a tick on b, then the user goes into b instead
		CheckedTextView rebound = (CheckedTextView) list.getAdapter().getView(0, list.getChildAt(0), list)
				.findViewById(R.id.item_ctv); // scrolled off and back: the tick stays
		assertEquals(R.drawable.file_manager_selected, shadowOf(rebound.getCheckMarkDrawable()).getCreatedFromResId());
		row(list, 0);
		tick(list, 0);
		click(browser.findViewById(R.id.btn_fileM_ok));
		shadowOf(settings).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		click(settings.findViewById(R.id.btn_goback));

		SettingInfoML saved = new SettingInfoML(settings);
		assertEquals(new File(root, "b/sub").getPath(), saved.getPath());
		assertEquals(3, saved.getDownloadCount());
		assertEquals("truefalsefalsefalsetrue", "" + saved.isProUpdate() + saved.isShowIcon() + saved.isOnlyWlan()
				+ saved.isAutoInstall() + saved.isAutoRemove());
	}

	@Test
	public void browserNewFolderInfoAndMoveThroughThePasteScreen() throws Exception {
		Host.prepare();
		new File(root, "b").mkdirs();
		try (FileWriter w = new FileWriter(new File(root, "c.txt"))) {
			w.write("abc");
		}
		ListActivity browser = Host.launch(FolderBrowserActivity.class, new Intent());
		ListView list = browser.getListView();
		click(browser.findViewById(R.id.btn_fileM_new));
		answer("b");
		assertEquals(browser.getString(R.string.file_exist), ShadowToast.getTextOfLatestToast());
		menu(list, 1, 4);
		Host.waitUntil(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("3 B\n"));
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0文件夹, 1文件"));

		menu(list, 1, 2);
		Intent move = shadowOf(browser).getNextStartedActivityForResult().intent;
		ListActivity paste = Host.launch(com.bratano.FolderBrowser.PasteFileActivity.class, move);
		row(paste.getListView(), 0);
		click(paste.findViewById(R.id.btPaste));
		Host.waitUntil(() -> paste.getListView().getCount() == 1);
		assertEquals(new File(root, "b").getPath(), ((TextView) paste.findViewById(R.id.paste_path)).getText().toString());
		click(paste.findViewById(R.id.btCancel));
		shadowOf(browser).receiveResult(move, shadowOf(paste).getResultCode(), null);
		assertEquals(1, list.getCount());
		assertTrue(new File(root, "b/c.txt").exists());
	}

	@Test
	public void singleSelectTicksTheTappedRowOnlyAfterScrolling() throws Exception {
		Host.prepare();
		for (int i = 10; i < 50; i++) {
			new File(root, "d" + i).mkdirs();
		}
		ListActivity browser = Host.launch(FolderBrowserActivity.class, new Intent().putExtra("operate", 1));
		ListView list = browser.getListView();
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tick(list, 0); // d30
		CheckedTextView ctv = (CheckedTextView) list.getChildAt(0).findViewById(R.id.item_ctv);
		assertEquals(R.drawable.file_manager_selected, shadowOf(ctv.getCheckMarkDrawable()).getCreatedFromResId());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		tick(list, 0); // d10
		click(browser.findViewById(R.id.btn_fileM_ok));
		assertEquals(new File(root, "d10").getPath(), shadowOf(browser).getResultIntent().getStringExtra("filepath"));
	}

	@Test
	public void browserWithoutStorageClosesOnGoBackAndOnBack() throws Exception {
		Host.prepare();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Settings settings = Host.launch(Settings.class, new Intent());
		click(settings.findViewById(R.id.setting5));
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		ListActivity browser = Host.launch(FolderBrowserActivity.class, pick);
		assertEquals(0, browser.getListView().getCount());
		click(browser.findViewById(R.id.btn_fileM_goback));
		assertTrue(browser.isFinishing());
		browser = Host.launch(FolderBrowserActivity.class, pick);
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void reopenedSettingsKeepTheSavedOptions() {
		Host.prepare();
		Settings first = Host.launch(Settings.class, new Intent());
		click(first.findViewById(R.id.setting2));
		((EditText) first.findViewById(R.id.setting_path)).setText("/sdcard/apps");
		click(first.findViewById(R.id.btn_goback));
		Settings again = Host.launch(Settings.class, new Intent());
		click(again.findViewById(R.id.btn_goback)); // saved as shown, untouched
		SettingInfoML saved = new SettingInfoML(again);
		assertEquals("true /sdcard/apps", saved.isShowIcon() + " " + saved.getPath());
	}
}
