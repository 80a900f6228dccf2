package com.zenvinor.market4pad.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.stubs.StoreServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part under Robolectric, as a device would: storage mounted, the store stand-in
 * running, and the app's own activities and services that it asks for started.
 */
public final class Host {

	private static final String APP_PACKAGE = "com.zenvinor.";

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Storage mounted and the store stand-in up with its data as shipped. */
	public static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StoreServer.start();
		StoreServer.reset();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the next activity the app asked for, if it is one of the app's own; else returns null. */
	public static Activity startNextActivity() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		Class<?> cls = ownClass(intent);
		return cls == null ? null : launch(cls.asSubclass(Activity.class), intent);
	}

	/** Starts the next service the app asked for: created, then given its start command. */
	public static Service startNextService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		Class<?> cls = ownClass(intent);
		if (cls == null) {
			return null;
		}
		Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
		service.onStartCommand(intent, 0, 1);
		return service;
	}

	private static Class<?> ownClass(Intent intent) {
		if (intent == null || intent.getComponent() == null
				|| !intent.getComponent().getClassName().startsWith(APP_PACKAGE)) {
			return null;
		}
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			sleep(20);
		}
	}

	/** Runs the main looper for a while, for work that ends without a sign to wait for. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The texts a user sees under a view, one per line, with those of a shown dialog and toast. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("[dialog]\n");
			collect(dialog.getWindow().getDecorView(), sb);
		}
		if (ShadowToast.getLatestToast() != null) {
			sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** Draws the window to a PNG (needs NATIVE graphics mode). */
	public static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
