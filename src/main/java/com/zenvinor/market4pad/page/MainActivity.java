/*
 * Builds the launcher menu. Each of the 16 drawables in menuImgIds becomes an item on a 4x4 grid
 * sized from the screen and is handed to MainMenuContainerView. A selection opens Home with that
 * index as the "position" extra.
 */
package com.zenvinor.market4pad.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenvinor.market4pad.Home;
import com.zenvinor.market4pad.page.view.MainMenuContainerView;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页的主菜单：16 个入口排成 4x4，选中一项以 position 打开 Home 的对应栏目.
 */
public class MainActivity extends Activity implements MainMenuContainerView.MainMenuCallback {

	/** 下标即 position：0-3 论坛，4-7 售后，8 登录，9 搜索，10 游戏分类，11 应用分类，12 关于，13 软件管理，14 文件管理，15 下载管理 */
	private static final int[] menuImgIds = { R.drawable.main_zaixianzixun_defult,
			R.drawable.main_guanfangweibo_defult, R.drawable.main_item_01_default,
			R.drawable.main_item_01_pressed, R.drawable.main_item_dianhuazixun_default,
			R.drawable.main_shouhouqq_defult, R.drawable.main_item_02_default,
			R.drawable.main_item_02_pressed, R.drawable.main_yonghuzhongxin_defult,
			R.drawable.main_zaixiansousuo_defult, R.drawable.main_remenyoxi_defult,
			R.drawable.main_changyongruanjian_defult, R.drawable.main_jingpintuijian_default,
			R.drawable.main_ruanjianshengji_defult, R.drawable.main_page_btn_1,
			R.drawable.main_page_btn_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A cell is a fifth of the shorter screen side, so four cells fit across and down in
		// either orientation. Icons take four fifths of a cell. On an 800x1280 screen the cell is
		// 160 px and the icon 128 px.
		int cell = Math.min(dm.widthPixels, dm.heightPixels) / 5;
		int size = cell * 4 / 5;
		List<MainMenuContainerView.MainMenuItem> items = new ArrayList<MainMenuContainerView.MainMenuItem>();
		for (int position = 0; position < menuImgIds.length; position++) {
			// Items are placed row by row: position 6 goes to column 6 % 4 = 2 and row 6 / 4 = 1,
			// that is (2*cell, cell).
			items.add(new MainMenuContainerView.MainMenuItem(position % 4 * cell, position / 4 * cell,
					position, size, menuImgIds[position]));
		}
		MainMenuContainerView menu = (MainMenuContainerView) findViewById(R.id.mainItemContainer);
		menu.setItemView(items);
		menu.setCallback(this);
	}

	@Override
	public void onMainMenuSelected(int position) {
		Intent intent = new Intent(this, Home.class);
		// The index is the only value passed to Home, so reordering menuImgIds changes which
		// section each icon opens.
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
