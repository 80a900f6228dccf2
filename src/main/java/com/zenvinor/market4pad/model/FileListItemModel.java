package com.zenvinor.market4pad.model;

import java.io.File;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * One row of the file list, holding the file, whether it is an apk, and its checked state.
 */
public class FileListItemModel extends AbsModel {
	private File mFile;
	/**
	 * Set by the caller; it is not derived from mFile here.
	 */
	private boolean isApk;
	private boolean isChecked;
	/**
	 * @return the mFile
	 */
	public File getmFile() {
		return mFile;
	}
	/**
	 * @param mFile the mFile to set
	 */
	public void setmFile(File mFile) {
		this.mFile = mFile;
	}
	/**
	 * @return the isApk
	 */
	public boolean isApk() {
		return isApk;
	}
	/**
	 * @param isApk the isApk to set
	 */
	public void setApk(boolean isApk) {
		this.isApk = isApk;
	}
	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
