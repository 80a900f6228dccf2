/*
 * All instances share one static ad list. Each instance holds only a position, and getAd returns
 * the list entry at that index.
 */
package com.zenvinor.market4pad.model;

import java.util.ArrayList;

import org.zalrevio.christ_mvc_lib.model.AbsModel;

/**
 * 广告信息类.
 */
public class AdModel extends AbsModel {
	private static ArrayList<String> ads = new ArrayList<String>();
	private int position;

	public static void setAds(ArrayList<String> ads){
		AdModel.ads = ads;
	}
	
	public static void addAd(String ad){
		ads.add(ad);
	}
	
	public String getAd() {
		// A position outside the list size makes ArrayList.get throw IndexOutOfBoundsException.
		return ads.get(position);
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
}
