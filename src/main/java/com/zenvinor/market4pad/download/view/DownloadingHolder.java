/*
 * Row holder for the in-progress list that also handles its own start and delete buttons.
 * updateView binds a DownloadingML and stores it as the row's model. onClick then works on that
 * model's download threads, either toggling them or marking them deleted and removing the entry
 * from DownloadingControl's static list.
 */
package com.zenvinor.market4pad.download.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvinor.market4pad.dao.FileService;
import com.zenvinor.market4pad.download.control.DownloadingControl;
import com.zenvinor.market4pad.download.model.DownloadingML;
import com.zenvinor.market4pad.network.DownloadThread;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class DownloadingHolder implements View.OnClickListener {

	public TextView tvAppName;
	public ImageView ivIcon;
	public Button btnStart;
	public Button btnDeleteTask;
	public TextView tvSize;
	public ProgressBar pbProgress;
	public DownloadingML model;
	private Context context;
	public DownloadingHolder(View v, Context context) {
		
		initView(v, context);
	}

	public void initView(View v, Context context) {
		this.context = context;
		ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		tvAppName = (TextView) v.findViewById(R.id.tv_appName);
		tvSize = (TextView) v.findViewById(R.id.tv_appSize);
		btnStart = (Button) v.findViewById(R.id.btn_start);
		btnDeleteTask= (Button) v.findViewById(R.id.btn_deletetask);
		pbProgress = (ProgressBar) v.findViewById(R.id.pb_downloadProgress);
		
		btnStart.setOnClickListener(this);
		btnDeleteTask.setOnClickListener(this);
	}

	public void updateView(Object model) {
		if (model instanceof DownloadingML) {
			DownloadingML dm = (DownloadingML) model;
			// Kept so onClick can reach the download threads; onClick fails on a null model if no
			// DownloadingML was bound first.
			this.model = dm;
			tvAppName.setText(dm.getAppName());
			// The size text gets a fixed prefix before the value.
			tvSize.setText("\ufffd\ufffd\u0421:"+dm.getSize());
			pbProgress.setProgress(dm.getProgress());
			// play1 is shown while the model is downloading, and pause1 otherwise.
			btnStart.setBackgroundResource(dm.isDownloading() ? R.drawable.play1 : R.drawable.pause1);
		}
	}

	@Override
	public void onClick(View v) {
		DownloadThread[] dlt = model.fd.threads;
		switch (v.getId()) {
		case R.id.btn_start:
			// Flips each thread's running flag one by one, so the threads keep their states
			// relative to each other. The model's downloading flag then flips once, and the row
			// redraws with the matching button.
			for(int i=0;i<dlt.length;i++){				
				dlt[i].running=!dlt[i].running;				
			}
			model.setDownloading(!model.isDownloading());
			updateView(model);
			break;
		case R.id.btn_deletetask:
			// Runs once per thread. Each pass clears that thread's notDeleted, resets the downloader's
			// download size to 0, and removes matching entries from the shared static list.
			for(int i=0;i<dlt.length;i++){				
				dlt[i].notDeleted=false;
				new FileService(context);
				model.fd.setDownloadSize(0);
				ArrayList<DownloadingML> dmlist= DownloadingControl.getData();
				for(int n=0;n<dmlist.size();n++)
				{
					if(dmlist.get(n).getDownpath()==model.getDownpath())
					{
						DownloadingControl.getData().remove(n);
		        		// Refreshes through the static adapter, the one built by the latest
		        		// DownloadingControl.
		        		DownloadingControl.dladapter.secureNotifyDataSetChanged();	
					}
				}
			}
			break;
		}
	}

}
