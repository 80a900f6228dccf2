/*
 * Shows the app list for the category held in Home.hotbean, with a two-page sliding picker of app
 * and game category icons above it. Lists arrive page by page: getapplist is called with a URL
 * ending in the current page number, and results come back through OnSetGridViewAdapterList, which
 * also sets maxPage. Scrolling to the last row fetches the next page. Tapping a category resets
 * paging, records item id (0 apps, 1 games), class id and position in Home.hotbean, and reloads
 * the list. Tapping a listed app opens its detail view.
 */
package com.zenvinor.market4pad;

import android.content.Context;
import android.os.Bundle;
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

public class Hot extends BaseActivity implements AdapterView.OnItemClickListener,
		OnGetNetDataLisenter {
	private ClassImageAdapter appadapter; // 应用分类图标适配器
	private ClassImageAdapter gameadapter; // 游戏分类图标适配器

	ImageButton classic; // 分类图标按钮

	private GridviewAdapter gvadapter; // gridview适配器

	private GridView gvgame;
	private GridView gvapp;
	/**
	 * Starts at 253, which is hotappclassid[0], and is overwritten from the id arrays whenever a
	 * category icon is tapped.
	 */
	private int classid = 253; // 首页分类按钮的分类ID

	Context context = this;

	/**
	 * Upper bound for scroll loading; the default 6 only holds until the first
	 * OnSetGridViewAdapterList call replaces it with the count the loader passes.
	 */
	private int maxPage = 6; // 传入页码数
	/**
	 * Next page to request: every getapplist call passes the current value and then increments it,
	 * so after the first load it is 2.
	 */
	private int page = 1;

	String text;
	String encoded_st;

	ArrayList<AppInfo> applist;

	private View vapp;
	private View vgame;

	protected PaginationSlideView mPaginationSlideView;
	protected SlideFlipperView mSlideFlipperView;

	/**
	 * hotappclassimga, hotappclassimgb and hotappclassid are parallel, 17 entries each, holding
	 * the normal icon, the highlighted icon and the category id for each grid position of the app
	 * page.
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
	int[] hotappclassid = { 253, 247, 252, 254, 255, 256, 257, 258, 259, 260,
			262, 264, 265, 273, 316, 400, 402 };

	/**
	 * Same parallel layout for the game page, 8 entries in each of the three arrays.
	 */
	int[] hotgameclassimga = { R.drawable.actiongamea, R.drawable.stga,
			R.drawable.avga, R.drawable.simulatora, R.drawable.rollplaya,
			R.drawable.slga, R.drawable.developmentalgamea, R.drawable.ftga };
	int[] hotgameclassimgb = { R.drawable.actiongameb, R.drawable.stgb,
			R.drawable.avgb, R.drawable.simulatorb, R.drawable.rollplayb,
			R.drawable.slgb, R.drawable.developmentalgameb, R.drawable.ftgb };
	int[] hotgameclassid = { 324, 325, 326, 321, 328, 329, 330, 332 };

	/**
	 * Built once during construction from Home.hotbean's class id, so hotbean must already hold
	 * the wanted category before this activity is created; later category changes build the string
	 * again locally.
	 */
	private String url = "http://www.padstore.example/android/lanmu.php?id="
			+ Home.hotbean.getClassid() + "&enews=1&pageSize=21&currentPage=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setClassItem looks views up in this layout, so the content view must be set first; the
		// category selection is drawn before the first list request.
		setContentView(R.layout.layout_classic);
		setClassItem();
		initview();
	}

	private void initview() {
		setOnGetNetDataListener(this);

		gvadapter = new GridviewAdapter(this, null);
		getapplist(url + page++, gvadapter, true);
		GridView hgv = (GridView) (findViewById(R.id.hgridview));
		hgv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetches only when the last row is visible, page has not passed maxPage and
				// dialog is not showing, so a repeated scroll event during a pending request does
				// nothing; e.g. with maxPage 3, pages 2 and 3 load on successive scrolls, then
				// page is 4 and scrolling stops fetching.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& page <= maxPage && !dialog.isShowing()) {
					String url = "http://www.padstore.example/android/lanmu.php?id="
							+ Home.hotbean.getClassid()
							+ "&enews=1&pageSize=21&currentPage=";
					getapplist(url + page++, gvadapter, true);
				}
			}

			@Override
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
		// The cursor indicator is one eighth of the screen width wide.
		para.width = Constance.SCREENWIDTH / 8;
		mSlideFlipperView.setPagination(img);

		mPaginationSlideView = (PaginationSlideView) findViewById(R.id.pagination_layout);
		// Opens the flipper on the page recorded in hotbean's item id.
		mPaginationSlideView.setCurrentPageByIndex(Home.hotbean.getItemid());

		vapp = lifapp.inflate(R.layout.listview, null);
		gvapp = (GridView) vapp.findViewById(R.id.ad_grid1);
		vgame = getLayoutInflater().inflate(R.layout.listview1, null);
		gvgame = (GridView) vgame.findViewById(R.id.ad_grid2);

		appadapter = new ClassImageAdapter(this, hotappclassimga,
				hotappclassimgb);
		gameadapter = new ClassImageAdapter(this, hotgameclassimga,
				hotgameclassimgb);
		// Clears the game highlight; the switch below then highlights the remembered position on
		// the app page for item id 0 or the game page for 1, and any other value leaves the
		// highlights as set here.
		gameadapter.SetImageBgByPosition(-1);
		gvapp.setAdapter(appadapter);
		gvgame.setAdapter(gameadapter);
		gvapp.setOnItemClickListener(itemsclick);
		gvgame.setOnItemClickListener(itemsclick);

		mSlideFlipperView.addPager(gvapp);
		mSlideFlipperView.addPager(gvgame);

		switch (Home.hotbean.getItemid()) {
		case 1:
			gvgame.setSelection(Home.hotbean.getPostion());
			setGamePress(Home.hotbean.getPostion());
			break;
		case 0:
			gvapp.setSelection(Home.hotbean.getPostion());
			setAppPress(Home.hotbean.getPostion());
			break;
		default:
			break;
		}

		mPaginationSlideView.setSlideFlipperView(mSlideFlipperView);
	}

	AdapterView.OnItemClickListener itemsclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The flipper's current page decides which id array the tapped position indexes: page
			// 1 means games, any other page apps. Resetting page makes the new category start from
			// its first page.
			int index = mSlideFlipperView.getPageIndex();
			page = 1;
			if (index == 1) {
				classid = hotgameclassid[arg2];
				setGamePress(arg2);
				Home.hotbean.setItemid(1);
				Home.hotbean.setClassid(classid);
				Home.hotbean.setPostion(arg2);
			} else {
				classid = hotappclassid[arg2];
				setAppPress(arg2);
				Home.hotbean.setItemid(0);
				Home.hotbean.setClassid(classid);
				Home.hotbean.setPostion(arg2);
			}
			String url = "http://www.padstore.example/android/lanmu.php?id="
					+ Home.hotbean.getClassid()
					+ "&enews=1&pageSize=21&currentPage=";

			// Unlike the initial and scroll loads this passes false; the URL uses the class id
			// just stored in hotbean, and page becomes 2.
			getapplist(url + page++, gvadapter, false);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped row's AppInfo comes from the result grid's adapter and is handed to
		// setDetailFor.
		AppInfo app = (AppInfo) arg0.getAdapter().getItem(arg2);
		setDetailFor(this, app);
	}

	@Override
	public void OnSetGridViewAdapterList(ArrayList list, int maxPage) {
		// Stores the page count from the loader so the scroll listener knows when to stop
		// requesting.
		this.maxPage = maxPage;
		gvadapter.setList(list);
		gvadapter.secureNotifyDataSetChanged();
	}

	private void setGamePress(int position) {

		// Highlights one game icon and clears the app highlight with -1, so only one category is
		// marked across both pages; setAppPress mirrors this for the app page.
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
}
