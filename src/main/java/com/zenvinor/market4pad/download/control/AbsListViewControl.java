/*
 * Base for controllers that own a ListView and its adapter: setAdapter stores the adapter and
 * attaches it to the list, and notifyDataSetChanged refreshes through it.
 */
package com.zenvinor.market4pad.download.control;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvinor.market4pad.download.adapter.SyncAdapter;

public abstract class AbsListViewControl<T extends BaseAdapter> {

	private T adapter;
	
	private Activity activity;
	
	private ListView listview;
	
	public Activity getActivity() {
		return activity;
	}

	public AbsListViewControl(Activity activity, ListView listview) {
		this.activity = activity;
		this.listview = listview;
	}
	
	public T getAdapter() {
		return adapter;
	}

	public void setAdapter(T adapter) {
		this.adapter = adapter;
		this.listview.setAdapter(adapter);
	}
	
	/**
	 * setAdapter must run first. With a null adapter the instanceof check fails and the else
	 * branch calls a method on null. SyncAdapter instances refresh through
	 * secureNotifyDataSetChanged instead.
	 */
	public void notifyDataSetChanged() {
		if(adapter instanceof SyncAdapter) {
			((SyncAdapter) adapter).secureNotifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
