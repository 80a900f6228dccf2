/*
 * Pairs a task id with a list position in a mutable holder; the fields start as null and 0.
 */
package com.zenvinor.market4pad.model;

/**
 * 下载列表中一行的任务 id 与位置，挂在按钮的 tag 上.
 */
public class DownLoadModle {

	private String id;
	private int position;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
