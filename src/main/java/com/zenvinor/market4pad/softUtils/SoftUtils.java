/*
 * Converts an update-check result into the AppInfo that the download code works with. It copies
 * the params keys id, title, titlepic, filesize, version1 and onclick, and takes the package name
 * from the model itself. isUpdating passes the answer from Home.TaskContais on to the caller.
 */
package com.zenvinor.market4pad.softUtils;

import com.zenvinor.market4pad.Home;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.model.SoftItemModel;

import java.util.HashMap;

/**
 * 软件管理的工具：把更新检查得到的参数转成可下载的 AppInfo，判断是否已在下载.
 */
public class SoftUtils {

	public static AppInfo soft2App(SoftItemModel model) {
		HashMap<String, String> params = model.getParams();
		AppInfo app = new AppInfo();
		app.setAppId(params.get("id"));
		app.setAppName(params.get("title"));
		app.setLogoUrl(params.get("titlepic"));
		app.setAppSize(params.get("filesize"));
		app.setVersionName(params.get("version1"));
		app.setDownloadTimes(params.get("onclick"));
		app.setPackageName(model.getPackageName());
		return app;
	}

	/** 该应用已在下载任务中且尚未下载完成. */
	public static boolean isUpdating(AppInfo app) {
		return Home.TaskContais(app) == -1;
	}
}
