/*
 * Builds the grid of user-installed apps for the software-manager screen and marks which ones have
 * an update. initView hands the adapter field to the grid, so it relies on loadResource having
 * created the adapter first. On each onResume the control starts CheckUpdateService, rescans
 * installed packages through getInstalledApp, and pushes the new list to the adapter through
 * secureNotifyDataSetChanged. Update data comes from the static map returned by
 * CheckUpdateService.getUpdateMap(), keyed by package name, which this class only reads.
 */
package com.zenvinor.market4pad.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zenvinor.market4pad.adapter.SoftListAdapter;
import com.zenvinor.market4pad.enums.HaveUpdate;
import com.zenvinor.market4pad.model.SoftItemModel;
import com.zenvinor.market4pad.service.CheckUpdateService;
import com.zenvinor.market4pad.softUtils.SoftUtils;
import com.zenvinor.market4pad.view.SoftManagerView;

import org.zalrevio.christ_mvc_lib.control.AbsActivityControl;

import java.util.ArrayList;
import java.util.List;

public class SoftManagerControl extends AbsActivityControl<SoftManagerView> {
	private SoftListAdapter adapter;

	public SoftManagerControl(Activity activity, SoftManagerView view) {
		super(activity, view);
	}

	@Override
	public void initView() {
		getView().initView();
		getView().getGridView().setAdapter(adapter);
	}

	@Override
	public void loadResource() {
		adapter = new SoftListAdapter(getActivity());
	}

	public ArrayList<SoftItemModel> getInstalledApp() {
		ArrayList<SoftItemModel> appList = new ArrayList<SoftItemModel>(); // 用来存储获取的应用信息数据

		List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// Packages with the FLAG_SYSTEM bit set are skipped, so only apps the user installed
			// are listed.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				SoftItemModel appModel = new SoftItemModel();
				appModel.setAppName(packageInfo.applicationInfo.loadLabel(
						getActivity().getPackageManager()).toString());
				appModel.setPackageName(packageInfo.packageName);
				appModel.setVersionName(packageInfo.versionName);
				appModel.setVersionCode(packageInfo.versionCode);
				appModel.setAppIcon(packageInfo.applicationInfo
						.loadIcon(getActivity().getPackageManager()));
				appModel.setParams(CheckUpdateService
						.getUpdateMap().get(packageInfo.packageName));
				// An app with no entry in the update map gets FALSE; an app with an entry that
				// SoftUtils reports as already updating gets UPDATING; any other app with an entry
				// gets TRUE.
				if (appModel.getParams() == null) {
					appModel.setHaveUpdate(HaveUpdate.FALSE);
				} else if (SoftUtils.isUpdating(SoftUtils.soft2App(appModel))) {
					appModel.setHaveUpdate(HaveUpdate.UPDATING);
				} else {
					appModel.setHaveUpdate(HaveUpdate.TRUE);
				}
				appList.add(appModel);
			}
		}
		return appList;
	}

	public void onResume() {
		// startService returns before the service runs, so the scan below sees only update results
		// already stored in the map.
		getActivity()
				.startService(new Intent(getActivity(), CheckUpdateService.class));
		adapter.setData(getInstalledApp());
		adapter.secureNotifyDataSetChanged();
	}
}
