/*
 * Controller for the finished-downloads list: it attaches a DownloadAlreadyAdapter and starts with
 * an empty list. Each add or remove edits that list and then refreshes the adapter.
 */
package com.zenvinor.market4pad.download.control;

import android.app.Activity;
import android.widget.ListView;

import com.zenvinor.market4pad.download.adapter.DownloadAlreadyAdapter;
import com.zenvinor.market4pad.download.model.DownloadAlreadyML;

import java.util.ArrayList;

public class DownloadedControl extends AbsListViewControl<DownloadAlreadyAdapter> {

	private ArrayList<DownloadAlreadyML> data;
	
	public DownloadedControl(Activity activity, ListView list) {
		super(activity, list);
		// The adapter is set before setData, because setData calls getAdapter() and the refresh
		// needs a non-null adapter.
		setAdapter(new DownloadAlreadyAdapter(getActivity()));
		
		setData(new ArrayList<DownloadAlreadyML>());
	}

	public void setData(ArrayList<DownloadAlreadyML> adata){
		this.data = adata;
		getAdapter().setData(adata);
		notifyDataSetChanged();
	}
	
	public void addOneData(DownloadAlreadyML model) {
		this.data.add(model);
		notifyDataSetChanged();
	}

	/**
	 * Removes by index and throws IndexOutOfBoundsException for a position outside 0 to size-1.
	 * The overload below removes the first equal model and does nothing if none matches.
	 */
	public void removeOneData(int position) {
		this.data.remove(position);
		notifyDataSetChanged();
	}

	public void removeOneData(DownloadAlreadyML model) {
		this.data.remove(model);
		notifyDataSetChanged();
	}
}
