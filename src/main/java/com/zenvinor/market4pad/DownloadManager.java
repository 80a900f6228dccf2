/*
 * Opens the download manager screen: it starts DownloadService, then builds DownloadManagerView
 * and hands setup to DownloadManagerControl.
 */
package com.zenvinor.market4pad;

import android.content.Intent;
import android.os.Bundle;

import com.zenvinor.market4pad.download.control.DownloadManagerControl;
import com.zenvinor.market4pad.download.view.DownloadManagerView;

public class DownloadManager extends BaseActivity {
	private DownloadManagerView view;
	private DownloadManagerControl control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// A started service is not tied to this activity and keeps running after it finishes.
		startService(new Intent(this, DownloadService.class));
		view = new DownloadManagerView(this);
		control = new DownloadManagerControl(this, view);
		control.onInitControl();
	}

}
