/*
 * Supplies the rows of a list of Forum threads. Each row shows a title over a line of views,
 * replies, board name and post time, with a background picked by type. The click listener maps a
 * row back to its thread through the position kept in the view's tag, and hands that thread to the
 * callback.
 */
package com.zenvinor.market4pad.page.postsale;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;
import com.zenvinor.market4pad.page.forum.Forum;

import java.util.List;

public class ForumDatasAdapter extends BaseAdapter {

	/**
	 * Lets the adapter's owner react to the thread that was tapped.
	 */
	public interface ForumDatasCallback {
		public void onForumDataSelected(Forum forum);
	}

	private List<Forum> items;
	private Activity context;
	/**
	 * Index into itemBgIds; only 0 to 3 are valid, and anything else throws in getView.
	 */
	private int type;
	private ForumDatasCallback callback;

	private static int[] itemBgIds = { R.drawable.selector_forum01_item,
			R.drawable.selector_forum02_item, R.drawable.selector_forum03_item,
			R.drawable.selector_forum04_item };

	public ForumDatasAdapter(Activity context, List<Forum> items,
			ForumDatasCallback callback, int type) {
		this.items = items;
		this.context = context;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_forum, null);

		// 标题
		((TextView) convertView.findViewById(R.id.txtItem01)).setText(items
				.get(position).getTitle());

		Forum forum = items.get(position);

		// 点击 回复 版面 于 时间 发布

		String secondTxt = "点击 " + forum.getViews() + " 回复 "
				+ forum.getReplies() + "    " + forum.getForumname() + " 于 "
				+ forum.getDateline() + "发布";
		((TextView) convertView.findViewById(R.id.txtItem02))
				.setText(secondTxt);

		// background
		convertView.setBackgroundResource(itemBgIds[type]);

		// The tag is rewritten on every bind, so a recycled view always reports its current
		// position to the single shared listener; for example, a view reused for position 2 then
		// returns items.get(2).
		convertView.setTag(position);
		convertView.setOnClickListener(viewOnClickListener);
		return convertView;
	}

	/**
	 * One listener serves every row; it parses the tag back to an int, so each row must have a
	 * position as its tag before it can be clicked.
	 */
	private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			callback.onForumDataSelected(items.get(Integer.parseInt(v.getTag()
					.toString())));
		}
	};

}
