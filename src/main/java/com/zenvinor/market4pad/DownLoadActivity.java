/*
 * Shows download tasks in a grid. onCreate stores the GridView in a static field and then calls
 * SetAdapter. SetAdapter wraps Home.GetDownLoadViewData() in an AbsAdapter whose getView returns
 * the prebuilt View at each position. Because grid and adapter are static, other code can call
 * SetAdapter to rebuild the grid, but only after onCreate has set grid.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenvinor.market4pad.adapter.AbsAdapter;
import com.alvoza.chinapaderstorehd.R;

/**
 * 下载管理：以格子显示 Home.GetDownLoadViewData() 生成的每个任务视图.
 */
public class DownLoadActivity extends Activity {

	public static GridView grid;
	public static AbsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_download);
		grid = (GridView) findViewById(R.id.grid);
		SetAdapter();
	}

	/** 重新生成任务视图并交给格子. */
	public static void SetAdapter() {
		adapter = new AbsAdapter(Home.home, Home.GetDownLoadViewData()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The views are prebuilt, so convertView is ignored and each item is returned as
				// is.
				return (View) list.get(position);
			}
		};
		grid.setAdapter(adapter);
	}
}
