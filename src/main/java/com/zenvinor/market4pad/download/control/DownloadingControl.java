/*
 * Controller for the in-progress downloads list. The constructor attaches a new adapter, shows the
 * list held by DownloadShareBridge and registers its handler there, so messages sent to that
 * handler refresh the list or show toasts. data and dladapter are static, so getData() and
 * DownloadingHolder see those of the latest instance.
 */
package com.zenvinor.market4pad.download.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvinor.market4pad.download.adapter.DownloadingAdapter;
import com.zenvinor.market4pad.download.model.DownloadShareBridge;
import com.zenvinor.market4pad.download.model.DownloadingML;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class DownloadingControl extends AbsListViewControl<DownloadingAdapter> {

	private static ArrayList<DownloadingML> data;
	/**
	 * Receives progress values from handler messages; it is not an entry of the shown list.
	 */
	DownloadingML dml = new DownloadingML();
	public static DownloadingAdapter dladapter;
	Activity activity;
	public static ArrayList<DownloadingML> getData() {
		return data;
	}

	public DownloadingControl(Activity activity, ListView lv) {
		super(activity, lv);
		this.activity = activity;
		dladapter = new DownloadingAdapter(getActivity());
		setAdapter(dladapter);
		// Shows the list that DownloadService fills, kept by DownloadShareBridge.
		setData(DownloadShareBridge.getInstance().getDownloadList());
		dladapter.notifyDataSetChanged();
		DownloadShareBridge.getInstance().setHandler(handler);
	}

	public void setData(ArrayList<DownloadingML> adata) {
		// Kept in the static field, so the add and remove calls change this same list object.
		DownloadingControl.data = adata;
		getAdapter().setData(adata);
		notifyDataSetChanged();
	}

	public void addOneData(DownloadingML model) {
		data.add(model);
		notifyDataSetChanged();
	}

	public void removeOneData(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	public void removeOneData(DownloadingML model) {
		data.remove(model);
		notifyDataSetChanged();
	}

	/**
	 * Throws IndexOutOfBoundsException when position is not an index of the list.
	 */
	public void updateOneData(int position, int progress) {
		data.get(position)
				.setProgress(progress);
		notifyDataSetChanged();
	}
	
	/**
	 * Field initializers run before the constructor body, so this handler exists when it is
	 * registered with the bridge. The no-argument constructor ties it to the looper of the thread
	 * that creates the control.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dml.setProgress(msg.getData().getInt("size"));
				// For example, a size of 50 against a max of 200 gives 0.25, which scales to 25.
				float num = (float) dml.getProgress() / (float) dml.getMax();
				int result = (int) (num * 100); // 计算进度
				if (dml.getProgress() == dml.getMax()) {
					Toast.makeText(activity, R.string.success, Toast.LENGTH_LONG).show();
				}
				// falls through to refresh the list
			case 0:
				super.handleMessage(msg);
				notifyDataSetChanged();
				break;

			case -1:
				Toast.makeText(activity, R.string.error, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

}
