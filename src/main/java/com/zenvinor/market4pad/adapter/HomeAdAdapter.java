/*
 * Binds ad entries from the synced data list into reused ad views through an AdHolder kept as each
 * view's tag.
 */
package com.zenvinor.market4pad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.market4pad.download.adapter.SyncAdapter;

import com.zenvinor.market4pad.model.AdInfo;
import com.zenvinor.market4pad.view.AdHolder;
import com.alvoza.chinapaderstorehd.R;

public class HomeAdAdapter extends SyncAdapter<AdInfo> {

	public HomeAdAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdHolder holder = null;
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(R.layout.ad_layout, null);
			holder = new AdHolder(v);
			v.setTag(holder);
		} else {
			holder = (AdHolder) v.getTag();
		}
		// With null data the view is returned unbound and shows whatever a reused view held
		// before.
		if(getData() != null){
			holder.updateView(getData().get(position));
		}

		return v;
	}

}
