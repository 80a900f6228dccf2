/*
 * Fills the in-progress download list by the same pattern. It inflates downloading_item once per
 * new row, keeps a DownloadingHolder in the view tag, and rebinds that holder to the DownloadingML
 * at each position.
 */
package com.zenvinor.market4pad.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.market4pad.download.model.DownloadingML;
import com.zenvinor.market4pad.download.view.DownloadingHolder;
import com.alvoza.chinapaderstorehd.R;

/**
 * ClassName: DownloadingAdapter <br/>
 * Function: 填充下载中<br/>
 */
public class DownloadingAdapter extends SyncAdapter<DownloadingML> {

	private boolean boo = true;
	Context context;

	public DownloadingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View v = convertView;
		DownloadingHolder holder;
		if (v == null) {
			v = getInflater().inflate(R.layout.downloading_item, null);
			// Unlike the downloaded list's holder, this holder also receives the Context kept in
			// the field.
			holder = new DownloadingHolder(v, context);
			v.setTag(holder);
		} else {
			holder = (DownloadingHolder) v.getTag();
		}

		holder.updateView(getData().get(position));

		return v;
	}
}
