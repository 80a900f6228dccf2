/*
 * The holder for a child row in the directory tree; it caches the icon and name views and picks
 * the folder icon from the file's state.
 */
package com.zenvinor.market4pad.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;

import java.io.File;

/**
 * 子目录的Holder
 *
 */
public class DirChildListHolder {
	private ImageView mImageView;
	private TextView mTextView;

	public DirChildListHolder(View v){
		initView(v);
	}
	public void initView(View v) {
		mImageView = (ImageView) v.findViewById(R.id.child_dir_icon);
		mTextView = (TextView) v.findViewById(R.id.child_dir_filename);
	}

	public void updateView(File model) {
		// listFiles returns null for a non-directory or an unreadable one, which gets the default
		// icon; an empty directory also gets the default icon, and a non-empty one gets the
		// openable icon.
		if (null != model.listFiles()) {
			if (model.list().length == 0) {
				mImageView.setImageResource(R.drawable.file_default);
			} else {
				mImageView.setImageResource(R.drawable.file_openable);
			}
				mTextView.setText(model.getName());
		} else {
			mImageView.setImageResource(R.drawable.file_default);
			mTextView.setText(model.getName());
		}
		
	}
	
	/**
	 * This forces the open-folder icon no matter which file is bound, and updateView never chooses
	 * that icon itself.
	 */
	public void setmImageView() {
		mImageView.setImageResource(R.drawable.file_open);
		
	}
}
