/*
 * Reads an APK archive that is not installed. getApplicationInfo parses the archive through the
 * platform's PackageParser by reflection. getResource builds a Resources object over the archive
 * by reflection on AssetManager. getApkIcon calls both and looks up the icon ID from the first in
 * the resources from the second. Each reflective helper prints any exception and returns null, and
 * getApkIcon then uses the system default activity icon instead.
 */
package com.zenvinor.market4pad.fileUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 资源读取的相关代码.
 */
public class PackageUtil {
	/**
	 * 类似于PackageParse的parsePackage方法，使用反射提前得apk的包里面的信息<br>
	 * ApplicationInfo info = packageParser.parsePackage(sourceFile, sourcePath,
	 * metrics, 0).applicationInfo;
	 * 
	 * @param context
	 *            上下文
	 * @param archiveFilePath
	 *            apk文件路径的字符串形式。
	 * @return 应用信息，失败时为null
	 */
	public static ApplicationInfo getApplicationInfo(Context context,
			String archiveFilePath) {
		ApplicationInfo applicationInfo = null;
		final String PACKAGE_PARSER_CLASS_NAME = "android.content.pm.PackageParser";
		try {
			// Any lookup failure, such as a missing class or a signature that does not match, goes
			// to the catch block and leaves the result null.
			Class<?> clazz = Class.forName(PACKAGE_PARSER_CLASS_NAME);
			Class<?>[] typeArgs = new Class<?>[] { String.class };
			Constructor<?> tConstruct = clazz.getConstructor(typeArgs);
			Object[] valueArgs = new Object[] { archiveFilePath };
			Object tPagPerObj = tConstruct.newInstance(valueArgs);
			Resources pRes = context.getResources();
			typeArgs = new Class<?>[] { File.class, String.class,
					pRes.getDisplayMetrics().getClass(), int.class };
			// The method is matched by exact parameter types: File, path string, the runtime class
			// of the display metrics, and int flags. It is called with flags 0.
			Method method = clazz.getDeclaredMethod("parsePackage", typeArgs);
			valueArgs = new Object[] { new File(archiveFilePath),
					archiveFilePath, pRes.getDisplayMetrics(), 0 };
			Object pagObj = method.invoke(tPagPerObj, valueArgs);
			// The parsed package's class is only known at run time, so its applicationInfo field
			// is read by reflection.
			Field field = pagObj.getClass().getDeclaredField("applicationInfo");
			applicationInfo = (ApplicationInfo) field.get(pagObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return applicationInfo;
	}

	/**
	 * 得到一个Resources，我们并没有将其作为本程序的资源，所以不能直接进行调用<br>
	 * final Resources res = getResources(); Resources assetRes = new
	 * Resources(assetMag, res.getDisplayMetrics(), res.getConfiguration());
	 * 
	 * @param context
	 *            上下文
	 * @param archiveFilePath
	 *            apk文件路径的字符串形式。
	 * @return 新的资源对象
	 */
	public static Resources getResource(Context context, String archiveFilePath) {
		Resources assetRes = null;
		final String ASSET_MANAGER_CLASS_NAME = "android.content.res.AssetManager";
		try {
			// 创建出AssetManager对象
			Class<?> assetMagCls = Class.forName(ASSET_MANAGER_CLASS_NAME);
			// A new AssetManager is created and pointed at the archive path, so lookups resolve
			// from the APK rather than from this app.
			Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMagCt.newInstance((Object[]) null);
			// 调用此方法将外部的Resources的路径添加至AssetManager中
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath",
					new Class[] { String.class });
			assetMag_addAssetPathMtd.invoke(assetMag, new Object[] { archiveFilePath });
			final Resources res = context.getResources();
			Class<Resources> clazz = Resources.class;
			// This app's display metrics and configuration are reused, so the APK's resources
			// resolve for the current screen and configuration.
			Constructor<Resources> ct = clazz.getConstructor(new Class[] {
					assetMag.getClass(), res.getDisplayMetrics().getClass(),
					res.getConfiguration().getClass() });
			assetRes = ct.newInstance(new Object[] { assetMag, res.getDisplayMetrics(), res.getConfiguration() });
			return assetRes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assetRes;
	}

	/**
	 * 得到一个Drawable，主要针对安装包
	 * 
	 * @param context
	 *            上下文
	 * @param file
	 *            apk文件
	 * @return 安装包图标，取不到时为默认图标
	 */
	public static Drawable getApkIcon(Context context, File file) {
		Drawable drawable = null;
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(
				context, file.getPath());
		Resources resources = PackageUtil.getResource(context, file.getPath());
		// If either helper fails, the default icon is used, because an icon ID cannot be resolved
		// without the archive's resources.
		if (applicationInfo == null
				|| resources == null) {
			drawable = pm.getDefaultActivityIcon();
		} else {
			// An icon value of 0 means no icon resource is set, so no lookup is tried.
			if (applicationInfo.icon != 0) {
				try {
					drawable = resources.getDrawable(applicationInfo.icon);
				} catch (Resources.NotFoundException e) {
				}
			}
			// 如果实在找不到，使用默认图标
			if (drawable == null) {
				drawable = pm.getDefaultActivityIcon();
			}
		}
		int iconSize = context.getResources().getDimensionPixelSize(
				android.R.dimen.app_icon_size);
		// Bounds are set to the system app icon size, so callers get every icon at the same
		// drawing size.
		drawable.setBounds(0, 0, iconSize, iconSize);
		return drawable;
	}
}
