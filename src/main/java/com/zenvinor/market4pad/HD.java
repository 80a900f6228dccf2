/*
 * Shows a paged grid of HD apps, loaded through BaseActivity's getapplist. initview registers this
 * activity as the data listener before the first request, so OnSetGridViewAdapterList receives
 * each reply's list and page count. Scrolling to the last item requests the next page while page
 * stays within maxPage and the wait dialog is not showing.
 */
package com.zenvinor.market4pad;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.model.AppInfo;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class HD extends BaseActivity implements AdapterView.OnItemClickListener, OnGetNetDataLisenter {

	private GridviewAdapter gvadapter = null;
	/**
	 * Next page to request; each call site post-increments it after building the URL.
	 */
	private int page = 1;
	private int maxPage = 6;
	private String hdurl = "http://www.appstore.example/android/searchHD.php?pageSize=21&currentPage=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hd);

		initview();
	}

	private void initview() {
		setOnGetNetDataListener(this);

		GridView hgv = (GridView) findViewById(R.id.hgridview);
		gvadapter = new GridviewAdapter(this, null);
		getapplist((hdurl + (page++)), gvadapter, true);
		hgv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
					if (page <= maxPage && !dialog.isShowing()) {
						getapplist((hdurl + (page++)), gvadapter, true);
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleItemCount, int allItemCount) {

			}
		});
		hgv.setAdapter(gvadapter);
		hgv.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
		setDetailFor(this, app);
	}

	/**
	 * The list replaces the adapter's contents as given, and maxPage then limits further scroll
	 * requests.
	 */
	@Override
	public void OnSetGridViewAdapterList(ArrayList list, int maxPage) {
		gvadapter.setList(list);
		this.maxPage = maxPage;
		gvadapter.secureNotifyDataSetChanged();
	}
}
