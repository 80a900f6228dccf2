/*
 * Shows a fragment with a menu of four news categories and a list of the chosen category's
 * articles. Creating the view builds the menu and loads the starting category, and each menu pick
 * loads again. A load empties the list, GETs the category's JSON page in the background, builds
 * NewsInfo objects by hand from its items array, and shows them through a NewsDatasAdapter.
 * Tapping an article opens its URL with a view intent.
 */
package com.zenvinor.market4pad.page.postsale;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PostsaleFragment extends BaseFragment implements
		BaseMenuAdapter.BaseMenuCallback, NewsDatasAdapter.NewsDatasCallback {

	private ListView listMenu;
	private ListView listnews;

	private BaseMenuAdapter menuAdapter;

	/**
	 * Starting category; it indexes urls and menuItemIds, so valid values are 0 to 3.
	 */
	private int selectedIndex = 0;

	public PostsaleFragment(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public PostsaleFragment() {
		this(0);
	}

	/**
	 * Three drawables per category for BaseMenuAdapter; row i pairs with urls[i].
	 */
	private int[][] menuItemIds = { { R.drawable.selector_postsale01,
			R.drawable.img_postsale01_02, R.drawable.postsale_item01_left },
			{ R.drawable.selector_postsale02, R.drawable.img_postsale02_02,
					R.drawable.postsale_item02_left },
			{ R.drawable.selector_postsale03, R.drawable.img_postsale03_02,
					R.drawable.postsale_item03_left },
			{ R.drawable.selector_postsale04, R.drawable.img_postsale04_02,
					R.drawable.postsale_item04_left } };

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.ui_postsale1, null);

		// 菜单部分
		listMenu = (ListView) findViewById(R.id.listMenu);
		listnews = (ListView) findViewById(R.id.listViewnews);

		menuAdapter = new BaseMenuAdapter(getActivity(), menuItemIds,
				R.layout.item_postsale_menu, selectedIndex, this);
		listMenu.setAdapter(menuAdapter);
		// Loads the starting category here; later ones load through onMenuSelected.
		getServerDatas(selectedIndex);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Each URL asks for the first page of 21 articles in one category, so only those are ever
	 * loaded.
	 */
	private static final String[] urls = {
			"http://www.tabletshop.example/android/news_page.php?classid=34&pageSize=21&currentPage=1",
			"http://www.tabletshop.example/android/news_page.php?classid=35&pageSize=21&currentPage=1",
			"http://www.tabletshop.example/android/news_page.php?classid=427&pageSize=21&currentPage=1",
			"http://www.tabletshop.example/android/news_page.php?classid=415&pageSize=21&currentPage=1" };

	@SuppressLint("NewApi")
	private void setListDatas(List<NewsInfo> items) {
		// Skips building an adapter when a result arrives after the fragment has left its
		// Activity.
		if (getActivity() != null) {
			// The row background follows the menu's current selection.
			listnews.setAdapter(new NewsDatasAdapter(getActivity(), items,
					this, menuAdapter.getSelected()));
		}
	}

	private void getServerDatas(int position) {
		// Clears the old category's articles before loading; if the load fails, the list stays
		// empty.
		setListDatas(new ArrayList<NewsInfo>());
		// Pending tasks are never cancelled, so after quick menu switches each result still
		// replaces the list in turn.
		new AsyncTask<Integer, Integer, List<NewsInfo>>() {
			@Override
			protected List<NewsInfo> doInBackground(Integer... params) {

				String url = urls[params[0]];
				BasicHttpParams httpParameters = new BasicHttpParams();
				// 10 s to connect and 30 s between reads; a timeout throws in execute, is caught,
				// and leads to null.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);

				// 如有系统代理则使用该代理
				String proxyStr = Proxy.getDefaultHost();
				// No system proxy means getDefaultHost returns null and the request goes direct.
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

				// Accepts only 2xx responses: 200 / 100 == 2 goes on, while 404 / 100 == 4 falls
				// through to null.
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
							// Closes the connection on the success path, since the list is
							// returned before the shutdown at the end runs.
							httpClient.getConnectionManager().shutdown();
							// Bytes are decoded with the platform default charset.
							String responseBody = new String(
									content.toByteArray());

							if (responseBody != null) {
								// Throws JSONException when the body is not an object or has no
								// items array, so the whole load yields null.
								JSONObject jb = new JSONObject(responseBody);
								JSONArray jsonarray = jb.getJSONArray("items");
								System.out.println(jsonarray);

								List<NewsInfo> newsInfoList = new ArrayList<NewsInfo>();

								// Every field is read with getString, which throws when a key is
								// missing; one incomplete item therefore discards the whole page,
								// not just that item.
								for (int i = 0; i < jsonarray.length(); i++) {
									// A non-object element makes this cast throw
									// ClassCastException, which the general catch handles.
									JSONObject emp = (JSONObject) jsonarray
											.opt(i);
									NewsInfo newsInfo = new NewsInfo();

									String id = emp.getString("id");

									newsInfo.setId(id);

									newsInfo.setTitle(emp.getString("title"));

									newsInfo.setIsOriginal(emp
											.getString("isOriginal"));

									newsInfo.setNewstime(emp
											.getString("newstime"));

									newsInfo.setWriter(emp.getString("writer"));

									newsInfo.setUrl(emp.getString("url"));

									newsInfoList.add(newsInfo);

								}

								return newsInfoList;

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				httpClient.getConnectionManager().shutdown();
				// Returning null makes onPostExecute keep the empty list.
				return null;

			}

			@Override
			protected void onPostExecute(List<NewsInfo> result) {
				super.onPostExecute(result);
				// Runs on the UI thread, where the adapter may be replaced.
				if (result != null) {
					setListDatas(result);
				}
			}

		}.execute(position);
	}

	@Override
	public void onMenuSelected(int position) {
		getServerDatas(position);
	}

	@Override
	public void onNewsDataSelected(NewsInfo newsInfo) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Uri.parse does not check the format, so a malformed url still builds an intent, and only
		// startActivity can fail.
		System.out.println(newsInfo.getUrl());
		Uri content_url = Uri.parse(newsInfo.getUrl());
		intent.setData(content_url);
		startActivity(intent);
	}

}
