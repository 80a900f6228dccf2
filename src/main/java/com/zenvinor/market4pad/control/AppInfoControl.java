/*
 * Controller that fills a GridviewAdapter with the list returned by AppInfoDao.installedApp() and
 * can refresh that list later.
 */
package com.zenvinor.market4pad.control;

import android.app.Activity;

import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.dao.AppInfoDao;

public class AppInfoControl extends Listviewcontrol {

	/**
	 * 软件dao层
	 */
	AppInfoDao appinfodao;

	public AppInfoControl(Activity activity) {
		super(activity);

	}

	/**
	 * 加载listview列表数据
	 */
	@Override
	public void loadResource() {
		appinfodao = new AppInfoDao(activity);
		this.mlistadatper = new GridviewAdapter(activity,
				appinfodao.installedApp());
	}

	/**
	 * 从新加载listview资源
	 */
	public void reloadListView() {
		// Uses the dao and adapter created in loadResource, so loadResource must have run first.
		mlistadatper.setList(appinfodao.installedApp());
		mlistadatper.notifyDataSetChanged();
	}
}
