/*
 * Fills a popup grid with the icon and name of each KindModel in the list.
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
import java.util.List;

public class PopGridviewAdapter extends AbsAdapter {

	public PopGridviewAdapter(Activity activity, List<KindModel> list) {
		// The cast needs the list to be an ArrayList at runtime; any other List makes the
		// constructor throw ClassCastException.
		super(activity, (ArrayList<?>) list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.puw_grid_item, null);
		}
		ImageView imgv = (ImageView) convertView.findViewById(R.id.Kind_img);
		imgv.setImageDrawable(((KindModel) list.get(position)).getKindIcon());
		TextView kind_tvname = (TextView) convertView
				.findViewById(R.id.kind_tvname);
		kind_tvname.setText(((KindModel) list.get(position)).getKindName());
		notifyDataSetChanged();
		return convertView;
	}

}
