/*
 * Checks the category pages and the app grids that Home hosts, with Home opened at a position and
 * each list started in Home's shared layout_center through the local activity manager. Lists fill
 * asynchronously, so each check first polls with Host.waitUntil until the grid or label has
 * content. The tests cover category counts and class extras, item and ad taps that open Detail,
 * the limit on paging, tab switches that reload a grid, the network error dialog, and scroll
 * states that arrive close together.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Categories and the app lists, hosted in Home as the program hosts them. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Set by open(). Every helper reads the section through it, so each test must call open first.
	 */
	private Home home;

	private Activity section() {
		return home.getLocalActivityManager().getCurrentActivity();
	}

	private void open(int position) {
		Host.prepare();
		home = Host.launch(Home.class, new Intent().putExtra("position", position));
	}

	/** Embeds a list in Home's center the way Home.forwardToYingyong does. */
	private GridView embed(Intent intent) {
		// Clearing first leaves only the new list's window in the centre. Reusing the id "0"
		// replaces whatever activity ran under that id before.
		Home.layout_center.removeAllViews();
		Home.layout_center.addView(home.getLocalActivityManager().startActivity("0", intent).getDecorView());
		return grid(section());
	}

	private static GridView grid(Activity list) {
		GridView grid = (GridView) list.findViewById(R.id.hgridview);
		// A grid counts as loaded once it has any item; tests that page wait for the exact count
		// themselves.
		Host.waitUntil(() -> grid.getCount() > 0);
		return grid;
	}

	private static String text(Activity a, int id) {
		// The label is polled until it carries its count prefix, because the category counts
		// arrive after the page shows.
		Host.waitUntil(() -> ((TextView) a.findViewById(id)).getText().toString().startsWith("内含"));
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns 0 to 3, the number of qac icons the cell shows.
	 */
	private static int qacIcons(View cell) {
		int n = 0;
		for (int id : new int[] { R.id.img_ce, R.id.img_an, R.id.img_qing }) {
			n += cell.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	@Test
	public void appCategoriesCountAppsAndOpenTheirList() {
		open(11);
		Activity categories = section();
		assertEquals("内含2款应用", text(categories, R.id.yule));
		assertEquals("内含1款应用", text(categories, R.id.liulan));
		categories.findViewById(R.id.xitonggongju).performClick();
		// The class extra handed to the list holds the query fragment for the chosen category.
		assertEquals("classid=247", section().getIntent().getStringExtra("class"));
		GridView grid = grid(section());
		assertEquals(2, grid.getCount());
		assertEquals("TidyUp 清理助手", ((AppInfo) grid.getItemAtPosition(0)).getAppName());
		// authentication "|ce|an|qing" gives three qac icons, "|ce" one
		assertEquals(3, qacIcons(grid.getChildAt(0)));
		assertEquals(1, qacIcons(grid.getChildAt(1)));
		// a used cell (as a scroll hands it back) rebound to the "|ce" app keeps one icon
		assertEquals(1, qacIcons(grid.getAdapter().getView(1, grid.getChildAt(0), grid)));
	}

	@Test
	public void gameCategoriesCountGamesAndOpenTheirList() {
		open(10);
		Activity categories = section();
		assertEquals("内含2款游戏", text(categories, R.id.moni));
		assertEquals("内含1款游戏", text(categories, R.id.gedou));
		categories.findViewById(R.id.dongzuoyouxi).performClick();
		assertEquals("classid=324", section().getIntent().getStringExtra("class"));
		assertEquals(3, grid(section()).getCount());
	}

	@Test
	public void listsFillAndTheirItemsAndAdsOpenDetail() {
		open(11);
		GridView grid = embed(new Intent(home, Newest.class));
		assertEquals(21, grid.getCount());
		AppInfo first = (AppInfo) grid.getItemAtPosition(0);
		// The tapped AppInfo must reach Detail as its "app" extra and must equal the grid's item
		// at position 0.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(first, section().getIntent().getSerializableExtra("app"));
		detailLoaded();
		assertEquals(15, embed(new Intent(home, Game.class)).getCount());
		AdapterView<?> ads = (AdapterView<?>) section().findViewById(R.id.ad);
		assertEquals(3, ads.getCount());
		// An ad tap passes only the app id, here "133", and no AppInfo.
		ads.performItemClick(ads.getChildAt(0), 0, 0);
		assertEquals(Detail.class, section().getClass());
		assertEquals("133", section().getIntent().getStringExtra("appid"));
		detailLoaded();
	}

	/** Detail's fetch has answered (its progress dialog is gone), so nothing of it runs into the next test. */
	private static void detailLoaded() {
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pagingStopsAtPageCount() {
		open(11);
		GridView grid = embed(new Intent(home, Newest.class));
		for (int count : new int[] { 42, 45, 45 }) { // pageCount 3 of 21
			// Each round scrolls to the last row and reports an idle scroll. The first round adds
			// a page of 21 (21 + 21 = 42), the second adds the 3 left (42 + 3 = 45), and the third
			// must add nothing.
			grid.setSelection(grid.getCount() - 1);
			Host.waitUntil(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
			((AbsListView.OnScrollListener) section()).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Host.waitUntil(() -> grid.getCount() == count);
		}
		// The settle gives any extra fetch time to land before the count and the fetched URLs are
		// read.
		Host.settle(300);
		assertEquals(45, grid.getCount());
		// Fetched answers are kept in the URL preferences keyed by request URL, so the key set
		// lists every page requested: page 3 must be there and page 4 must not.
		String fetched = home.getSharedPreferences("URL", Context.MODE_PRIVATE).getAll().keySet().toString();
		assertTrue(fetched.contains("newSoft.php?pageSize=21&currentPage=3"));
		assertFalse(fetched.contains("currentPage=4"));
	}

	@Test
	public void classTabsReloadTheGrid() {
		open(11);
		assertEquals(3, embed(new Intent(home, Classic.class)).getCount());
		ViewGroup tabs = (ViewGroup) section().findViewById(R.id.pagination_layout);
		// The second tab shows the second pager page, and tapping its first entry must reload the
		// same grid in place, with a different first app.
		tabs.getChildAt(1).performClick();
		ViewGroup pager = (ViewGroup) section().findViewById(R.id.vPager);
		((AdapterView<?>) pager.getChildAt(1)).performItemClick(null, 0, 0);
		GridView grid = (GridView) section().findViewById(R.id.hgridview);
		Host.waitUntil(() -> ((AppInfo) grid.getItemAtPosition(0)).getAppName().equals("Ninja Run 忍者快跑"));
		assertEquals(3, grid.getCount());
		embed(new Intent(home, Hot.class));
		((AdapterView<?>) ((ViewGroup) section().findViewById(R.id.vPager)).getChildAt(0)).performItemClick(null, 1, 1);
		// Hot's first pager page, entry 1, must narrow the grid to two apps.
		GridView hot = (GridView) section().findViewById(R.id.hgridview);
		Host.waitUntil(() -> hot.getCount() == 2);
		assertEquals("TidyUp 清理助手", ((AppInfo) hot.getItemAtPosition(0)).getAppName());
		assertEquals(10, embed(new Intent(home, HD.class)).getCount());
	}

	@Test
	public void failedFetchOffersWirelessSettings() {
		open(11);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the list's fetch is expected to fail and offer the error dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		// This does not use embed(), which would wait for grid items that never arrive.
		Home.layout_center.addView(home.getLocalActivityManager()
				.startActivity("0", new Intent(home, Yingyong.class).putExtra("class", "classid=247")).getDecorView());
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.net_error_title), shadowOf(dialog).getTitle().toString());
		// The positive button must start the wireless settings screen, which is read from the
		// application's queue of started activities.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(Host.app()).getNextStartedActivity().getAction());
	}

	@Test
	public void twoScrollStatesBeforeAPageAnswersLoseNoPage() {
		open(11);
		GridView grid = embed(new Intent(home, Newest.class));
		// The list activity is itself the scroll listener.
		AbsListView.OnScrollListener list = (AbsListView.OnScrollListener) section();
		for (int count : new int[] { 42, 45 }) { // pageCount 3 of 21
			grid.setSelection(grid.getCount() - 1);
			Host.waitUntil(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
			// A fling state arrives just before the idle one at the same bottom position. The
			// counts must still reach 42 and then 45, so the earlier state must not take or block
			// the page that the idle state asks for.
			list.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			list.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Host.waitUntil(() -> grid.getCount() == count);
		}
	}
}
