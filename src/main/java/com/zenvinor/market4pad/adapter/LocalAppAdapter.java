/*
 * Lists installed apps with icon, name, version and size. Each row's button asks the system to
 * uninstall that app's package.
 */
package com.zenvinor.market4pad.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.view.LocalAppHolder;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class LocalAppAdapter extends AbsAdapter {

	public LocalAppAdapter(Activity activity, ArrayList<?> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocalAppHolder lah;
		// Views are looked up once per new row and kept in a LocalAppHolder tag for reuse.
		if (convertView == null) {
			lah = new LocalAppHolder();
			convertView = mInflater.inflate(R.layout.localapp, null);

			lah.imgLogo = (ImageView) convertView.findViewById(R.id.ivappinfoimg);

			lah.tvAppName = (TextView) convertView.findViewById(R.id.tvappinfoappname);

			lah.tvAppVersion = (TextView) convertView.findViewById(R.id.tvappinfoversion);

			lah.download = (Button) convertView.findViewById(R.id.btnappinfobutton);

			lah.tvAppsize = (TextView) convertView.findViewById(R.id.tvappinfosize);

			convertView.setTag(lah);
		} else {
			lah = (LocalAppHolder) convertView.getTag();
		}
		// Final so the listener captures this row's item. The listener is replaced on each bind,
		// so a reused button acts on the app shown now.
		final AppInfo ais = (AppInfo) list.get(position);
		lah.tvAppName.setText(ais.getAppName());
		lah.imgLogo.setImageDrawable(ais.getAppIcon());
		lah.tvAppVersion.setText(ais.getVersionName());
		lah.tvAppsize.setText(ais.getAppSize());
		lah.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a package URI from the package name; ACTION_DELETE with it opens the
				// system uninstall screen, which handles the confirmation.
				Uri uri = Uri.fromParts("package", ais.getPackageName(), null);
				Intent it = new Intent(Intent.ACTION_DELETE, uri);
				getActivity().startActivity(it);
			}
		});
		return convertView;
	}

}
