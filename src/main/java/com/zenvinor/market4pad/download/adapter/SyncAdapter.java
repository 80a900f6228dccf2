/*
 * Base class for the download lists. It holds the item list, a LayoutInflater built from the
 * constructor's Context, and one static Handler shared by every subclass.
 * secureNotifyDataSetChanged posts the adapter itself as the message object. The Handler casts
 * msg.obj back to SyncAdapter and calls notifyDataSetChanged on the thread whose Looper it was
 * bound to, so code on other threads can request a refresh.
 */
package com.zenvinor.market4pad.download.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ClassName: SyncAdapter <br/>
 * Function: 下载列表适配器基类，通过 Handler 通知更新<br/>
 */
public abstract class SyncAdapter<DownloadML> extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<DownloadML> data;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((SyncAdapter<?>) msg.obj).notifyDataSetChanged();
		}
	};

	public SyncAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(getContext());
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public ArrayList<DownloadML> getData() {
		return data;
	}

	public void setData(ArrayList<DownloadML> data) {
		this.data = data;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData is called.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as the item id.
		return position;
	}

	/**
	 * 安全的通知更新
	 */
	public void secureNotifyDataSetChanged() {
		handler.obtainMessage(0, this).sendToTarget();
	}

}
