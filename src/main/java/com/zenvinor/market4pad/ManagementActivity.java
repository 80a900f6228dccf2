/*
 * Sets the main layout, fills a local list with twenty identical sample AppInfo entries carrying a
 * test icon, name, version, size and download count, and looks up the grid view.
 */
package com.zenvinor.market4pad;

import android.os.Bundle;
import android.widget.GridView;

import com.zenvinor.market4pad.model.AppInfo;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

/**
 * 管理界面
 */
public class ManagementActivity extends SliderActivity {

	GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ArrayList<AppInfo> alist = new ArrayList<AppInfo>();
		for (int i = 0; i < 20; i++) {
			AppInfo ai = new AppInfo();
			ai.setAppIcon(getResources().getDrawable(R.drawable.testlogo));
			ai.setAppName("软件名称:Reader");
			ai.setVersionCode(3);
			ai.setAppSize("大小:5.7M");
			ai.setDownloadTimes("60次");
			alist.add(ai);
		}

		gridview = (GridView) findViewById(R.id.gridview);

	}

}
