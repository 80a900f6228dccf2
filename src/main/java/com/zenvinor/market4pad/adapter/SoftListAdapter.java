/*
 * Binds software entries into rows whose update and uninstall buttons all report to this adapter's
 * single click handler. The handler tells the buttons apart by view id and reads the row model
 * from the button's tag.
 */
package com.zenvinor.market4pad.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvinor.market4pad.download.adapter.SyncAdapter;

import com.zenvinor.market4pad.Home;
import com.zenvinor.market4pad.enums.HaveUpdate;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.model.SoftItemModel;
import com.zenvinor.market4pad.softUtils.SoftUtils;
import com.zenvinor.market4pad.view.SoftItemHolder;
import com.alvoza.chinapaderstorehd.R;

public class SoftListAdapter extends SyncAdapter<SoftItemModel> implements
		OnClickListener {
	public SoftListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SoftItemHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = getInflater().inflate(R.layout.soft_item, null);
			holder = new SoftItemHolder(view);
			// One listener serves every row, so each row has to be identified through its tag
			// rather than through a captured item.
			holder.setOnClick(this);
			view.setTag(holder);
		} else {
			holder = (SoftItemHolder) view.getTag();
		}
		SoftItemModel model = getData().get(position);
		holder.updateView(model);
		return view;
	}

	@Override
	public void onClick(View v) {

		// Both cases expect v.getTag() to hold that row's SoftItemModel.
		switch (v.getId()) {
		case R.id.soft_update:
			SoftItemModel item = (SoftItemModel) v.getTag();
			// Converts the item to AppInfo and queues it through Home. It then marks the model
			// UPDATING and disables the button, so this view cannot queue it a second time.
			AppInfo appInfo = SoftUtils.soft2App(item);
			Home.AddDownLoadTask(appInfo);

			item.setHaveUpdate(HaveUpdate.UPDATING);
			((Button) v).setText(R.string.downloading);
			v.setClickable(false);
			break;
		case R.id.soft_uninstall:
			SoftItemModel innerItem = (SoftItemModel) v.getTag();
			// Builds a package URI; ACTION_DELETE with it opens the system uninstall screen, which
			// asks for confirmation.
			Uri packageURI = Uri.parse("package:"
					+ innerItem.getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			getContext().startActivity(uninstallIntent);
			break;
		default:
			break;
		}

	}

}
