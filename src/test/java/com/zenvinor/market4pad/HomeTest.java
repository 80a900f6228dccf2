/*
 * Drives Home, which shows each section as an activity run by its LocalActivityManager, from the
 * main menu, from its own buttons, through Back and through logout. Each test begins with
 * Host.prepare and launches its activity through Host. The section on show is read as the simple
 * class name of the local manager's current activity.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu opens Home at each section; Home's buttons, Back and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Expected section class for each main-menu tag, indexed by the tag's position. Tags 0 to 7
	 * all open MenuContainActivity and are told apart only by the position extra checked below;
	 * tags 8 to 15 each open a different class.
	 */
	private static final String[] SECTIONS = { "MenuContainActivity", "MenuContainActivity",
			"MenuContainActivity", "MenuContainActivity", "MenuContainActivity", "MenuContainActivity",
			"MenuContainActivity", "MenuContainActivity", "LoginActivity", "SearchActivity", "Gamefenlei",
			"Yingyongfenlei", "About", "SoftManagerAty", "FileManagerAty", "DownLoadActivity" };

	@Test
	public void eachMenuItemOpensHomeAtItsSection() {
		Host.prepare();
		Activity main = Host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		for (int position = 0; position < SECTIONS.length; position++) {
			// Menu items are found by their Integer tag, so the loop relies on tags 0 to
			// SECTIONS.length - 1 all being in mainItemContainer.
			main.findViewById(R.id.mainItemContainer).findViewWithTag(position).performClick();
			// The started activity is cast to Home, so a menu item that starts anything else fails
			// here with a ClassCastException.
			Activity section = ((Home) Host.startNextActivity()).getLocalActivityManager().getCurrentActivity();
			assertEquals("position " + position, SECTIONS[position], section.getClass().getSimpleName());
			// Only the MenuContainActivity entries carry a position extra, and it must equal the
			// tag: tag 3 gives extra 3.
			if (position < 8) {
				assertEquals(position, section.getIntent().getIntExtra("position", -1));
			}
		}
	}

	@Test
	public void buttonsBackAndLogout() {
		Host.prepare();
		// This stored username is what logout must clear, which is checked near the end.
		Host.app().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("username", "demo_user").commit();
		// Position 11 starts Home on Yingyongfenlei, as in SECTIONS.
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 11));
		int[] buttons = { R.id.btn_classic, R.id.btn_hot, R.id.btn_hd, R.id.btn_about, R.id.btn_kbmf,
				R.id.btn_downloadmg, R.id.btn_softwaremg, R.id.btn_filemg };
		// opened[i] is the section expected after buttons[i] is clicked, so both arrays must keep
		// the same length and order.
		String[] opened = { "Yingyongfenlei", "Gamefenlei", "HD", "MenuContainActivity", "MenuContainActivity",
				"DownLoadActivity", "SoftManagerAty", "FileManagerAty" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(opened[i], section(home));
		}
		// Back is pressed once for each earlier button, from the second last down to the first.
		// After the eight clicks, the first Back must show SoftManagerAty and the last must show
		// Yingyongfenlei, so Home must keep every section in click order.
		for (int i = buttons.length - 2; i >= 0; i--) {
			Host.settle(1100); // a second Back within a second leaves the app
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(opened[i], section(home));
		}
		// btn_newest starts MainActivity outside the local manager, so it is read from the
		// application's queue of started activities instead of with section().
		home.findViewById(R.id.btn_newest).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btn_logout).performClick();
		// The dialog's positive button performs the logout, and the settle lets it finish before
		// the preference and the button are checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		assertNull(Host.app().getSharedPreferences("USER", Context.MODE_PRIVATE).getString("username", null));
		assertEquals(View.GONE, home.findViewById(R.id.btn_logout).getVisibility());
		home.findViewById(R.id.btn_user).performClick();
		assertEquals("LoginActivity", section(home));
	}

	private static String section(Home home) {
		return home.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName();
	}

	@Test
	public void theForumTabIsLitOnlyWhileTheForumShows() {
		Host.prepare();
		Home home = Host.launch(Home.class, new Intent().putExtra("position", 11));
		View kbmf = home.findViewById(R.id.btn_kbmf);
		kbmf.performClick();
		// The tab's background is compared by the resource it was created from: the pressed
		// drawable while the forum shows, and touming once another section has replaced it.
		assertEquals(R.drawable.ib_bg_pressed, shadowOf(kbmf.getBackground()).getCreatedFromResId());
		home.findViewById(R.id.btn_softwaremg).performClick();
		assertEquals(R.drawable.touming, shadowOf(kbmf.getBackground()).getCreatedFromResId());
	}
}
