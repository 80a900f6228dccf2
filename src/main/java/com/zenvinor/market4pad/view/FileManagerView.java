/*
 * The view for the file manager screen. initView looks up the directory tree, the file list, the
 * control bar and eight buttons in the activity's layout. setOnClick routes every button to one
 * listener, and updateView toggles the control bar from the global control flag. initView must run
 * after the activity's content view is set and before setOnClick or updateView, because both use
 * the fields it fills.
 */
package com.zenvinor.market4pad.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvinor.market4pad.model.FileManagerModel;
import com.alvoza.chinapaderstorehd.R;

public class FileManagerView extends org.zalrevio.christ_mvc_lib.view.AbsActivityView<FileManagerModel> {

	private ExpandableListView mDir_list;
	private ListView mFile_list;
	private LinearLayout mFile_controller;

	private Button mNew;
	private Button mCopy;
	private Button mMove;
	private Button mPaste;
	private Button mAll;
	private Button mDelete;
	private Button mBack;
	private Button mSelector;

	public FileManagerView(Activity activity) {
		super(activity);
	}

	@Override
	public void initView() {

		mDir_list = (ExpandableListView) getActivity()
				.findViewById(R.id.dir_list);
		mFile_list = (ListView) getActivity().findViewById(R.id.file_list);
		mFile_controller = (LinearLayout) getActivity().findViewById(
				R.id.file_controller);

		mNew = (Button) getActivity().findViewById(R.id.file_new);
		mCopy = (Button) getActivity().findViewById(R.id.file_copy);
		mMove = (Button) getActivity().findViewById(R.id.file_move);
		mPaste = (Button) getActivity().findViewById(R.id.file_paste);
		mAll = (Button) getActivity().findViewById(R.id.file_all);
		mDelete = (Button) getActivity().findViewById(R.id.file_delete);
		mBack = (Button) getActivity().findViewById(R.id.file_back);
		mSelector = (Button) getActivity().findViewById(
				R.id.file_control_button);

	}

	/**
	 * One listener serves all eight buttons, so it must tell them apart by view id.
	 */
	public void setOnClick(View.OnClickListener listener) {
		mNew.setOnClickListener(listener);
		mCopy.setOnClickListener(listener);
		mMove.setOnClickListener(listener);
		mPaste.setOnClickListener(listener);
		mAll.setOnClickListener(listener);
		mDelete.setOnClickListener(listener);
		mBack.setOnClickListener(listener);
		mSelector.setOnClickListener(listener);
	}

	@Override
	public void updateView(FileManagerModel model) {
		// Only the static control flag is read, never the model argument. When the flag is true,
		// the bar is shown and the selector reads browse; otherwise the bar is hidden but keeps
		// its space, and the selector reads selector.
		if (FileManagerModel.isControlAble()) {
			mFile_controller.setVisibility(View.VISIBLE);
			mSelector.setText(R.string.browse);
		} else {
			mFile_controller.setVisibility(View.INVISIBLE);
			mSelector.setText(R.string.selector);
		}
	}

	public ListView getFileList() {
		return mFile_list;
	}

	public ExpandableListView getDirList() {
		return mDir_list;
	}

}
