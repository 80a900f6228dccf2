/*
 * Provides the folder browser's UI helpers. It builds a directory listing as sorted FileInfo rows
 * and shows a dialog that creates a subfolder. It also posts toast and progress-bar changes to a
 * UI thread so worker threads can call them. createDirDialog reports failures through showToast
 * and success through a MSG_REFRESH_LIST message, so the caller's Handler is where the list gets
 * reloaded.
 */
package com.bratano.FolderBrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 浏览器界面辅助：目录列表、新建文件夹对话框、可在任意线程调用的提示和进度条。
 */
public class UIHelper {

	public static ArrayList<FileInfo> getFileList(Context context, String path) {
		// Lists every entry with no selection mode.
		return getFileList(context, path, 0, false);
	}

	/**
	 * 列出path下的内容，目录在前按名字排序；operate 写入每一项（0 无选择 1 单选 2 多选），
	 * filter 为true时只列目录。目录无法读取时返回null。
	 */
	public static ArrayList<FileInfo> getFileList(Context context, String path,
			int operate, boolean filter) {
		// A null path and an unreadable or non-directory path both give null, while a readable
		// empty directory gives an empty list, so callers can tell the two apart.
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null) {
			return null;
		}
		ArrayList<FileInfo> list = new ArrayList<FileInfo>();
		for (File file : files) {
			// With filter set, plain files are skipped before any FileInfo is built.
			if (filter && !file.isDirectory()) {
				continue;
			}
			FileInfo fileInfo = new FileInfo();
			fileInfo.name = file.getName();
			fileInfo.path = file.getPath();
			fileInfo.isDirectory = file.isDirectory();
			// For a directory this is only what File.length reports, not the total of its
			// contents; calcuFileSize gives that.
			fileInfo.size = file.length();
			fileInfo.lastModified = file.lastModified();
			fileInfo.operate = operate;
			list.add(fileInfo);
		}
		Collections.sort(list, new FileComparator());
		return list;
	}

	/**
	 * 在path下新建文件夹，成功后给handler发 MSG_REFRESH_LIST（obj 为 path）刷新列表。
	 */
	public static void createDirDialog(final Context context, final String path,
			final Handler handler) {
		// Inflated without a parent because the dialog supplies the container through setView.
		View layout = LayoutInflater.from(context).inflate(R.layout.file_createdir, null);
		final EditText etDirName = (EditText) layout.findViewById(R.id.etDirName);
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.file_createdir))
				.setView(layout)
				.setPositiveButton(context.getString(R.string.create),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Trimmed first, so "  " is rejected as empty and " a " creates
								// "a".
								String name = etDirName.getText().toString().trim();
								File dir = new File(path, name);
								if (name.length() == 0) {
									showToast(context, context.getString(R.string.file_namecannotempty));
								} else if (dir.exists()) {
									showToast(context, context.getString(R.string.file_exist));
								} else if (!dir.mkdir()) {
									showToast(context, context.getString(R.string.file_createfailed));
								} else {
									// Sent only after mkdir succeeds, so a failed attempt leaves
									// the list untouched.
									handler.obtainMessage(PasteFileActivity.MSG_REFRESH_LIST,
											path).sendToTarget();
								}
							}
						})
				.setNegativeButton(context.getString(R.string.cancel), null)
				.create().show();
	}

	/**
	 * 通过handler在UI线程设置进度条的可见性（View.VISIBLE / View.GONE ...）。
	 */
	public static void setProcessBar(Handler handler, final ProgressBar processBar,
			final int visibility) {
		// The runnable runs on the handler's Looper thread, which must be the UI thread for
		// setVisibility to be allowed.
		handler.post(new Runnable() {
			public void run() {
				processBar.setVisibility(visibility);
			}
		});
	}

	/**
	 * 任意线程可调用，提示在主线程显示。
	 */
	public static void showToast(final Context context, final String text) {
		// A Handler on the main looper is made per call, so this works from threads without a
		// Looper; the toast appears after this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
