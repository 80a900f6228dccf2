/*
 * Keeps Activity objects in one public static list that any code can add to or walk to finish them
 * together.
 */
package com.zenvinor.close;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的 Activity，退出程序时可一并关闭.
 */
public class CloseActivity {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
