/*
 * Lets the user pick a destination folder under the storage root and copy or move the path passed
 * in "PASTEPATH" there, as the "ACTION" extra says. The paste button builds the destination from
 * the current folder and the source's name, runs the operation on a background thread with the
 * progress bar shown, and posts MSG_REFRESH_LIST so the handler relists the folder on the main
 * thread. The up button stops at the root, and tapping a folder opens it.
 */
package com.bratano.FolderBrowser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PasteFileActivity extends ListActivity {

	private static final String TAG = "browser";
	private TextView m_tvCurrPath;
	private BaseAdapter m_adapter = null;
	private ProgressBar m_processBar;
	private List<FileInfo> m_fileInfoList;
	private String m_pastePath = "";
	private String m_action = "";
	/**
	 * Field initializers run in order, so m_currPath starts at the root read here at construction.
	 */
	private String m_rootPath = FileUtils.getExternalDir();
	private String m_currPath = m_rootPath;

	protected static final int MSG_REFRESH_LIST = 0x20001001;
	/**
	 * Built during construction on the main thread, so refreshes posted by worker threads run
	 * there.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_LIST:
				String path = (String) msg.obj;
				Log.i(TAG, "refresh path: " + path);
				refreshListView(path);
				break;
			}
		}
	};

	private View.OnClickListener oclCreateDir = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UIHelper.createDirDialog(PasteFileActivity.this, m_currPath,
					mHandler);
		}
	};

	private View.OnClickListener oclPaste = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i(TAG, "Current path: " + m_currPath + ", wanna paste: "
					+ m_pastePath);
			File srcFile = new File(m_pastePath);
			// Computed on the click thread before the worker starts, from the folder shown at the
			// moment of the click.
			final String dstPath = FileUtils.combinePath(m_currPath,
					srcFile.getName());
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					UIHelper.setProcessBar(mHandler, m_processBar,
							View.VISIBLE);
					// Both relist the folder; only COPY shows a toast. Any action other than COPY
					// or MOVE just toggles the progress bar.
					if (m_action.equals("COPY")) {
						FileUtils.copyFile(m_pastePath, dstPath);
						Message msg = mHandler.obtainMessage(MSG_REFRESH_LIST,
								m_currPath);
						msg.sendToTarget();
						// The toast uses the browser activity's static context, not this one.
						UIHelper.showToast(FolderBrowserActivity.mContext,
								getString(R.string.copy_ok));
					} else if (m_action.equals("MOVE")) {
						FileUtils.moveFile(m_pastePath, dstPath);
						mHandler.obtainMessage(MSG_REFRESH_LIST, m_currPath).sendToTarget();
					}
					UIHelper.setProcessBar(mHandler, m_processBar, View.GONE);
				}
			});
			t.start();
		}
	};

	private View.OnClickListener oclCancle = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The browser relists its folder on any return, so the result code changes nothing
			// there.
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	private View.OnClickListener oclUp = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			File fCurr = new File(m_currPath);
			String parentPath = fCurr.getParent();
			File fRoot = new File(m_rootPath);
			String rootParent = fRoot.getParent();
			// Example: root "/mnt/sdcard" has parent "/mnt"; at "/mnt/sdcard" the parent is
			// "/mnt", so nothing happens, while at "/mnt/sdcard/a" it lists "/mnt/sdcard".
			if (!parentPath.equals(rootParent)) {
				refreshListView(parentPath);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_paste);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both values come from FolderBrowserActivity.pasteFile.
		m_pastePath = bundle.getString("PASTEPATH");
		m_action = bundle.getString("ACTION");

		((Button) findViewById(R.id.btCreatedir))
				.setOnClickListener(oclCreateDir);
		((Button) findViewById(R.id.btPaste)).setOnClickListener(oclPaste);
		((Button) findViewById(R.id.btCancel)).setOnClickListener(oclCancle);
		((Button) findViewById(R.id.btUp)).setOnClickListener(oclUp);
		m_tvCurrPath = (TextView) findViewById(R.id.paste_path);

		m_fileInfoList = new ArrayList<FileInfo>();
		m_adapter = new FileAdapter(this, m_fileInfoList);
		setListAdapter(m_adapter);

		refreshListView(m_currPath);
		m_processBar = (ProgressBar) findViewById(R.id.progressBarPaste);
	}

	private void refreshListView(String path) {
		// The two-argument listing, unlike the browser's, passes no operate mode or filter.
		ArrayList<FileInfo> tmpList = UIHelper.getFileList(this, path);
		if (tmpList != null) {
			m_fileInfoList.clear();
			m_fileInfoList.addAll(tmpList);
			tmpList.clear();
			m_currPath = path;
			m_tvCurrPath.setText(path);
			m_adapter.notifyDataSetChanged();
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		FileInfo fInfo = m_fileInfoList.get(position);
		// Only folders respond to a tap; files cannot be opened from here.
		if (fInfo.isDirectory) {
			refreshListView(fInfo.path);
		}
		super.onListItemClick(l, v, position, id);
	}

}
