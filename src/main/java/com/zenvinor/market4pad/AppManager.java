/*
 * Builds a three-page slide view of apps. The first page lists installed apps. The second lists
 * APK files found through LocalSDAppDao, using a path gathered by a recursive scan of external
 * storage. The third page is the main layout. The scan must finish before the second adapter is
 * built, because it fills fs.
 */
package com.zenvinor.market4pad;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.zenvinor.market4pad.adapter.LocalAppAdapter;
import com.zenvinor.market4pad.adapter.LocalSDAppAdapter;
import com.zenvinor.market4pad.control.AppInfoControl;
import com.zenvinor.market4pad.dao.AppInfoDao;
import com.zenvinor.market4pad.dao.LocalSDAppDao;
import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 软件管理
 * 
 */
public class AppManager extends SlidefliperActivity {

	AppInfoControl summ;
	private ArrayList<File> list;
	/**
	 * Path of the last .apk found by getAllFiles; it stays empty when none exists.
	 */
	String fs = "";
	String path;
	String name;
	String fileurl;
	String fileName;
	File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater li = getLayoutInflater();

		File file = Environment.getExternalStorageDirectory();
		// Runs synchronously on the UI thread before any page is built, because fs is read further
		// down.
		getAllFiles(file);// 遍历SDCard，记录以.apk结尾的文件路径

		View v = li.inflate(R.layout.softwaremanage1, null);
		sgv = (GridView) v.findViewById(R.id.softwareridview);
		LocalAppAdapter laa = new LocalAppAdapter(this, (new AppInfoDao(this))
				.installedApp());
		sgv.setAdapter(laa);

		View v1 = li.inflate(R.layout.softwaremanage1, null);
		// sgv is reassigned here, so afterwards it refers to the second page's grid.
		sgv = (GridView) v1.findViewById(R.id.softwareridview);
		LocalSDAppAdapter laa1 = new LocalSDAppAdapter(this,
				(new LocalSDAppDao(this)).FindAllAPKFile(fs));
		sgv.setAdapter(laa1);

		mSlideFlipperView.addPager(v);
		mSlideFlipperView.addPager(v1);
		mSlideFlipperView.addPager(R.layout.main);
		// The pagination view is linked only after all three pages are added.
		mPaginationSlideView.setSlideFlipperView(mSlideFlipperView);

	}

	/**
	 * 遍历SD卡中的.apk文件，记录最后找到的路径
	 * 
	 * @param root
	 */
	private void getAllFiles(File root) {

		// listFiles returns null for unreadable or non-directory paths, which ends recursion on
		// that branch.
		File[] files = root.listFiles();
		if (files != null)
			for (File f : files)
				if (f.isDirectory()) { // 判断是否为文件夹 
					getAllFiles(f);
				} else {
					if (f.getName().endsWith(".apk")) {
						// Overwritten on each match, so only the last .apk in traversal order is
						// kept.
						fs = f.getPath();
					}
				}

	}

}
