/*
 * Base list adapter over an untyped ArrayList: subclasses supply getView, while this class answers
 * count, item and id lookups and holds the activity plus an inflater built from it. The static
 * handler is shared by every adapter, so any of them can ask for a refresh by posting a message to
 * it.
 */
package com.zenvinor.market4pad.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class AbsAdapter extends BaseAdapter {
	public interface HotAdapter {

	}

	protected Activity activity;
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((BaseAdapter) msg.obj).notifyDataSetChanged();
		}
	};
	protected ArrayList<?> list;
	public LayoutInflater mInflater;

	/**
	 * Swaps the list reference only; nothing redraws until a notify call follows, such as
	 * secureNotifyDataSetChanged.
	 */
	public void setList(ArrayList<?> mlist) {
		list = mlist;
	}

	public Activity getActivity() {

		return activity;
	}

	/**
	 * mInflater stays the one built from the constructor's activity.
	 */
	public void setActivity(Activity activity) {

		this.activity = activity;
	}

	public AbsAdapter(Activity activity, ArrayList<?> list) {
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.list = list;
	};

	/**
	 * Refreshes through the shared static handler, so notifyDataSetChanged runs on that handler's
	 * thread; each message carries the adapter that asked.
	 */
	public void secureNotifyDataSetChanged() {
		handler.obtainMessage(0, this).sendToTarget();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is not asked for a row in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

}
