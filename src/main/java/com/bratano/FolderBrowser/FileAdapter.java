/*
 * Binds a list of FileInfo items into file_item rows that show an icon, a name and a
 * CheckedTextView whose check mark follows each item's selection mode. getView reuses rows through
 * a ViewHolder kept in the view's tag, records the row's position and parent in it, and attaches a
 * click listener to the check view. The listener writes the selection back into the shared
 * FileInfo list, which outlives the row views, so initState restores the right mark on the next
 * bind. In single mode it clears isSelect on every other item and updates the marks of rows
 * attached to the parent.
 */
package com.bratano.FolderBrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvoza.chinapaderstorehd.R;

import java.util.List;

public class FileAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	static StringBuffer sb = new StringBuffer("");
	/**
	 * The caller's list is held by reference, so the isSelect changes made by the click handlers
	 * are visible to the caller.
	 */
	private List<FileInfo> _files;

	public FileAdapter(Context context, List<FileInfo> myfiles) {
		this._inflater = LayoutInflater.from(context);
		this._files = myfiles;
	}

	public int getCount() {
		return _files.size();
	}

	public Object getItem(int position) {
		return _files.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, and a freshly inflated row
		// gets a new one stored there, so later binds skip the view lookups.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.file_item, null);
			viewHolder = new ViewHolder();
			viewHolder.initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FileInfo fileInfo = _files.get(position);

		// Position and parent are rewritten on every bind because a recycled holder may have
		// served another row, and the click handler reads them back through the tag instead of
		// capturing them.
		viewHolder.positon = position;
		viewHolder.setCheck(fileInfo.isSelect);
		viewHolder.imageIcon.setImageResource(fileInfo.getIconId());
		viewHolder.tvName.setText(fileInfo.name);
		viewHolder.viewGroup = parent;
		viewHolder.ctv.setTag(viewHolder);
		viewHolder.ctv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 获得需要元素
				ViewHolder viewHolderStub = (ViewHolder) v.getTag();
				FileInfo fileInfoStub = _files.get(viewHolderStub.positon);

				// operate 2 toggles each row on its own; operate 1 keeps one selection among all
				// the rows.
				if (fileInfoStub.operate == 2) {
					// 多选
					viewHolderStub.setCheck(!viewHolderStub.isCheck);
					// setCheck has just flipped isCheck, so this branch reads the new state and
					// mirrors it into both the drawable and the item's isSelect.
					if (viewHolderStub.isCheck) {
						viewHolderStub.ctv
								.setCheckMarkDrawable(R.drawable.file_manager_selected);
						fileInfoStub.isSelect = true;
					} else {
						viewHolderStub.ctv
								.setCheckMarkDrawable(R.drawable.file_manager_unselect);
						fileInfoStub.isSelect = false;
					}
				} else if (fileInfoStub.operate == 1) {
					// 单选
					ViewGroup vg = viewHolderStub.viewGroup;
					// Walks the visible child rows and compares each row's own item position with
					// the tapped one; the third child of each row is used as its CheckedTextView.
					for (int i = 0; i < vg.getChildCount(); i++) {
						ViewGroup vgChild = (ViewGroup) vg.getChildAt(i);
						CheckedTextView ctv = (CheckedTextView) vgChild.getChildAt(2);
						// For example, with rows 3 to 8 visible and position 5 tapped, only the
						// row holding position 5 gets the selected drawable. Items scrolled off
						// screen are cleared only in the list and show as unselected when
						// initState rebinds them.
						if (viewHolderStub.positon == ((ViewHolder) vgChild.getTag()).positon) {
							viewHolderStub.setCheck(true);
							ctv.setCheckMarkDrawable(R.drawable.file_manager_selected);
							//去除其他已经被选中的项目
							for (int j = 0; j < _files.size(); j++) {
								if (j == viewHolderStub.positon) {
									continue;
								}
								FileInfo fileInfoTemp = _files.get(j);
								fileInfoTemp.isSelect = false;
							}
							//设置当前项目
							FileInfo fileInfo = _files.get(viewHolderStub.positon);
							fileInfo.isSelect = true;
						} else {
							viewHolderStub.setCheck(false);
							ctv.setCheckMarkDrawable(R.drawable.file_manager_unselect);
						}
					}
				}
			}
		});

		// Each bind sets the check mark from operate and, for 1 and 2, the item's isSelect.
		initState(fileInfo, viewHolder);
		return convertView;
	}

	public void initState(final FileInfo fileInfo,final ViewHolder viewHolder) {
		// Case 0 hides the mark. A value outside 0 to 2 sets nothing, so a recycled view keeps
		// whatever drawable it had.
		switch (fileInfo.operate) {
		case 0:
			//项目不可见选择组件
			viewHolder.ctv.setCheckMarkDrawable(null);
			break;
		case 1:
		case 2:
			//显示选择组件按钮
			viewHolder.ctv.setCheckMarkDrawable(fileInfo.isSelect ? R.drawable.file_manager_selected
					: R.drawable.file_manager_unselect);
			break;
		default:
		}
	}
}
