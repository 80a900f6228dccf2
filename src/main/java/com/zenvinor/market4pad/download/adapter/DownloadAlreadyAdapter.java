/*
 * Fills the downloaded list. Each new row inflates downloaded_item once and stores a
 * DownloadAlreadyHolder in the view tag; a recycled row takes the holder from the tag. The holder
 * is then rebound to the DownloadAlreadyML at that position, while the data and refresh come from
 * SyncAdapter.
 */
package com.zenvinor.market4pad.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.market4pad.download.model.DownloadAlreadyML;
import com.zenvinor.market4pad.download.view.DownloadAlreadyHolder;
import com.alvoza.chinapaderstorehd.R;

/**
 * ClassName: DownloadAlreadyAdapter <br/>
 * Function: 填充已下载<br/>
 */
public class DownloadAlreadyAdapter extends
		SyncAdapter<DownloadAlreadyML> {

	public DownloadAlreadyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View v = convertView;
		DownloadAlreadyHolder holder;
		if (v == null) {
			v = getInflater().inflate(R.layout.downloaded_item, null);
			holder = new DownloadAlreadyHolder(v);
			v.setTag(holder);
		} else {
			holder = (DownloadAlreadyHolder) v.getTag();
		}

		// Rebinding runs for new and recycled rows alike, so a reused view never shows the
		// previous item's values.
		holder.updateView(getData().get(position));

		return v;
	}
}
