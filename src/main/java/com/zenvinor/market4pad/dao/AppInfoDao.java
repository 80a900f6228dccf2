/*
 * Lists the non-system apps installed on the device as AppInfo records holding label, package
 * name, version name, version code and icon. The label and icon are read through the
 * PackageManager of the Activity given to the constructor.
 */
package com.zenvinor.market4pad.dao;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zenvinor.market4pad.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao {
	Activity mActivity;

	public AppInfoDao(Activity ac) {
		mActivity = ac;
	}

	public ArrayList<AppInfo> installedApp() {
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); // 用来存储获取的应用信息数据
		AppInfo tmpInfo;

		List<PackageInfo> packages = mActivity.getPackageManager()
				.getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// A package is kept only when its FLAG_SYSTEM bit is clear.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				tmpInfo = new AppInfo();
				tmpInfo.setAppName(packageInfo.applicationInfo.loadLabel(
						mActivity.getPackageManager()).toString());
				tmpInfo.setPackageName(packageInfo.packageName);
				tmpInfo.setVersionName(packageInfo.versionName);
				tmpInfo.versionCode = packageInfo.versionCode;
				tmpInfo.setAppIcon(packageInfo.applicationInfo
						.loadIcon(mActivity.getPackageManager()));
				appList.add(tmpInfo);
			}
		}
		return appList;
	}

}
