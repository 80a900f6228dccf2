/*
 * Lists the files under the external storage root, opening a folder on tap, handing ".apk" files
 * to the package installer and other files to a viewer chosen by MIME type. A long-press menu
 * renames, deletes or shows info in place, while copy and move start PasteFileActivity, and the
 * list reloads when it returns. File work runs on background threads that post MSG_REFRESH_LIST to
 * the static handler, which reloads the list on the main thread. The info dialog starts a worker
 * and a 500 ms timer; both post size totals tagged with a dialog counter, so updates meant for an
 * older dialog are ignored. With a nonzero "operate" extra, the OK button puts the selected paths
 * into the result.
 */
package com.bratano.FolderBrowser;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FolderBrowserActivity extends ListActivity implements
		android.view.View.OnClickListener {
	private Button m_btnFilenewFile;
	private Button m_btnFilegoback;
	private Button m_btnFileconfirm;
	private BaseAdapter m_adapter = null;
	/**
	 * Backing list for the adapter; refreshListView refills it in place and then notifies the
	 * adapter.
	 */
	private List<FileInfo> m_fileInfoList;
	/**
	 * The folder currently listed; it changes only when a listing succeeds.
	 */
	private String m_currPath;
	/**
	 * Storage root, whose parent marks the top when going back; it and m_currPath stay null if
	 * FileUtils.getInstance returns null.
	 */
	private String m_rootPath;

	/**
	 * Point at the views of the most recently opened info dialog and are replaced each time one
	 * opens, so size messages always update the latest dialog.
	 */
	private TextView m_tvFileSize;
	private TextView m_tvFileContent;
	private TextView m_tvCurrPath;
	/**
	 * The single timer posting running totals; it is cancelled when a newer info dialog starts one
	 * or when the matching stop message arrives.
	 */
	private Timer m_Timer;
	// Counts the info dialogs; each size count's messages carry the number of its dialog.
	private int m_InfoCount;

	Intent intent;
	/**
	 * From the "operate" extra: 0 hides the go-back and OK buttons, nonzero makes OK return the
	 * selection; it is also passed to UIHelper.getFileList.
	 */
	private int operate = 0;
	private boolean filter;
	/**
	 * Comma-separated paths of the selected entries, built up by the OK button.
	 */
	private String path_return = "";
	/**
	 * Set in onCreate and used by dialogs, toasts and worker threads that have no other context.
	 */
	protected static Context mContext;
	private static final String TAG = "browser";

	/**
	 * Created and dismissed only inside handler posts, so both happen on the main thread.
	 */
	static ProgressDialog m_processDialog;

	private static final int MENU_RENAME = Menu.FIRST + 1;
	private static final int MENU_COPY = Menu.FIRST + 2;
	private static final int MENU_MOVE = Menu.FIRST + 3;
	private static final int MENU_DELETE = Menu.FIRST + 4;
	private static final int MENU_INFO = Menu.FIRST + 5;
	/**
	 * PasteFileActivity uses the same value for its own refresh message.
	 */
	private static final int MSG_REFRESH_LIST = 0x20001001;
	private static final int MSG_SHOW_DETAILS = 0x20001002;
	private static final int MSG_STOP_TIMER = 0x20001003;
	/**
	 * Created in initHandler during onCreate with the no-argument constructor, so it is bound to
	 * the main thread's looper; worker threads and the static dialog helpers post through it.
	 */
	protected static Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_main);
		mContext = this;
		m_tvCurrPath = (TextView) findViewById(R.id.textViewPath);
		m_btnFilegoback = (Button) findViewById(R.id.btn_fileM_goback);
		m_btnFileconfirm = (Button) findViewById(R.id.btn_fileM_ok);
		m_btnFilenewFile = (Button) findViewById(R.id.btn_fileM_new);

		m_btnFilegoback.setOnClickListener(this);
		m_btnFileconfirm.setOnClickListener(this);
		m_btnFilenewFile.setOnClickListener(this);
		initHandler();
		m_fileInfoList = new ArrayList<FileInfo>();
		m_adapter = new FileAdapter(this, m_fileInfoList);
		setListAdapter(m_adapter);

		// If getInstance returns null, m_rootPath and m_currPath stay null, and the back handlers
		// then just close the activity.
		if (FileUtils.getInstance(this) != null) {
			m_rootPath = FileUtils.getExternalDir();
			Log.d(TAG, "external root: " + m_rootPath);
			m_tvCurrPath.setText(m_rootPath);
		}

		m_currPath = m_rootPath;

		registerForContextMenu(getListView());

		intent = getIntent();
		operate = intent.getIntExtra("operate", 0);
		filter = intent.getBooleanExtra("filter", false);
		// Mode 0 is plain browsing, with nothing to confirm or return.
		if (operate == 0) {
			m_btnFilegoback.setVisibility(View.INVISIBLE);
			m_btnFileconfirm.setVisibility(View.INVISIBLE);
		}

		refreshListView(m_currPath);
	}

	public void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REFRESH_LIST:
					String path = (String) msg.obj;
					refreshListView(path);
					break;

				// obj is a Bundle with "size" and "content". The target views are the ones from
				// the latest info dialog, so an earlier dialog's count is dropped; any exception
				// is logged and the update dropped.
				case MSG_SHOW_DETAILS:
					if (msg.arg1 != m_InfoCount)
						break;
					try {
						Bundle bundle = (Bundle) msg.obj;
						String filesize = bundle.getString("size");
						String fileContent = bundle.getString("content");
						m_tvFileSize.setText(filesize);
						m_tvFileContent.setText(fileContent);
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					break;

				// Sent by the size worker after its final totals, so the periodic updates stop
				// once the result is shown. An earlier dialog's worker leaves the latest timer.
				case MSG_STOP_TIMER:
					if (msg.arg1 == m_InfoCount && m_Timer != null) {
						m_Timer.cancel();
						m_Timer = null;
					}
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FileInfo fInfo = m_fileInfoList.get(position);

		if (fInfo.isDirectory) {
			refreshListView(fInfo.path);
		} else {
			// endsWith is case-sensitive, so a name like "A.APK" goes through openFiles instead.
			if (fInfo.name.endsWith(".apk")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(fInfo.path)),
						"application/vnd.android.package-archive");
				startActivity(intent);
			} else
				openFiles(fInfo.path);
		}
		super.onListItemClick(l, v, position, id);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		FileInfo fileInfo = m_fileInfoList.get(info.position);

		menu.setHeaderTitle(fileInfo.name);
		menu.add(0, MENU_RENAME, 1, R.string.file_rename);
		menu.add(0, MENU_COPY, 2, R.string.file_copy);
		menu.add(0, MENU_MOVE, 3, R.string.file_move);
		menu.add(0, MENU_DELETE, 4, R.string.file_delete);
		menu.add(0, MENU_INFO, 5, R.string.file_info);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.i(TAG, "item selected: " + item.getItemId());
		boolean bRet = true;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The menu position indexes m_fileInfoList, the same list the adapter shows.
		FileInfo fileInfo = m_fileInfoList.get(menuInfo.position);
		Log.d(TAG, "file: " + fileInfo.name);
		Log.d(TAG, "path: " + fileInfo.path);
		File file = new File(fileInfo.path);
		switch (item.getItemId()) {
		case MENU_RENAME:
			Log.i(TAG, "rename : " + menuInfo.id);
			renameFileDialog(file);
			break;
		case MENU_COPY:
			Log.i(TAG, "copy : " + menuInfo.id);
			// Copy and move pick their destination in PasteFileActivity; this list is reloaded in
			// onActivityResult when it returns.
			pasteFile(file.getPath(), "COPY");
			break;
		case MENU_MOVE:
			Log.i(TAG, "move : " + menuInfo.id);
			pasteFile(file.getPath(), "MOVE");
			break;
		case MENU_DELETE:
			Log.i(TAG, "del : " + menuInfo.id);
			deleteFileDialog(file);
			break;
		case MENU_INFO:
			Log.i(TAG, "info : " + menuInfo.id);
			showFileInfoDialog(fileInfo);
			break;
		default:
			bRet = super.onContextItemSelected(item);
			break;
		}
		return bRet;
	}

	public void refreshListView(String path) {
		ArrayList<FileInfo> tmpList = UIHelper.getFileList(this, path,
				operate, filter);
		// A null listing leaves the shown list, path and label as they were.
		if (tmpList != null) {
			m_fileInfoList.clear();
			m_fileInfoList.addAll(tmpList);
			tmpList.clear();
			m_currPath = path;
			m_tvCurrPath.setText(path);
			m_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fileM_goback:
			// With no storage root (storage not mounted) nothing is listed, so the browser closes.
			if (m_currPath == null) {
				finish();
				break;
			}
			File file = new File(m_currPath);
			String parentPath = file.getParent();

			File rootParent = new File(m_rootPath);
			// The root's parent marks the top. With root "/mnt/sdcard", going back from
			// "/mnt/sdcard" gives parent "/mnt", which matches, so the activity closes. From
			// "/mnt/sdcard/a" it lists "/mnt/sdcard". A path with no parent is the top as well.
			if (parentPath == null || parentPath.equals(rootParent.getParent())) {
				finish();
			} else {
				if (parentPath != null)
					refreshListView(parentPath);
			}
			break;
		case R.id.btn_fileM_ok:
			if (operate != 0) {
				// Example: with "/a/x" and "/a/y" selected and path_return empty, it becomes
				// "/a/x,/a/y".
				for (int i = 0; i < getListAdapter().getCount(); i++) {
					FileInfo fI = (FileInfo) getListAdapter().getItem(i);
					if (fI.isSelect) {
						// Entries are separated by ",".
						path_return += ("".equals(path_return) ? "" : ",")
								+ fI.path;
					}
				}
				intent.putExtra("filepath", path_return);
				// The caller gets the paths under "filepath" together with the result code
				// RESULT_CANCELED.
				setResult(RESULT_CANCELED, intent);

				finish();
			}

			break;
		case R.id.btn_fileM_new:
			UIHelper.createDirDialog(this, m_currPath, mHandler);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; any return relists the current folder so pasted or
		// moved files show up.
		refreshListView(m_currPath);
	}

	public void openFiles(String path) {
		Intent intent = new Intent();
		// startActivity throws ActivityNotFoundException when no app handles the type; the catch
		// below only logs it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		File file = new File(path);
		String type = FileUtils.getFileMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);

		try {
			startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		// Back mirrors the go-back button and is always consumed, so the activity closes only at
		// the root, or at once when there is no storage root.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m_currPath == null) {
				finish();
				return true;
			}
			File file = new File(m_currPath);
			String parentPath = file.getParent();

			File rootParent = new File(m_rootPath);
			if (parentPath == null || parentPath.equals(rootParent.getParent())) {
				finish();
			} else {
				if (parentPath != null) {
					refreshListView(parentPath);
				}
			}
			bRet = true;
		} else
			bRet = super.onKeyDown(keyCode, event);

		return bRet;

	}

	private void exit() {
		System.exit(0);
	}

	public static void showProgressDialog(final Context cxt,
			final String title, final String msg) {
		// Posting makes the dialog get created on the main thread even when called from a worker;
		// mHandler must already exist, so an activity must have been created.
		mHandler.post(new Runnable() {

			public void run() {
				FolderBrowserActivity.m_processDialog = ProgressDialog.show(
						cxt, title, msg);
			}
		});
	}

	public static void dismissProgressDialog() {
		// Posts to the same queue as showProgressDialog, so from one thread the show runs before
		// this dismiss.
		mHandler.post(new Runnable() {

			public void run() {
				FolderBrowserActivity.m_processDialog.dismiss();
			}
		});
	}

	public void renameFileDialog(final File file) {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.file_rename, null);
		final EditText etFileName = (EditText) layout
				.findViewById(R.id.file_rename);
		etFileName.setText(file.getName());
		AlertDialog dlg = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.rename_title))
				.setView(layout)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String dstName = etFileName.getText().toString()
										.trim();

								// The rename runs off the main thread; the list refresh comes back
								// through the handler.
								renameFileThread(file, dstName);
							}
						}).setNegativeButton(getString(R.string.no), null)
				.create();
		dlg.show();
	}

	public void deleteFileDialog(final File file) {
		AlertDialog dlg = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.delete_title))
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								deleteFileThread(file);
							}
						}).setNegativeButton(getString(R.string.no), null)
				.create();
		dlg.show();
	}

	private void renameFileThread(final File file, final String dstName) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				FileUtils.renameFile(file, dstName);
				// Relists the parent folder, which holds the renamed entry, via the handler
				// because this thread cannot touch views.
				Message msg = mHandler.obtainMessage(MSG_REFRESH_LIST,
						file.getParent());
				msg.sendToTarget();
				UIHelper.showToast(mContext, getString(R.string.rename_ok));
			}
		});
		t.start();
	}

	private void deleteFileThread(final File file) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Both dialog calls only post to the handler, so the dialog appears and disappears
				// on the main thread in the order posted here.
				showProgressDialog(mContext, getString(R.string.is_deleting),
						getString(R.string.please_wait));
				FileUtils.deleteFile(file);
				Message msg = mHandler.obtainMessage(MSG_REFRESH_LIST,
						file.getParent());
				msg.sendToTarget();
				UIHelper.showToast(mContext, getString(R.string.deleted_ok));
				dismissProgressDialog();
			}
		});
		t.start();
	}

	public void showFileInfoDialog(FileInfo fileInfo) {
		View layout = LayoutInflater.from(mContext).inflate(R.layout.file_info,
				null);
		TextView tvFileName = (TextView) layout.findViewById(R.id.file_name);
		TextView tvFileType = (TextView) layout.findViewById(R.id.file_type);
		TextView tvFilePath = (TextView) layout.findViewById(R.id.file_path);
		// Kept in fields so MSG_SHOW_DETAILS can fill them in once the size worker or timer
		// reports.
		m_tvFileSize = (TextView) layout.findViewById(R.id.file_size);
		m_tvFileContent = (TextView) layout.findViewById(R.id.file_content);
		TextView tvFileLastModify = (TextView) layout
				.findViewById(R.id.file_lastmodify);
		tvFileName.setText(fileInfo.name);
		tvFilePath.setText(fileInfo.path);
		if (fileInfo.isDirectory)
			tvFileType.setText(getString(R.string.folder));
		else
			tvFileType.setText(getString(R.string.file));

		File file = new File(fileInfo.path);
		// Its updates arrive as handler messages, which run only after this method returns and the
		// dialog is shown.
		calcuFileSizeThread(file);

		// java.sql.Date extends java.util.Date, so it formats as local time from the millisecond
		// value in lastModified.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastModified = sdf.format(new Date(
				fileInfo.lastModified));
		tvFileLastModify.setText(lastModified);

		AlertDialog dlg = new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.file_info))
				.setView(layout)
				.setPositiveButton(getString(R.string.yes), null).create();
		dlg.show();
	}

	private void calcuFileSizeThread(final File file) {
		// Shared by the worker, which fills in the totals, and the timer, which reads them while
		// counting is still going on.
		final FileInfo fileInfo = new FileInfo();
		// Pre-increment, so the first dialog gets 1 and each later dialog a higher number that all
		// its messages carry.
		final int infoCount = ++m_InfoCount;
		Thread t = new Thread(new Runnable() {
			public void run() {
				FileUtils.getInstance().calcuFileSize(fileInfo, file);

				String strFileSize = FileUtils.getInstance().formatFileSize(
						fileInfo);
				String strFileContent = fileInfo.folderSum
						+ getString(R.string.folder) + ", " + fileInfo.fileSum
						+ getString(R.string.file);
				Bundle bundle = new Bundle();
				bundle.putString("size", strFileSize);
				bundle.putString("content", strFileContent);
				// Details and then the stop message go to the same queue, so the final totals are
				// shown before the timer is stopped.
				Message msg = mHandler.obtainMessage(MSG_SHOW_DETAILS, infoCount, 0, bundle);
				msg.sendToTarget();
				Message mStopTimer = mHandler.obtainMessage(MSG_STOP_TIMER, infoCount, 0);
				mStopTimer.sendToTarget();
			}
		});
		t.start();

		// Periodically shows the running totals while the size is computed
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				String strFileSize = FileUtils.getInstance().formatFileSize(
						fileInfo);
				String strFileContent = fileInfo.folderSum
						+ getString(R.string.folder) + ", " + fileInfo.fileSum
						+ getString(R.string.file);
				Bundle bundle = new Bundle();
				bundle.putString("size", strFileSize);
				bundle.putString("content", strFileContent);
				Message msg = mHandler.obtainMessage(MSG_SHOW_DETAILS, infoCount, 0, bundle);
				msg.sendToTarget();
			}
		};
		// A timer still running for an earlier info dialog is stopped before it is replaced.
		if (m_Timer != null)
			m_Timer.cancel();
		m_Timer = new Timer();
		// First run at once, then every 500 ms on the Timer's own thread, which is why the totals
		// go through the handler.
		m_Timer.schedule(timerTask, 0, 500);
	}

	private void pasteFile(String path, String action) {
		Bundle bundle = new Bundle();
		// PasteFileActivity reads these keys in onCreate; ACTION is "COPY" or "MOVE".
		bundle.putString("PASTEPATH", path);
		bundle.putString("ACTION", action);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, PasteFileActivity.class);
		startActivityForResult(intent, 0);
	}
}
