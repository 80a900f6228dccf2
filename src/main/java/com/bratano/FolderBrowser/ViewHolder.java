/*
 * Caches one file_item row's icon, name and check widgets so a list adapter finds them once and
 * reuses them when the row is recycled. initViewHolder must run on the inflated row before those
 * fields are read, since they start as null.
 */
package com.bratano.FolderBrowser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;

/**
 * file_item 一行的控件，以及该行的位置、所在列表和选中状态。
 */
public class ViewHolder {
	public ImageView imageIcon;
	public TextView tvName;
	public CheckedTextView ctv;
	public ViewGroup viewGroup;
	public int positon;
	public boolean isCheck = false;

	public void initViewHolder(View v) {
		imageIcon = (ImageView) v.findViewById(R.id.item_icon);
		tvName = (TextView) v.findViewById(R.id.item_name);
		ctv = (CheckedTextView) v.findViewById(R.id.item_ctv);
	}

	/**
	 * Records the flag only; the CheckedTextView is not updated here.
	 */
	public void setCheck(boolean check) {
		isCheck = check;
	}
}
