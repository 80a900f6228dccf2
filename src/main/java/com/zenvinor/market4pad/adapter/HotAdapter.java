/*
 * Shows category rows, each with the icon and name from a KindModel, and stripes the rows white
 * and dark gray by position.
 */
package com.zenvinor.market4pad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.market4pad.model.KindModel;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class HotAdapter extends AbsAdapter {

	public HotAdapter(Activity activity, ArrayList<?> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.listitem1, null);
		}
		// Set on every call because rows are reused: position 4 gets white and position 3 gets
		// dark gray.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(getActivity().getResources()
					.getColor(android.R.color.white));
		} else {
			convertView.setBackgroundColor(getActivity().getResources()
					.getColor(android.R.color.darker_gray));
		}
		ImageView imgv = (ImageView) convertView
				.findViewById(R.id.img_list_class);
		// List items must be KindModel, or this cast throws.
		imgv.setImageDrawable(((KindModel) list.get(position)).getKindIcon());
		TextView kind_tvname = (TextView) convertView
				.findViewById(R.id.tv_list_classname);
		kind_tvname.setText(((KindModel) list.get(position)).getKindName());
		notifyDataSetChanged();
		return convertView;
	}

}
