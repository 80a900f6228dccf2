/*
 * Shows the store's app and game categories as two icon grids in a swipeable pager, plus a
 * horizontal grid listing the apps of the selected category. Home.classicbean is the shared state:
 * onCreate reads its item index, position and class id to restore the last selection, and a
 * category tap writes them back before the list is reloaded. The list loads 21 entries per request
 * through getapplist, starting at page 1. Scrolling to the end requests the next page until
 * maxPage. Results come back through OnSetGridViewAdapterList, which also refreshes maxPage from
 * the response.
 */
package com.zenvinor.market4pad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenvinor.market4pad.adapter.ClassImageAdapter;
import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.utils.Constance;
import com.zenvinor.widget.PaginationSlideView;
import com.zenvinor.widget.SlideFlipperView;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class Classic extends BaseActivity implements
		AdapterView.OnItemClickListener, OnGetNetDataLisenter {

	/**
	 * One adapter serves the first load, scroll paging and category changes; each response
	 * replaces its whole list rather than appending.
	 */
	private GridviewAdapter gvadapter;

	protected SlideFlipperView mSlideFlipperView;
	/**
	 * Only the category click handler writes this field; every request URL reads the class id from
	 * Home.classicbean instead.
	 */
	private int classid = 253;


	/**
	 * Upper bound for scroll paging; it holds 6 until the first response supplies the real count.
	 */
	private int maxPage = 6;

	private GridView gvapp;
	private GridView gvgame;
	private View vapp;
	private View vgame;

	private ClassImageAdapter appadapter;
	private ClassImageAdapter gameadapter;

	Context context = this;
	String text;
	ArrayList<AppInfo> applist;
	String encoded_st;
	ImageButton classic;
	/**
	 * The "a" and "b" image arrays and hotappclassid are parallel, with 17 entries each, and a
	 * grid position indexes all three. Adding a category means adding one entry at the same index
	 * in every array.
	 */
	int[] hotappclassimga = { R.drawable.newsa, R.drawable.systemtools,
			R.drawable.practicaltoolsa, R.drawable.childa, R.drawable.chata,
			R.drawable.medicalcarea, R.drawable.businessofficea,
			R.drawable.educationstudya, R.drawable.safetyprotectiona,
			R.drawable.musicvideoa, R.drawable.entertainmenta,
			R.drawable.travelguidea, R.drawable.lifeservicea,
			R.drawable.weathercalendara, R.drawable.navigationmapa,
			R.drawable.photographa, R.drawable.browsera };

	int[] hotappclassimgb = { R.drawable.newsb, R.drawable.systemtoolsb,
			R.drawable.practicaltoolsb, R.drawable.childb, R.drawable.chatb,
			R.drawable.medicalcareb, R.drawable.businessofficeb,
			R.drawable.educationstudyb, R.drawable.safetyprotectionb,
			R.drawable.musicvideob, R.drawable.entertainmentb,
			R.drawable.travelguideb, R.drawable.lifeserviceb,
			R.drawable.weathercalendarb, R.drawable.navigationmapb,
			R.drawable.photographb, R.drawable.browserb };

	/**
	 * Indexed by the tapped position in the app grid, so its order must match the images shown in
	 * gvapp.
	 */
	int[] hotappclassid = { 253, 247, 252, 254, 255, 256, 257, 258, 259, 260,
			262, 264, 265, 273, 316, 400, 402 };

	int[] hotgameclassimga = { R.drawable.actiongamea, R.drawable.stga,
			R.drawable.avga, R.drawable.simulatora, R.drawable.rollplaya,
			R.drawable.slga, R.drawable.developmentalgamea, R.drawable.ftga };

	int[] hotgameclassimgb = { R.drawable.actiongameb, R.drawable.stgb,
			R.drawable.avgb, R.drawable.simulatorb, R.drawable.rollplayb,
			R.drawable.slgb, R.drawable.developmentalgameb, R.drawable.ftgb };

	/**
	 * Parallel to the two game image arrays above, with 8 entries each and indexed by the tapped
	 * position in the game grid.
	 */
	int[] hotgameclassid = { 324, 325, 326, 321, 328, 329, 330, 332 };

	int classindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_classic);
	
		setClassItem();
		initview();

	}
	/**
	 * Number of the next page to request. Each request post-increments it, so after the first load
	 * it holds 2.
	 */
	private int page = 1;
	private void initview() {

		setOnGetNetDataListener(this);

		gvadapter = new GridviewAdapter(this, null);

		// The bean's class id picks the category, and the page number is appended to the trailing
		// parameter.
		String url = "http://www.appmarket.example/android/lanmu.php?id="
				+ Home.classicbean.getClassid()
				+ "&enews=0&pageSize=21&currentPage=";
		getapplist(url + page++, gvadapter, true);

		GridView hgv = (GridView) findViewById(R.id.hgridview);
		hgv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the last item is visible and the page before has answered
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// With maxPage 6, scrolling requests pages 2 through 6. After page 6 is
					// requested, page becomes 7 and loading stops. The dialog check keeps a second
					// request from starting while one is still showing its progress.
					if (page <= maxPage && !dialog.isShowing()) {
						String url = "http://www.appmarket.example/android/lanmu.php?id="
								+ Home.classicbean.getClassid()
								+ "&enews=0&pageSize=21&currentPage=";
						getapplist(url + page++, gvadapter, true);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		hgv.setAdapter(gvadapter);
		hgv.setOnItemClickListener(this);
	}

	private void setClassItem() {

		LayoutInflater lifapp = getLayoutInflater();
		mSlideFlipperView = (SlideFlipperView) findViewById(R.id.vPager);
		ImageView img = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams para = img.getLayoutParams();
		// The pagination cursor is one eighth of the screen width wide.
		para.width = Constance.SCREENWIDTH / 8;
		mSlideFlipperView.setPagination(img);
		mPaginationSlideView = (PaginationSlideView) findViewById(R.id.pagination_layout);
		mPaginationSlideView.setCurrentPageByIndex(Home.classicbean
				.getItemid());

		vapp = lifapp.inflate(R.layout.listview, null);
		gvapp = (GridView) vapp.findViewById(R.id.ad_grid1);

		vgame = getLayoutInflater().inflate(R.layout.listview1, null);
		gvgame = (GridView) vgame.findViewById(R.id.ad_grid2);

		appadapter = new ClassImageAdapter(this, hotappclassimga,
				hotappclassimgb);
		gameadapter = new ClassImageAdapter(this, hotgameclassimga,
				hotgameclassimgb);

		// Clears the game highlight before the saved selection is restored below, so only one grid
		// starts highlighted.
		gameadapter.SetImageBgByPosition(-1);
		gvapp.setAdapter(appadapter);
		gvgame.setAdapter(gameadapter);
		gvapp.setOnItemClickListener(itemsclick);
		gvgame.setOnItemClickListener(itemsclick);

		mSlideFlipperView.addPager(gvapp);
		mSlideFlipperView.addPager(gvgame);

		// Item index 0 restores the app grid's selection and 1 the game grid's. Any other value
		// highlights nothing.
		switch (Home.classicbean.getItemid()) {
		case 0:
			gvapp.setSelection(Home.classicbean.getPosition());
			setAppPress(Home.classicbean.getPosition());
			break;
		case 1:
			gvgame.setSelection(Home.classicbean.getPosition());
			setGamePress(Home.classicbean.getPosition());
			break;
		}
		mPaginationSlideView.setSlideFlipperView(mSlideFlipperView);
	}

	AdapterView.OnItemClickListener itemsclick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The pager's current page tells which grid was tapped: 0 is the app grid, anything
			// else the game grid.
			int index = mSlideFlipperView.getPageIndex();


			// A new category starts again from its first page, so scroll paging counts up from
			// there.
			page = 1;
			if (index == 0) {
				classid = hotappclassid[position];
				setAppPress(position);
				Home.classicbean.setItemid(0);
				Home.classicbean.setClassid(classid);
				Home.classicbean.setPosition(position);

			} else {
				classid = hotgameclassid[position];
				setGamePress(position);
				Home.classicbean.setItemid(1);
				Home.classicbean.setClassid(classid);
				Home.classicbean.setPosition(position);
			}

			String url = "http://www.appmarket.example/android/lanmu.php?id="
					+ Home.classicbean.getClassid()
					+ "&enews=0&pageSize=21&currentPage=";
			Log.v("onclick", "on url "+url);
			// The post-increment leaves page at 2, so the next scroll to the end continues this
			// category rather than repeating page 1.
			getapplist(url + page++, gvadapter, false);

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
		setDetailFor(this, app);

	}

	@Override
	public void OnSetGridViewAdapterList(ArrayList list, int maxPage) {
		// maxPage is refreshed on every response, so a category with fewer pages stops scroll
		// loading sooner.
		gvadapter.setList(list);
		gvadapter.secureNotifyDataSetChanged();
		this.maxPage = maxPage;
	}

	/**
	 * Highlights the tapped game and clears the app grid, keeping exactly one category marked
	 * across both pages.
	 */
	private void setGamePress(int position) {
		gameadapter.SetImageBgByPosition(position);
		gameadapter.notifyDataSetChanged();
		appadapter.SetImageBgByPosition(-1);
		appadapter.notifyDataSetChanged();
	}

	private void setAppPress(int position) {
		appadapter.SetImageBgByPosition(position);
		appadapter.notifyDataSetChanged();
		gameadapter.SetImageBgByPosition(-1);
		gameadapter.notifyDataSetChanged();
	}

	public PaginationSlideView mPaginationSlideView;

}
