/*
 * Checks that the resources Robolectric loads keep the ids of the compiled R class, and that every
 * activity in the manifest launches and shows a layout. The second test first runs Home and starts
 * its pending service. It then builds an intent for each activity, with the extras that activity
 * reads looked up by simple class name.
 */
package com.zenvinor.market4pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.host.Host;
import com.zenvinor.market4pad.model.AppInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void resourcesInTheApkKeepTheIdsOfRJava() throws Exception {
		Resources res = Host.app().getResources();
		int checked = 0;
		// Every nested R type is walked. getIdentifier looks up each field by name within the
		// resource type of the same name, and a result of 0 (not found) is skipped, not failed.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), Host.app().getPackageName());
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					checked++;
				}
			}
		}
		// Requiring more than 500 matches stops the test from passing when almost nothing was
		// found.
		assertTrue(checked > 500);
	}

	@Test
	public void everyActivityOfTheManifestShowsItsLayout() throws Exception {
		Host.prepare();
		Host.launch(Home.class, new Intent().putExtra("position", 11));
		Host.startNextService();
		AppInfo app = new AppInfo();
		app.setAppId("101");
		app.setClassid("262");
		app.setQac(new String[0]);
		// Extras keyed by an activity's simple name; any class not listed is launched with an
		// empty intent.
		Map<String, Intent> extras = new HashMap<String, Intent>();
		extras.put("Home", new Intent().putExtra("position", 11));
		extras.put("Yingyong", new Intent().putExtra("class", "classid=262"));
		extras.put("Detail", new Intent().putExtra("appid", "101"));
		extras.put("CommentActivity", new Intent().putExtra("app", app));
		extras.put("SearchActivity", new Intent().putExtra("search", "UC")
				.putExtra("searchurl", "http://www.appstore.example/android/search.php?keywords=UC&pageSize=50&currentPage=1"));
		extras.put("GetbitmapActivity", new Intent().putExtra("bitmap", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		extras.put("FolderBrowserActivity", new Intent().putExtra("operate", 2).putExtra("filter", false));
		extras.put("PasteFileActivity", new Intent().putExtra("PASTEPATH",
				Environment.getExternalStorageDirectory().getPath()).putExtra("ACTION", "COPY"));
		ActivityInfo[] activities = Host.app().getPackageManager()
				.getPackageInfo(Host.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Requiring more than 30 activities stops an empty or wrong manifest from passing.
		assertTrue(activities.length > 30);
		for (ActivityInfo info : activities) {
			if (info.name.equals(SliderActivity.class.getName())) {
				continue; // a base class that sets no layout of its own
			}
			Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
			Intent intent = extras.getOrDefault(cls.getSimpleName(), new Intent());
			// A copy of the intent is pointed at the class, so the map's intents and the default
			// stay unchanged.
			Activity activity = Host.launch(cls, new Intent(intent).setClass(Host.app(), cls));
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// An activity passes when android.R.id.content has at least one child, meaning it set
			// some content view.
			assertTrue(info.name, content.getChildCount() > 0);
		}
	}
}
