/*
 * Binds one FileListItemModel to a file-list row. initView caches the checkbox, icon and name
 * views. updateView shows the checkbox only in the global multiselect mode, mirrors the model's
 * checked flag and picks an icon. The model is stored as the checkbox tag, so a listener set
 * through setCheckBoxClickListener can tell which item changed.
 */
package com.zenvinor.market4pad.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinor.market4pad.FileManagerAty;
import com.zenvinor.market4pad.fileUtils.PackageUtil;
import com.zenvinor.market4pad.model.FileListItemModel;
import com.zenvinor.market4pad.model.FileManagerModel;
import com.bratano.FolderBrowser.FileUtils;
import com.alvoza.chinapaderstorehd.R;

import org.zalrevio.christ_mvc_lib.view.AbsHolder;

public class FileListHolder extends AbsHolder<FileListItemModel> {

	private CheckBox mCheckBox;
	private ImageView mImageView;
	private TextView mTextView;

	public FileListHolder(View v) {
		super(v);
	}

	@Override
	public void initView(View v) {
		mCheckBox = (CheckBox) v.findViewById(R.id.item_file_checkbox);
		mImageView = (ImageView) v.findViewById(R.id.item_file_icon);
		mTextView = (TextView) v.findViewById(R.id.item_file_filename);
	}

	public void setCheckBoxClickListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckBox.setOnCheckedChangeListener(listener);
	}

	@Override
	public void updateView(FileListItemModel model) {

		// The tag is set before setChecked because a programmatic check change fires the listener,
		// and a recycled row must already carry this row's model when that happens.
		mCheckBox.setTag(model);
		if (FileManagerModel.ismMultiselect()) {
			mCheckBox.setVisibility(View.VISIBLE);
		} else {
			mCheckBox.setVisibility(View.GONE);
		}

		if (model.isChecked()) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}

		// The APK test comes first and uses the icon read from the package file; directories come
		// next, and every other file is matched by its MIME type.
		if (model.isApk()) {
			mImageView.setImageDrawable(PackageUtil.getApkIcon(FileManagerAty.getContext(),
					model.getmFile()));
		} else if (model.getmFile().isDirectory()) {
			mImageView.setImageResource(R.drawable.file_default);
		} else {
			// The top-level type is matched by prefix and application subtypes by suffix; for
			// example, "application/vnd.ms-excel" gives the Excel icon, "application/zip" the
			// compressed icon, and "application/octet-stream" the unknown icon.
			String type = FileUtils.getFileMIMEType(model.getmFile());
			if (type.startsWith("video")) {
				mImageView.setImageResource(R.drawable.icon_list_videofile);
			} else if (type.startsWith("audio")) {
				mImageView.setImageResource(R.drawable.icon_list_audiofile);
			} else if (type.startsWith("image")) {
				mImageView.setImageResource(R.drawable.icon_list_image);
			} else if (type.startsWith("text")) {
				mImageView.setImageResource(R.drawable.icon_list_file);
			} else if (type.startsWith("application")) {
				if (type.endsWith("msword")) {
					mImageView.setImageResource(R.drawable.icon_list_doc);
				} else if (type.endsWith("vnd.ms-excel")) {
					mImageView.setImageResource(R.drawable.icon_list_excel);
				} else if (type.endsWith("vnd.ms-powerpoint")) {
					mImageView.setImageResource(R.drawable.icon_list_ppt);
				} else if (type.endsWith("pdf")) {
					mImageView.setImageResource(R.drawable.icon_list_pdf);
				} else if (type.endsWith("zip")) {
					mImageView.setImageResource(R.drawable.icon_list_compressfile);
				} else {
					mImageView.setImageResource(R.drawable.icon_list_unkonw);
				}
			} else {

				mImageView.setImageResource(R.drawable.icon_list_unkonw);
			}
		}
		mTextView.setText(model.getmFile().getName());

	}

}
