/*
 * Binds file entries from the synced data list into reused rows and keeps the shared selection in
 * FileManagerControl in step with each row's check box.
 */
package com.zenvinor.market4pad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zenvinor.market4pad.download.adapter.SyncAdapter;

import com.zenvinor.market4pad.control.FileManagerControl;
import com.zenvinor.market4pad.model.FileListItemModel;
import com.zenvinor.market4pad.view.FileListHolder;
import com.alvoza.chinapaderstorehd.R;

public class FileListAdapter extends SyncAdapter<FileListItemModel> implements
		OnCheckedChangeListener {

	public FileListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListHolder holder = null;
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(R.layout.file_list_item, null);
			holder = new FileListHolder(v);
			// The listener is attached once per new row, and the holder is kept as the view's tag
			// for reuse.
			holder.setCheckBoxClickListener(this);
			v.setTag(holder);
		} else {
			holder = (FileListHolder) v.getTag();
		}
		holder.updateView(getData().get(position));
		return v;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 当前点击的条目
		FileListItemModel item = (FileListItemModel) buttonView.getTag();
		// Expects the button's tag to be that row's model; the model's checked flag is updated
		// before the shared selection.
		item.setChecked(isChecked);
		// A file joins the shared selection only when it is checked while
		// FileManagerControl.isStart() is false. Every other case, including a check made while it
		// is started, removes the file.
		if (isChecked && !FileManagerControl.isStart()) {
			FileManagerControl.getSelected().add(item.getmFile());
		} else {
			FileManagerControl.getSelected().remove(item.getmFile());
		}
	}

}
