/*
 * Shows a fragment with a menu of four forum boards and a list of the chosen board's threads.
 * Creating the view builds the menu and starts a background download for the starting board, and
 * picking another board repeats that download. Each download first empties the list, then GETs the
 * board's JSON, parses it with Gson into Forums and shows its items through a ForumDatasAdapter.
 * Tapping a thread opens its URL with a view intent.
 */
package com.zenvinor.market4pad.page.forum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvinor.market4pad.page.base.BaseFragment;
import com.zenvinor.market4pad.page.base.BaseMenuAdapter;
import com.google.gson.Gson;
import com.alvoza.chinapaderstorehd.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("ValidFragment")
public class ForumMenuFragment extends BaseFragment implements
		BaseMenuAdapter.BaseMenuCallback, ForumDatasAdapter.ForumDatasCallback {

	private ListView listMenu;
	private ListView listDatas;

	private BaseMenuAdapter menuAdapter;

	/**
	 * Index of the board shown first; it indexes both urls and menuItemIds, so it must be 0 to 3.
	 */
	private int selectedIndex = 0;

	public ForumMenuFragment(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public ForumMenuFragment() {
		this(0);
	}

	/**
	 * One row of four drawables per board, handed to BaseMenuAdapter; the same index selects a row
	 * here and an entry in urls.
	 */
	private int[][] menuItemIds = { { R.drawable.selector_forum01,
			R.drawable.img_forum01_02, R.drawable.img_forum01_02,
			R.drawable.img_arrow },
			{ R.drawable.selector_forum02, R.drawable.img_forum02_02,
					R.drawable.img_forum02_02, R.drawable.img_arrow },
			{ R.drawable.selector_forum03, R.drawable.img_forum03_02,
					R.drawable.img_forum03_02, R.drawable.img_arrow },
			{ R.drawable.selector_forum04, R.drawable.img_forum04_02,
					R.drawable.img_forum04_02, R.drawable.img_arrow } };

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.ui_forum, null);

		// 菜单部分
		listMenu = (ListView) findViewById(R.id.listMenu);
		menuAdapter = new BaseMenuAdapter(getActivity(), menuItemIds,
				R.layout.item_forum_menu, selectedIndex, this);
		listMenu.setAdapter(menuAdapter);

		// list显示
		listDatas = (ListView) findViewById(R.id.listData);
		// Loads the starting board once; later boards load through onMenuSelected.
		getServerDatas(selectedIndex);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("NewApi")
	private void setListDatas(List<Forum> datas) {
		// A result can arrive after the fragment has been detached; with no Activity, nothing is
		// shown.
		if (getActivity() != null) {
			// The row background comes from the menu's current selection, not from the position
			// that was requested.
			listDatas.setAdapter(new ForumDatasAdapter(getActivity(), datas,
					this, menuAdapter.getSelected()));
		}
	}

	private static final String[] urls = {
			"http://bbs.tabletshop.example/apk/thread.php?bid=92",
			"http://bbs.tabletshop.example/apk/thread.php?bid=101",
			"http://bbs.tabletshop.example/apk/thread.php?bid=102",
			"http://bbs.tabletshop.example/apk/thread.php?bid=103" };

	private void getServerDatas(int position) {
		// Empties the list at once, so the old board's threads vanish while the new one loads; if
		// the load fails, the list stays empty.
		setListDatas(new ArrayList<Forum>());
		// Nothing cancels a pending task, so quick board switches can run several tasks, and each
		// result replaces the list when it arrives.
		new AsyncTask<Integer, Integer, Forums>() {
			@Override
			protected Forums doInBackground(Integer... params) {

				String url = urls[params[0]];
				BasicHttpParams httpParameters = new BasicHttpParams();
				// The connect timeout is 10 s and the read timeout is 30 s; a timeout makes
				// execute throw, which is caught below and ends in null.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);

				// 如有系统代理则使用该代理
				String proxyStr = Proxy.getDefaultHost();
				// getDefaultHost gives null when no proxy is set, and the client then connects
				// directly.
				if (proxyStr != null) {
					HttpHost proxy = new HttpHost(proxyStr, Proxy.getDefaultPort());
					httpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				}

				HttpGet get = new HttpGet(url);
				get.addHeader("Accept-Charset", "utf-8");
				get.addHeader("Content-Type", "application/json");

				HttpResponse httpResponse = null;

				try {
					httpResponse = httpClient.execute(get);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Only 2xx codes count as success. For example, 204 / 100 == 2, while 304 / 100 ==
				// 3 skips parsing and returns null.
				if (httpResponse != null)
					if ((httpResponse.getStatusLine().getStatusCode() / 100) == 2) {
						try {
							InputStream inputStream = httpResponse.getEntity()
									.getContent();
							ByteArrayOutputStream content = new ByteArrayOutputStream();
							byte[] sBuffer = new byte[512];
							int readBytes = 0;
							while ((readBytes = inputStream.read(sBuffer)) != -1) {
								content.write(sBuffer, 0, readBytes);
							}
							// Releases the connection on the success path, because the return
							// below skips the shutdown at the end of the method.
							httpClient.getConnectionManager().shutdown();
							// Decodes the bytes with the platform default charset.
							String responseBody = new String(
									content.toByteArray());
							System.out.println(responseBody);

							if (responseBody != null) {
								Gson gson = new Gson();

								Forums param = gson.fromJson(responseBody,
										Forums.class);
								return param;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				httpClient.getConnectionManager().shutdown();
				// A null result tells onPostExecute to keep the empty list.
				return null;
			}

			@Override
			protected void onPostExecute(Forums result) {
				super.onPostExecute(result);
				// Runs on the UI thread, so the list can be updated here.
				if (result != null) {
					setListDatas(result.getItems());
				}
			}

		}.execute(position);
	}

	@Override
	public void onMenuSelected(int position) {
		getServerDatas(position);
	}

	@SuppressLint("NewApi")
	@Override
	public void onForumDataSelected(Forum forum) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(forum.getUrl());
		intent.setData(content_url);
		startActivity(intent);
	}

}
