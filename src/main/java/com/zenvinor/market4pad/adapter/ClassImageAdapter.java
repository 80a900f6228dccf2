/*
 * Shows one image per position from two parallel resource arrays. The position stored in index
 * takes its image from arrimga and every other position takes its image from arrimgb, so exactly
 * one cell looks selected.
 */
package com.zenvinor.market4pad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvoza.chinapaderstorehd.R;

public class ClassImageAdapter extends BaseAdapter {

	Context context;
	/**
	 * Parallel to arrimgb; getCount uses this array's length, so arrimgb must be at least as long.
	 */
	int[] arrimga;
	int[] arrimgb;
	LayoutInflater li;
	int index = 0;

	public ClassImageAdapter(Context context, int[] arrimga, int[] arrimgb) {
		this.context = context;
		this.arrimga = arrimga;
		this.arrimgb = arrimgb;
		li = LayoutInflater.from(context);
	}

	/**
	 * Only records the selected position; the caller must refresh the grid before it shows.
	 */
	public void SetImageBgByPosition(int position) {
		index = position;
	}

	@Override
	public int getCount() {

		return arrimga.length;

	}

	@Override
	public Object getItem(int position) {

		return position;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = li.inflate(R.layout.classadapterimg, null);
		}
		ImageView imageview = (ImageView) convertView
				.findViewById(R.id.img);
		// Example: with index 2, position 2 gets arrimga[2] and position 0 gets arrimgb[0]. Both
		// branches set the background because cells are reused.
		if (index == position) {
			imageview.setBackgroundResource(arrimga[position]);
		} else {
			imageview.setBackgroundResource(arrimgb[position]);
		}
		return convertView;

	}

}
