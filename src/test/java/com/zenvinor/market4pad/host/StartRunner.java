package com.zenvinor.market4pad.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.page.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the LAUNCHER activity with the store stand-in running,
 * optionally chooses the main menu item given as -Dposition=N, starts what the app asks for, then
 * prints the visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void start() throws Exception {
		Host.prepare();
		Activity screen = Host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		String position = System.getProperty("position");
		if (position != null) {
			View menu = screen.findViewById(R.id.mainItemContainer);
			menu.findViewWithTag(Integer.valueOf(position)).performClick();
			screen = Host.startNextActivity();
		}
		Host.settle(2000);
		while (Host.startNextService() != null) {
			Host.settle(1000);
		}
		System.out.println("=== " + screen.getClass().getSimpleName() + "\n"
				+ Host.texts(screen.getWindow().getDecorView()));
		Host.screenshot(screen, new File("target/start.png"));
	}
}
