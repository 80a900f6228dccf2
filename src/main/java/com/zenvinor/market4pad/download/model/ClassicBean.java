/*
 * Serializable holder of three ints, classid, itemid and position, with getters and setters;
 * classid starts at 253 and the other two at 0. The fixed serialVersionUID keeps serialized
 * instances readable while the fields stay compatible.
 */
package com.zenvinor.market4pad.download.model;

import java.io.Serializable;

public class ClassicBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int classid = 253;
	private int itemid = 0;
	private int position = 0;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

}
