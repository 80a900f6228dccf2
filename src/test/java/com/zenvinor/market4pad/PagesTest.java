/*
 * Checks Home's forum and post-sale sections, the post-sale fragment pages inside
 * MenuContainActivity, the app manager's pager, and two local pages of buttons. Links are checked
 * through the ACTION_VIEW intent left in the application's queue of started activities, read with
 * nextViewUrl. section() opens Home at a position and waits for a given row, and choose() taps a
 * side-menu entry and waits for the list to refill. One test sends HTTP through a local proxy set
 * by system properties, and it always clears them afterwards.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.page.Luntan;
import com.zenvinor.market4pad.page.MenuContainActivity;
import com.zenvinor.market4pad.page.Shouhou;
import com.zenvinor.market4pad.page.postsale.PostsaleItem01Fragment;
import com.zenvinor.market4pad.page.postsale.PostsaleItem02Fragment;
import com.zenvinor.market4pad.page.postsale.PostsaleItem03Fragment;
import com.zenvinor.market4pad.page.postsale.PostsaleItem04Fragment;
import com.zenvinor.widget.SlideFlipperView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forum and post-sale sections of Home, the post-sale item pages, and the local pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void forumBoardsListTheirThreadsAndAThreadOpensItsUrl() {
		// Position 0 opens the forum, and menu entry 2 must switch the thread list to a board
		// starting with Ninja Run.
		ListView threads = section(0, R.id.listData, "Which tablet case do you use?");
		choose(threads, 2, "Ninja Run");
		// Tapping a thread row hands its address on as an ACTION_VIEW intent.
		threads.getChildAt(0).performClick();
		assertEquals("http://bbs.tabletshop.example/forum.php?mod=viewthread&tid=5201", nextViewUrl());
	}

	@Test
	public void postsaleOpensOnItsCategoryAndANewsItemOpensItsUrl() {
		// Position 6 opens the post-sale section on a category whose first row differs from menu
		// entry 0, so choosing entry 0 must visibly switch the list.
		ListView news = section(6, R.id.listViewnews, "Service centres list");
		choose(news, 0, "平板充电注意事项");
		news.getChildAt(1).performClick();
		assertEquals("http://www.tabletshop.example/news/7002.html", nextViewUrl());
	}

	@Test
	public void postsaleItemPagesShowInTheMenuContainerAndPage04OpensItsSixLinks() {
		Host.prepare();
		// Position 4 goes in as the position extra, and the fragments below are placed in its
		// layoutContainer by hand.
		Activity host = Host.launch(MenuContainActivity.class, new Intent().putExtra("position", 4));
		Fragment[] pages = { new PostsaleItem01Fragment(), new PostsaleItem02Fragment(),
				new PostsaleItem03Fragment(), new PostsaleItem04Fragment() };
		for (Fragment page : pages) {
			// Each page replaces the previous one under the same tag. The short settle lets the
			// commit run before the view is checked to be shown directly inside layoutContainer.
			host.getFragmentManager().beginTransaction().replace(R.id.layoutContainer, page, "postsale").commit();
			Host.settle(100);
			assertTrue(page.getView().isShown() && page.getView().getParent() == host.findViewById(R.id.layoutContainer));
		}
		// These six links belong to page 04, the last fragment committed, and are found through
		// the host.
		int[] links = { R.id.zxzxId1, R.id.zxzxId2, R.id.zxzxId3, R.id.zxzxId4, R.id.zxzxId5, R.id.zxzxId6 };
		// Every URL is followed by a space. So the first URL must start the string, a middle one
		// sits between spaces, and the last one ends just before the final space.
		String urls = "";
		for (int id : links) {
			host.findViewById(id).performClick();
			urls += nextViewUrl() + " ";
		}
		assertTrue(urls, urls.startsWith("http://bbs.padstore.example/forum.php?mod=forumdisplay&fid=27&filter=sortid&sortid=16 ")
				&& urls.contains(" http://www.padstore.example/Ch/Service/PadUserGuide.html ")
				&& urls.endsWith(" http://t.qq.com/example_user "));
	}

	@Test
	public void appManagerShowsInstalledAppsAndApksOnStorageOverThreePages() throws Exception {
		Host.prepare();
		Properties config = new Properties();
		// The android_resource_apk entry of this config names an APK file. Copying it to Download
		// gives the manager one complete APK to find on storage.
		config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/store.apk");
		apk.getParentFile().mkdirs();
		Files.copy(Paths.get(config.getProperty("android_resource_apk")), apk.toPath());
		AppManager manager = Host.launch(AppManager.class, new Intent());
		SlideFlipperView pager = (SlideFlipperView) manager.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The expected text is the installed app's name, version and uninstall button, then the
		// stored APK's package, version, size as Formatter shows it, and button, each followed by
		// a newline.
		assertEquals("Market4Pad\n1.0\n卸载\ncom.alvoza.chinapaderstorehd\n1.0\n"
				+ Formatter.formatFileSize(manager, apk.length()) + "\n卸载\n", Host.texts(pager));
		// After moving to every page and back, the pager must be on page 0 again.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		pager.setCurrentItem(0);
		assertEquals(0, pager.getPageIndex());

		Activity software = Host.launch(SoftwareManage.class, new Intent());
		// The button must request uninstalling this package, using ACTION_DELETE and a package:
		// URI.
		software.findViewById(R.id.btnappinfobutton).performClick();
		Intent uninstall = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE + " package:com.alvoza.chinapaderstorehd",
				uninstall.getAction() + " " + uninstall.getDataString());
	}

	@Test
	public void shouhouAndLuntanButtonsHighlightThemselvesAndSwitchThePicture() {
		buttons(Host.launch(Shouhou.class, new Intent()), R.id.simgl1,
				new int[] { R.id.sbtnl1, R.id.sbtnl2, R.id.sbtnl3, R.id.sbtnl4 },
				new int[] { R.drawable.sbtn1_1, R.drawable.sbtn2_1, R.drawable.sbtn3_1, R.drawable.sbtn4_1 },
				new int[] { R.drawable.sbtn1_2, R.drawable.sbtn2_2, R.drawable.sbtn3_2, R.drawable.sbtn4_2 },
				new int[] { R.drawable.simgr_1, R.drawable.simgr_2, R.drawable.simgr_3, R.drawable.simgr_4 });
		buttons(Host.launch(Luntan.class, new Intent()), R.id.imgl1,
				new int[] { R.id.btnl1, R.id.btnl2, R.id.btnl3, R.id.btnl4 },
				new int[] { R.drawable.btnl1_1, R.drawable.btnl2_1, R.drawable.btnl3_1, R.drawable.btnl4_1 },
				new int[] { R.drawable.btnl_2, R.drawable.btnl2_2, R.drawable.btnl3_2, R.drawable.btnl4_2 },
				new int[] { R.drawable.limgr_1, R.drawable.limgr_2, R.drawable.limgr_3, R.drawable.limgr_4 });
	}

	private static void buttons(Activity page, int picture, int[] ids, int[] plain, int[] lit, int[] pictures) {
		// Buttons are clicked out of order, so each click must light only its own button and turn
		// off the one lit before. After clicking 2 and then 0, button 2 must be back to its plain
		// drawable.
		for (int i : new int[] { 2, 0, 3, 1 }) {
			page.findViewById(ids[i]).performClick();
			for (int j = 0; j < 4; j++) {
				assertEquals(i == j ? lit[j] : plain[j],
						shadowOf(page.findViewById(ids[j]).getBackground()).getCreatedFromResId());
			}
			// The picture beside the buttons must follow the last click.
			assertEquals(pictures[i],
					shadowOf(((ImageView) page.findViewById(picture)).getDrawable()).getCreatedFromResId());
		}
	}

	/** Home opened at a forum or post-sale position; its list once the first row shows. */
	private static ListView section(int position, int list, String firstRowText) {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", position));
		// The list is looked up in the activity Home currently hosts, and its id differs between
		// the forum and post-sale pages.
		ListView rows = (ListView) home.getLocalActivityManager().getCurrentActivity().findViewById(list);
		// Rows load after the page shows, so the texts are polled until the given row appears.
		Host.waitUntil(() -> Host.texts(rows).contains(firstRowText));
		return rows;
	}

	/** Chooses menu entry index beside the list and waits until the list starts with text. */
	private static void choose(ListView rows, int index, String text) {
		((ListView) ((Activity) rows.getContext()).findViewById(R.id.listMenu)).getChildAt(index)
				.findViewById(R.id.menuItem01).performClick();
		// startsWith, unlike the contains check in section(), requires the chosen entry's rows to
		// replace the earlier ones and not just follow them.
		Host.waitUntil(() -> Host.texts(rows).startsWith(text));
	}

	private static String nextViewUrl() {
		// Any start other than a view intent fails here, and the data string returned is the
		// address opened.
		Intent intent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void postsaleItem01ImagesOpenTheirAddresses() {
		Host.prepare();
		Activity host = Host.launch(MenuContainActivity.class, new Intent().putExtra("position", 4));
		// executePendingTransactions runs the commit at once, so the images can be found straight
		// after.
		host.getFragmentManager().beginTransaction().replace(R.id.layoutContainer, new PostsaleItem01Fragment()).commit();
		host.getFragmentManager().executePendingTransactions();
		// Images 02 and 10 each open a questions page with a different sortquean value.
		host.findViewById(R.id.imgPostsale02).performClick();
		assertEquals("http://www.tabletshop.example/ch/questions.php?sortquean=2", nextViewUrl());
		host.findViewById(R.id.imgPostsale10).performClick();
		assertEquals("http://www.tabletshop.example/ch/questions.php?sortquean=5", nextViewUrl());
	}

	@Test
	public void postsaleNewsComeThroughTheSystemProxyOnItsPort() throws Exception {
		// StringBuffer is used because the handler appends from the server's own threads.
		StringBuffer asked = new StringBuffer();
		// Port 0 lets the system choose a free port, which is read back for http.proxyPort.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> { // forwards to the store stand-in
			// Requests sent through a proxy carry the absolute URL, so the request URI can be
			// opened directly. NO_PROXY stops the forwarded request from looping back into this
			// proxy.
			asked.append(exchange.getRequestURI()).append(' ');
			URL url = exchange.getRequestURI().toURL();
			byte[] answer = url.openConnection(java.net.Proxy.NO_PROXY).getInputStream().readAllBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		proxy.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
		try {
			section(4, R.id.listViewnews, "平板充电注意事项");
			// Requiring indexOf > 0 means the news path must come after a scheme and host, as an
			// absolute proxied request has.
			assertTrue(asked.toString(), asked.indexOf("/android/news_page.php?classid=34&") > 0);
		} finally {
			// The properties are always cleared and the proxy always stopped, so later tests in
			// the same JVM fetch directly.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop(0);
		}
	}

	@Test
	public void appManagerLeavesOutAnApkOnStorageThatIsCutShort() throws Exception {
		Host.prepare();
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/part.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4, 20, 0 }); // a download that stopped early
		AppManager manager = Host.launch(AppManager.class, new Intent());
		// Only the installed app's three lines may appear, with no entry for the short file.
		assertEquals("Market4Pad\n1.0\n卸载\n", Host.texts(manager.findViewById(R.id.vPager)));
	}
}
