/*
 * Reports whether the device has a connected active network, checked through ConnectivityManager,
 * and logs the outcome.
 */
package com.zenvinor.market4pad.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Utils {
	public static boolean checkNetWorkStatus(Context context) {
		boolean netstate = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which is why null is checked
		// before isConnected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			netstate = true;
			Log.i("HIPPO", "The net was connected");
		} else {
			netstate = false;
			Log.i("HIPPO", "The net was bad!");
		}
		return netstate;
	}
}
