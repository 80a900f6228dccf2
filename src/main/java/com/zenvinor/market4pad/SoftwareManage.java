/*
 * Shows the installed apps in a grid. The list comes from AppInfoDao.installedApp() and is wrapped
 * in a LocalAppAdapter. It is read once, synchronously in onCreate, and is not refreshed
 * afterwards.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.zenvinor.market4pad.adapter.LocalAppAdapter;
import com.zenvinor.market4pad.dao.AppInfoDao;
import com.alvoza.chinapaderstorehd.R;

public class SoftwareManage extends Activity {

	GridView sgv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softwaremanage1);

		sgv = (GridView) findViewById(R.id.softwareridview);

		// The whole installed list is fetched on the main thread before the grid gets its adapter.
		LocalAppAdapter laa = new LocalAppAdapter(SoftwareManage.this, new AppInfoDao(SoftwareManage.this)
				.installedApp());
		sgv.setAdapter(laa);
	}
}
