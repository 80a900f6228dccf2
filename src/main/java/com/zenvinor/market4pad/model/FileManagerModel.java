package com.zenvinor.market4pad.model;

import android.os.Environment;

import java.io.File;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * All state is static and shared. Each construction resets path to the external storage root and
 * discards any path set earlier.
 */
public class FileManagerModel extends AbsModel {
	private static boolean mMultiselect = false;
	/**
	 * Null until an instance is created or setPath is called.
	 */
	private static File path;
	private static boolean controlAble = false;

	public FileManagerModel(){
		path = Environment.getExternalStorageDirectory();
	}
	/**
	 * @return the mMultiselect
	 */
	public static boolean ismMultiselect() {
		return mMultiselect;
	}
	/**
	 * @param mMultiselect the mMultiselect to set
	 */
	public static void setmMultiselect(boolean mMultiselect) {
		FileManagerModel.mMultiselect = mMultiselect;
	}
	/**
	 * @return the path
	 */
	public static File getPath() {
		return path;
	}
	/**
	 * @param path the path to set
	 */
	public static void setPath(File path) {
		FileManagerModel.path = path;
	}
	/**
	 * @return the controlAble
	 */
	public static boolean isControlAble() {
		return controlAble;
	}
	/**
	 * @param controlAble the controlAble to set
	 */
	public static void setControlAble(boolean controlAble) {
		FileManagerModel.controlAble = controlAble;
	}
}
