/*
 * Scans a directory tree for .apk files and turns each readable archive into an AppInfo with icon,
 * label, package name, version, display size and install state. FindAllAPKFile calls itself for
 * every directory entry and merges the returned lists. For each APK, doType compares the archive's
 * version code with the installed package of the same name and returns one of the three int
 * constants, which is stored through setInstalled.
 */
package com.zenvinor.market4pad.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.util.Log;

import com.zenvinor.market4pad.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalSDAppDao {

	private Context context;
	private static final int INSTALLED = 0; // 已安装的
	private static final int UNINSTALLED = 1; // 未安装的
	private static final int INSTALLED_UPDATE = 2;//需要升级的

	public LocalSDAppDao(Context context) {
		this.context = context;
	} 

	/**
	 * 获取sd卡中所有APK压缩包信息
	 */
	public ArrayList<AppInfo> FindAllAPKFile(String fileurl) {
		File file = new File(fileurl);
		ArrayList<AppInfo> myFiles = new ArrayList<AppInfo>();
		// A path that is a file but not named .apk yields an empty list.
		if (file.isFile()) { // 这里，当file是一个文件时候进入
			// 这里已经是递归方式进行的扫描，当运行到这里时候，已经就是文件了
			String name_s = file.getName();
			AppInfo myFile = new AppInfo();
			if (name_s.toLowerCase().endsWith(".apk")) {
				// 这里获取APK压缩文件的信息，以便获得程序的名字，图标等信息
				String apk_path = file.getAbsolutePath(); // 获取APK完整的路径，在扫描的时候，已经获得APK的完整路径
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageArchiveInfo(apk_path, PackageManager.GET_ACTIVITIES);// 获取到packageinfo
				// An archive that cannot be parsed yields an empty list for that file only, so the
				// parent directory's scan continues with the remaining entries.
				if (packageInfo == null) {// 不完整或损坏的APK读不出信息
					return myFiles;
				}
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				appInfo.sourceDir = apk_path;
				appInfo.publicSourceDir = apk_path;// 只有添加这两句，后面方法获取icon才不会出错
				Drawable apk_icon = appInfo.loadIcon(pm); // 获取到应用图标
				myFile.setAppIcon(apk_icon);
				
				// 获取apk文件的包名和程序名称
				String packageName = packageInfo.packageName;
				myFile.setPackageName(packageName);
				String appName = pm.getApplicationLabel(appInfo).toString();
				myFile.setAppName(appName);
				// 获取apk文件的版本名
				String versionName = packageInfo.versionName;
				myFile.setVersionName(versionName);
				// 获取apk文件的版本号
				int versionCode = packageInfo.versionCode;
				myFile.versionCode = versionCode;
				// The size is stored as formatted display text, not as a byte count.
				String AppSize = Formatter.formatFileSize(context, file.length());
				myFile.setAppSize(AppSize);

				int type = doType(pm,packageName, versionCode);

				myFile.setInstalled(type);

				Log.i("", "" + String.valueOf(type)
						+ "\n------------------\ufffd\ufffd\ufffd\u01f4\ufffd\ufffd\ufffd\u0137\u05b8\ufffd\ufffd\ufffd-------------------");
				myFiles.add(myFile);

			}
		} else {
			// listFiles returns null for a path that is not a readable directory, and such a path
			// gives an empty list.
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File file_str : files) {
					myFiles.addAll(FindAllAPKFile(file_str.getPath())); // 递归扫描
				}
			}
		}
		return myFiles;
	}

	/*
	 * 判断手机中的程序是否已有 安装过无update 安装过有update 未安装过
	 */
	private int doType(PackageManager pm,String packageName, int versionCode) {

		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so those
		// count as installed. For example, an archive with versionCode 12 against an installed 10
		// gives INSTALLED_UPDATE, 10 or lower gives INSTALLED, and no package of that name gives
		// UNINSTALLED.
		List<PackageInfo> pakageinfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : pakageinfos) {
			String pi_packageName = pi.packageName;
			int pi_versionCode = pi.versionCode;
			if (packageName.equals(pi_packageName)) {

				if (versionCode <= pi_versionCode) {// 已安装无update
					Log.i("test", "");
					return INSTALLED;
				} else if (versionCode > pi_versionCode) {// 已安装有update
					Log.i("test", "");
					return INSTALLED_UPDATE;
				}
			}
		}
		Log.i("test", "");
		return UNINSTALLED;

	}

}
