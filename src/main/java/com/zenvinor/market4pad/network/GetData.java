/*
 * Fetches the text of a URL with a SharedPreferences cache in front of the network. getData first
 * looks the URL up through getLoaclTextByURL. Only on a miss does it check connectivity with
 * isNetWorkAvailable, download the text and store it in the private "URL" preferences file, keyed
 * by the URL.
 */
package com.zenvinor.market4pad.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class GetData {

	public static String getData(Context context, String urltext) {
		Log.v("menu", "urltext " + urltext);
		// A cached entry is returned as it is, with no expiry, so once a URL is stored the network
		// is not contacted again for it.
		String JSON = getLoaclTextByURL(context, urltext);
		// 如果没有获得缓存的数据,则直接访问网络
		if(JSON == null){
			if (!isNetWorkAvailable(context)) {
				return null;
			}
			try {
				// 网络资源地址
				URL url = new URL(urltext);
				// 打开网络输入流
				URLConnection con = url.openConnection();
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				con.connect();
				
				InputStream in = con.getInputStream();
				// 文本建立
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				// 读取网络资源对应的文本内容
				try {
					// Only the first line of the response is read, so the whole payload must
					// arrive on one line.
					JSON = br.readLine();
				} finally {
					br.close();
				}
				// 将JSON写入缓存
				SharedPreferences preferences = context.getSharedPreferences("URL", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(urltext, JSON);
				editor.commit();
			} catch (Exception e) {
				// A failure before the read finishes leaves JSON null, which the caller then
				// receives.
				e.printStackTrace();
			}
		}
		return JSON;
	}
	/**
	 * 根据传入的URL返回对应的本地文本字符串
	 * @param context
	 * @param url
	 * @return
	 */
	private static String getLoaclTextByURL(Context context, String url) {
		SharedPreferences preferences = context.getSharedPreferences("URL", Context.MODE_PRIVATE);
		return preferences.getString(url, null);
	}
	// 判断网络连接状态
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
