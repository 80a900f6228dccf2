/*
 * Plain holder for one category's data, with no logic beyond its getters and setters.
 */
package com.zenvinor.market4pad.model;

import android.graphics.drawable.Drawable;

/**
 * 分类信息类.
 */
public class KindModel {
	private int classid;
	private Drawable kindIcon;
	/**
	 * The name is held as an int rather than a String.
	 */
	private int kindName;
	/**
	 * @return the classid
	 */
	public int getClassid() {
		return classid;
	}
	/**
	 * @param classid the classid to set
	 */
	public void setClassid(int classid) {
		this.classid = classid;
	}
	public Drawable getKindIcon() {
		return kindIcon;
	}
	public void setKindIcon(Drawable kindIcon) {
		this.kindIcon = kindIcon;
	}
	public int getKindName() {
		return kindName;
	}
	public void setKindName(int kindName) {
		this.kindName = kindName;
	}
}
