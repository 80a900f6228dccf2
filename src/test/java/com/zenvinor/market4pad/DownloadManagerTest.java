/*
 * Robolectric tests of the download manager page together with DownloadService. The service is
 * handed a DownloadingML for one apk, and the tests watch the single row in lv_download_item for
 * progress, pause and continue, and delete. Downloaded bytes are compared with the bytes the
 * server sends. clickWhileHeld holds the model's fd monitor while it presses a button. The last
 * test only checks that a start command with a null intent returns without throwing.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.download.model.DownloadShareBridge;
import com.zenvinor.market4pad.download.model.DownloadingML;
import com.zenvinor.market4pad.host.Host;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DownloadManager opened with no extras (nothing in the program opens it), and the DownloadService
 * it starts handed a "model" (nothing in the program hands one).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private static final String APK = "http://www.appstore.example/download/com.example.iconpainter_1.3.apk";

	private Activity manager;
	private DownloadingML model;
	/**
	 * Where the apk is expected to land under external storage.
	 */
	private final File file = new File(Environment.getExternalStorageDirectory(),
			"Market4Pad/com.example.iconpainter_1.3.apk");

	@Test
	public void managerListsTheServicesDownloadWithItsProgress() throws Exception {
		start();
		// The row's progress bar reaching 100 marks completion.
		Host.waitUntil(() -> rows().getChildCount() == 1 && progress() == 100);
		assertTrue(Host.texts(rows()).startsWith("Icon Painter\n"));
		assertArrayEquals(served(), Files.readAllBytes(file.toPath()));
		manager.findViewById(R.id.btn_downloaded).performClick();
		// Moving to the downloaded page disables its own tab button, as the downloading tab was
		// disabled in start.
		assertFalse(manager.findViewById(R.id.btn_downloaded).isEnabled());
	}

	@Test
	public void pauseHoldsTheDownloadAndContinueFinishesIt() throws Exception {
		start();
		clickWhileHeld(R.id.btn_start);
		Host.settle(2000);
		// Because the click came while the monitor was held, 2 s later the download must still be
		// unfinished, and the start button must show the pause1 drawable.
		assertTrue(progress() < 100);
		assertEquals(R.drawable.pause1, shadowOf(button(R.id.btn_start).getBackground()).getCreatedFromResId());
		button(R.id.btn_start).performClick();
		Host.waitUntil(() -> progress() == 100);
		assertArrayEquals(served(), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void deleteStopsTheDownloadAndRemovesItsRow() {
		start();
		clickWhileHeld(R.id.btn_deletetask);
		Host.waitUntil(() -> rows().getChildCount() == 0 && !file.exists());
	}

	/** Opens the manager on its downloaded page, then its downloading page, and starts the download. */
	private void start() {
		Host.prepare();
		DownloadShareBridge.getInstance().getDownloadList().clear(); // the tests of a class share statics
		manager = Host.launch(DownloadManager.class, new Intent());
		assertFalse(manager.findViewById(R.id.btn_downloaded).isEnabled());
		manager.findViewById(R.id.btn_downloading).performClick();
		assertFalse(manager.findViewById(R.id.btn_downloading).isEnabled());
		model = new DownloadingML();
		model.setAppName("Icon Painter");
		model.setSize("2.8MB");
		model.setDownpath(APK);
		// The service instance is taken from Host and its onStartCommand is called directly, so
		// the model extra reaches it.
		Host.startNextService().onStartCommand(
				new Intent(Host.app(), DownloadService.class).putExtra("model", model), 0, 2);
	}

	/** Clicks the row's button while the download's threads wait after their first piece. */
	private void clickWhileHeld(int id) {
		long end = System.currentTimeMillis() + 15000;
		// The service sets fd once the download begins. The loop yields until then and fails the
		// test after 15 s.
		while (model.fd == null) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.yield();
		}
		// Holding fd's monitor across the click blocks any code that synchronizes on fd until the
		// button has been pressed.
		synchronized (model.fd) {
			Host.waitUntil(() -> rows().getChildCount() == 1);
			button(id).performClick();
		}
	}

	private ListView rows() {
		return (ListView) manager.findViewById(R.id.lv_download_item);
	}

	private View button(int id) {
		// Only the first row is read, because each test runs a single download.
		return rows().getChildAt(0).findViewById(id);
	}

	private int progress() {
		return ((ProgressBar) rows().getChildAt(0).findViewById(R.id.pb_downloadProgress)).getProgress();
	}

	private static byte[] served() throws Exception {
		try (InputStream in = new URL(APK).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Passes as long as onStartCommand(null, ...) returns without an exception; nothing else is
	 * asserted.
	 */
	@Test
	public void theServiceRestartedWithNoIntentStartsAgain() {
		// the host restarts a sticky service that it stopped and hands it no intent
		Robolectric.buildService(DownloadService.class).create().get().onStartCommand(null, 0, 1);
	}
}
