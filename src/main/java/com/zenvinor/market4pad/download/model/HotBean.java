/*
 * Serializable holder of classid, itemid and postion ints with getters and setters. classid starts
 * at 253 and the others at 0, and the fixed serialVersionUID keeps serialized forms readable while
 * the fields stay compatible.
 */
package com.zenvinor.market4pad.download.model;

import java.io.Serializable;

public class HotBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int classid = 253;
	private int itemid = 0;
	private int postion  = 0;
	
	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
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
