/*
 * Feeds an ExpandableListView from two lists of File that share indexes: groups holds the
 * top-level folders and children holds each group's subfolders at the same index. Rows are
 * inflated once and then recycled through the view tag, with holder objects drawing each File.
 * setGroups and setChildren replace the lists wholesale and do not refresh the view. children must
 * have an entry for every group before child counts are asked for.
 */
package com.zenvinor.market4pad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zenvinor.market4pad.view.DirChildListHolder;
import com.zenvinor.market4pad.view.DirGroupListHolder;
import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件夹树：组为一级文件夹，children.get(i) 为 groups.get(i) 下的子文件夹.
 * 行的 tag 为 DirGroupListHolder / DirChildListHolder.
 */
public class DirListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	/**
	 * Both lists start empty, so the counts are 0 until the setters are called.
	 */
	private ArrayList<File> groups = new ArrayList<File>();
	private ArrayList<ArrayList<File>> children = new ArrayList<ArrayList<File>>();

	public DirListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setGroups(ArrayList<File> groups) {
		// The caller's list itself is kept, so later changes to it show through.
		this.groups = groups;
	}

	public void setChildren(ArrayList<ArrayList<File>> children) {
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs children to be at least as long as groups; a missing entry throws
		// IndexOutOfBoundsException.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returning false tells the view not to rely on them
		// when the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so children in different groups share ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		DirGroupListHolder holder;
		View v = convertView;
		if (v == null) {
			// Inflated without a parent; the holder is made once and kept in the tag for reuse.
			v = mInflater.inflate(R.layout.dir_group_list, null);
			holder = new DirGroupListHolder(v);
			v.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById lookups repeat.
			holder = (DirGroupListHolder) v.getTag();
		}
		// The holder gets the group's File and whether the group is expanded.
		holder.updateView(groups.get(groupPosition), isExpanded);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		DirChildListHolder holder;
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.dir_child_list, null);
			holder = new DirChildListHolder(v);
			v.setTag(holder);
		} else {
			holder = (DirChildListHolder) v.getTag();
		}
		holder.updateView(children.get(groupPosition).get(childPosition));
		return v;
	}

	// 子项可点击，FileManagerControl 的 onChildClick 才会收到
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
