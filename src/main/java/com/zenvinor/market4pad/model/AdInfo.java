/*
 * Holds one ad slot's app id and picture URL as plain strings, as an AbsModel subtype.
 */
package com.zenvinor.market4pad.model;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * 广告位信息：应用 id 与图片地址.
 */
public class AdInfo extends AbsModel {

	private String id;
	private String picurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
