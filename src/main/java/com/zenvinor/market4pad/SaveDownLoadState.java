/*
 * Static download state shared across the whole process: the task list, the current task, its
 * progress and position, and integer codes for status and download state. Callers read and write
 * these fields directly.
 */
package com.zenvinor.market4pad;

import android.os.Environment;

import com.zenvinor.market4pad.model.DownLoadTask;

import java.util.ArrayList;

public class SaveDownLoadState {
	public static ArrayList<DownLoadTask> downloadTask;
	public static DownLoadSynTask downTask = null;
	public static boolean isFirstDown = true;// 是否第一次下载
	public static int currDownProgress = 0;
	public static int currPostion;// 当前正在下载的item position
	public static boolean isDownAppExit = true;
	/**
	 * Status codes use 5 to 10, so they never collide with the Down_State values 1 to 4 below.
	 */
	public static final int Status_Error = 0x0005; // 下载出现错误
	public static final int Status_Ready = 0x0006;
	public static final int Status_Downed = 0x0007; // 下载成功
	public static final int Status_Downing = 0x0008; // 正在下载
	public static final int Status_Delete = 0x0009; // 删除
	
	public static final int Down_Status_ErrorDownData = 0x000A; // 下载出现数据错误
	
	public static final int Down_State_pause = 1;// 暂停下载
	public static final int Down_State_continue = 2;//正在下载
	public static final int Down_State_install = 3;// 已下载安装apk
	public static final int Down_State_installed = 4;//  已安装
	/**
	 * Computed once when the class loads, from the external storage root.
	 */
	public static final String downloadpath = Environment.getExternalStorageDirectory() + "/market4pad";
	
	/**
	 * The app id is appended to form a download address.
	 */
	public static String downloadurl = "http://www.appstore.example/android/download.php?id=";
	
	public static boolean isExit = false;
	
	public static int changeid = 0;
}
