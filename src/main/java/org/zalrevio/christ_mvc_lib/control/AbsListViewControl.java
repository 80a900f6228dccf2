/*
 * Attaches a typed SyncAdapter to a ListView and keeps it for lookup; subclasses supply the item
 * click, long-click and selection callbacks.
 */
package org.zalrevio.christ_mvc_lib.control;

import android.content.Context;
import android.widget.ListView;

import com.zenvinor.market4pad.download.adapter.SyncAdapter;

public abstract class AbsListViewControl<E extends SyncAdapter<T>, T> implements
		android.widget.AdapterView.OnItemClickListener,
		android.widget.AdapterView.OnItemLongClickListener,
		android.widget.AdapterView.OnItemSelectedListener {

	private ListView list;

	private E adapter;

	public AbsListViewControl(Context context, ListView list) {
		this.list = list;
		
	}

	public void setAdapter(E adapter) {
		this.adapter = adapter;
		// Stored before attaching, so getAdapter returns the instance the list shows.
		list.setAdapter(adapter);
	}

	public E getAdapter() {
		return adapter;
	}

}
