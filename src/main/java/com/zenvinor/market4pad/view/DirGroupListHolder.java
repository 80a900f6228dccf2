/*
 * The holder for a group row in the directory tree; it picks the icon from both the directory's
 * contents and whether the group is expanded.
 */
package com.zenvinor.market4pad.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoza.chinapaderstorehd.R;

import java.io.File;

/**
 * 父目录的Holder
 * 
 */
public class DirGroupListHolder {

	private ImageView mImageView;
	private TextView mTextView;

	public DirGroupListHolder(View v) {
		initView(v);
	}

	public void initView(View v) {
		mImageView = (ImageView) v.findViewById(R.id.group_dir_icon);
		mTextView = (TextView) v.findViewById(R.id.group_dir_filename);
	}

	public void updateView(File model, boolean isExpanded) {
		// When list() is null, the icon is open if expanded and default otherwise; an empty
		// directory always shows default, even when expanded; a non-empty one shows open when
		// expanded and openable when collapsed.
		if (null != model.list()) {
			if (model.list().length == 0) {
				mImageView.setImageResource(R.drawable.file_default);
			} else {
				if (!isExpanded) {
					mImageView.setImageResource(R.drawable.file_openable);
				} else {
					mImageView.setImageResource(R.drawable.file_open);
				}
			}
			mTextView.setText(model.getName());
		} else {
			if(isExpanded){
				mImageView.setImageResource(R.drawable.file_open);
			}else{
				mImageView.setImageResource(R.drawable.file_default);
			}
			mTextView.setText(model.getName());
		}
	}
}
