package com.zenvinor.market4pad.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cachedAnswerIsServedWithoutNetwork() {
		String url = "http://www.appstore.example/android/cached.php";
		context.getSharedPreferences("URL", Context.MODE_PRIVATE).edit()
				.putString(url, "{\"cached\":1}").commit();
		noNetwork();
		assertEquals("{\"cached\":1}", GetData.getData(context, url));
	}

	@Test
	public void noNetworkAndNoCacheGivesNull() {
		noNetwork();
		assertNull(GetData.getData(context, "http://www.appstore.example/android/none.php"));
	}

	private void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
