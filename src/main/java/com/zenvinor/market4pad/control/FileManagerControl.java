/*
 * Runs a two-pane file manager rooted at the external storage directory. DirListControl fills an
 * expandable tree of the folders under the storage root and their subfolders, and FileListControl
 * lists the entries of the folder held in FileManagerModel's static path. onClick drives the
 * control panel: it toggles multi-select, marks the selection for cut or copy, pastes or deletes
 * that selection on a worker thread that reports back through a Handler, selects all, creates
 * folders and goes back. The selection, both list controls, the model and the busy flag are
 * static, so every instance shares them. initView creates the list controls and attaches the
 * listeners, and the methods that use fileControl or dirControl depend on that.
 */
package com.zenvinor.market4pad.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.market4pad.adapter.DirListAdapter;
import com.zenvinor.market4pad.adapter.FileListAdapter;
import com.zenvinor.market4pad.fileUtils.DialogUtil;
import com.zenvinor.market4pad.fileUtils.FileComparator;
import com.zenvinor.market4pad.model.FileListItemModel;
import com.zenvinor.market4pad.model.FileManagerModel;
import com.zenvinor.market4pad.view.DirChildListHolder;
import com.zenvinor.market4pad.view.FileManagerView;
import com.bratano.FolderBrowser.FileUtils;
import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.zalrevio.christ_mvc_lib.control.AbsListViewControl;

public class FileManagerControl extends org.zalrevio.christ_mvc_lib.control.AbsActivityControl<FileManagerView> implements View.OnClickListener{
	
	private InputMethodManager inputMethodManager;
	//多选模式下存储选中文件的集合
	private static  Set<File> mSelected;
	//文件夹列表操作对象
	private static DirListControl dirControl;
	//文件列表操作对象
	private static FileListControl fileControl;
	//文件管理模块数据模型对象
	private static FileManagerModel mModel;
	//复制弹出对话框
	private ProgressDialog cpDialog = new ProgressDialog(getActivity());
	//删除弹出对话框
	private ProgressDialog dlDialog = new ProgressDialog(getActivity());
	
	//得到当前文件夹路径图标位置，点击后退时返回原路径
	private static int parentPosition = 0;
	//标识是否进行完成剪切复制或者删除操作
	private static boolean start = false;
	//标示isCopy状态，false为剪切状态，true为复制状态
	private boolean isCopy;
	//new dialog type
	public static final int DIALOG_CREATE_NEW_FILE = 1;
	public static final int DIALOG_RENAME_FILE = 2;
	//当在上下文菜单选择重命名时，记下将要重命名的文件
	private File renameFile;
	//点击全选时的状态标示
	private boolean isall = false;
	//上下文菜单
	public static final int CONTEXT_MENU_ALL = 10;
	public static final int CONTEXT_MENU_RENAME = 11;
	public static final int CONTEXT_MENU_CUT = 12;
	public static final int CONTEXT_MENU_COPY = 13;
	public static final int CONTEXT_MENU_PASTE = 14;
	public static final int CONTEXT_MENU_DELETE = 15;
	public static final int CONTEXT_MENU_CANCEL = 16;
	
	private static final String TAG="FileManagerControl";
	/**
	 * Stores a new FileManagerModel in the static field, so the most recently built control's
	 * model is the one every instance passes to updateView.
	 */
	public FileManagerControl(Activity activity, FileManagerView view) {
		super(activity, view);
		mModel=new FileManagerModel();
	}
	
	/**
	 * True from the moment a paste or delete starts until its Handler gets message 1 on the main
	 * thread, so a caller can tell that a background file operation is running.
	 */
	public static boolean isStart() {
		return start;
	}
	
	/**
	 * Returns the shared set itself, not a copy. Paste, delete and the panel button each replace
	 * mSelected with a new HashSet, so a caller that keeps the old reference will not see later
	 * changes.
	 */
	public static Set<File> getSelected() {
		return mSelected;
	}
	
	/**
	 * 响应点击事件
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void onClick(View v) {
		// Dispatches on the clicked view's id; any other id does nothing.
		switch (v.getId()) {
		//对控制面板进行控制
		case R.id.file_control_button:
			//用户退出多选模式时取消对已经选择的项的选择
			mSelected=new HashSet<File>();
			isall=false;
			
			//第一次点击为多选
			//第二次点击为退掉多选
			FileManagerModel.setControlAble(!FileManagerModel.isControlAble());
			//选择模式下可以选择，此处设置为多选
			if(FileManagerModel.isControlAble()){
				FileManagerModel.setmMultiselect(true);
			}else {
				FileManagerModel.setmMultiselect(false);
			}
			// The view is refreshed first, and then both lists are rebuilt with every item
			// unchecked to match the emptied selection.
			getView().updateView(mModel);
			fileControl.changeDir();
			dirControl.changeDir();
			break;
		// Cut and copy only record the mode in isCopy and switch multi-select off. The chosen
		// files stay in mSelected until a paste moves or copies them into whatever folder is shown
		// at that time.
		case R.id.file_move:
			//标示剪切目录下选中文件
			isCopy=false;
			//标示现在截断移动时的多选状态
			FileManagerModel.setmMultiselect(false);
			getView().updateView(mModel);
			fileControl.secureNotifyDataSetChanged();
			break;
		//标示复制目录下选中文件
		case R.id.file_copy:
			isCopy=true;
			//标示现在截断复制时的多选状态
			FileManagerModel.setmMultiselect(false);
			getView().updateView(mModel);
			fileControl.secureNotifyDataSetChanged();
			break;
		case R.id.file_paste:{
			// Set before the worker starts and cleared only in the Handler's message 1, so it
			// stays true for the whole background operation.
			start=true;
			if(isCopy){
				// The worker thread posts here so that all dialog and view work runs on the main
				// thread. 0 shows the progress dialog. 1 dismisses it, resets the panel and
				// replaces mSelected with a new empty set. 0 is sent before the files, 1 after them.
				final Handler handler=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							cpDialog.setCancelable(false);
							cpDialog.setMessage("正在复制，请稍等");
							cpDialog.show();
							break;

						case 1:
							cpDialog.dismiss();
							FileManagerModel.setControlAble(false);
							//标示粘贴时的多选状态
							FileManagerModel.setmMultiselect(false);
							
							mSelected=new HashSet<File>();
							getView().updateView(mModel);
							fileControl.changeDir();
							dirControl.changeDir();
							
							start=false;
							break;
						}
					};
				};
				Thread thread=new Thread(){
					@Override
					public void run() {
						// Each selected file goes to an entry with the same name in the current
						// path, which is read per file when its copy runs; e.g. a/x.txt pasted
						// while folder b is shown goes to b/x.txt.
						synchronized (mSelected) {
							File file;
							Iterator<File> it=mSelected.iterator();
							handler.sendEmptyMessage(0);
							while(it.hasNext()){
								file=it.next();
								FileUtils.copyFile(file.getAbsolutePath(), new File(FileManagerModel.getPath(), file.getName()).getAbsolutePath());
							}
							handler.sendEmptyMessage(1);
						}
					}
				};
				thread.start();
			}else{
				// Move uses the same two-message scheme as copy, but each file is moved with
				// File.renameTo. A rename that returns false leaves that file where it was, and
				// the loop goes on with the next one.
				final Handler handler=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							cpDialog.setCancelable(false);
							cpDialog.setMessage("正在移动，请稍等");
							cpDialog.show();
							break;

						case 1:
							cpDialog.dismiss();
							//标示粘贴时的控制面板状态
							FileManagerModel.setControlAble(false);
							//标示粘贴时的多选状态
							FileManagerModel.setmMultiselect(false);
							
							mSelected=new HashSet<File>();
							fileControl.changeDir();
							dirControl.changeDir();
							
							getView().updateView(mModel);
							start=false;
							break;
						}
					};
				};
				Thread thread=new Thread(){
					@Override
					public void run() {
						synchronized (mSelected) {
							File file;
							Iterator<File> it=mSelected.iterator();
							handler.sendEmptyMessage(0);
							while(it.hasNext()){
								file=it.next();
								file.renameTo(new File(FileManagerModel.getPath(), file.getName()));
							}
							handler.sendEmptyMessage(1);
						}
					}
				};
				thread.start();
			}
			
			break;
		}
		case R.id.file_all:
			// isall follows this button's last action since multi-select was last switched.
			if(isall){
				fileControl.selectNone();
			}else{
				fileControl.selectAll();
			}
			isall=!isall;
			
			break;
		case R.id.file_delete:{
			start=true;
			// Unlike paste, the delete handler builds a new ProgressDialog each time it gets
			// message 0, and message 1 dismisses that dialog.
			final Handler deleteHandler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						dlDialog=new ProgressDialog(getActivity());
						dlDialog.setCancelable(false);
						dlDialog.setMessage("正在删除，请稍等");
						dlDialog.show();
						break;

					case 1:
						dlDialog.dismiss();
						//标示粘贴时的控制面板状态
						FileManagerModel.setControlAble(false);
						//标示粘贴时的多选状态
						FileManagerModel.setmMultiselect(false);
						
						getView().updateView(mModel);
						fileControl.changeDir();
						dirControl.changeDir();
						
						mSelected=new HashSet<File>();
						start=false;
						break;
					}
				}
			};
			Thread deleteThread=new Thread(){
				@Override
				public void run() {
					synchronized (mSelected) {
						// As in paste, one message is sent before the loop and one after it, so
						// the dialog stays up for the whole delete.
						deleteHandler.sendEmptyMessage(0);
						File file; 
						Iterator<File> it=mSelected.iterator();
						while(it.hasNext()){
							file=it.next();
							// Each file is removed from mSelected before it is deleted, so by the
							// end of the loop the set has been emptied one entry at a time.
							it.remove();
							FileUtils.deleteFile(file);
						}
						deleteHandler.sendEmptyMessage(1);
					}
				}
			};
			deleteThread.start();
			break;
		}
		case R.id.file_new:{
			// Only opens the name prompt; the folder is created in the confirm callback built by
			// alertDialogManager.
			alertDialogManager(DIALOG_CREATE_NEW_FILE).show();
			break;
		}
		case R.id.file_back:{
			// Back is refused while multi-select is on. At the storage root backToParentDir
			// returns false, and a toast says so.
			if(FileManagerModel.ismMultiselect()){
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.quitfirst), Toast.LENGTH_SHORT).show();
			}else{
				if(!backToParentDir()){
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.cannotback), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		}
		
	}
	
	@Override
	public void initView() {
		getView().initView();
		
		// listFiles returns null when the storage root cannot be listed. In that case the list
		// controls are not created and no listeners are attached, not even the panel's, whose
		// buttons use the controls.
		if(Environment.getExternalStorageDirectory().listFiles()==null){
			Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_LONG).show();
			getView().updateView(mModel);
		}else{
			getView().setOnClick(this);
			dirControl=new DirListControl(getView().getDirList());
			fileControl=new FileListControl(getActivity(), getView().getFileList());
			
			getActivity().registerForContextMenu(getView().getFileList());
			
			getView().getFileList().setOnItemClickListener(fileControl);
			getView().updateView(mModel);
		}
		
	}

	/**
	 * Nothing to load here; both lists read the file system directly in their changeDir methods.
	 */
	@Override
	public void loadResource() {
		
	}
	
	
	
	/**
	 * 文件夹列表的监听和显示
	 */
	public class DirListControl implements ExpandableListView.OnChildClickListener, 
	ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener{
		private ExpandableListView list;
		private DirListAdapter adapter;
		private FileComparator comparator=new FileComparator();
		//记录childholder及其对应的model
		private DirChildListHolder oldHolder;
		private File oldModel;
		//保证只有一个组处于展开状态
		private int groupSelectedPosition=0;
		
		/**
		 * changeDir runs before setAdapter, so the adapter already holds the folder tree when the
		 * list first asks it for rows.
		 */
		public DirListControl(ExpandableListView list) {
			this.list=list;
			this.adapter=new DirListAdapter(getActivity());
			changeDir();
			
			list.setAdapter(adapter);
			list.setOnChildClickListener(this);
			list.setOnGroupClickListener(this);
			list.setOnGroupExpandListener(this);
		}
		
		/**
		 * 文件夹ChildItem点击事件，点击后进入该文件夹，更改文件列表，DirView的背景，
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			//复原前一次记录的model及其对应的holder
			if(oldModel!=null&&oldModel!=null){
				oldHolder.updateView(oldModel);
			}
			
			//多选时禁止点击
			if(FileManagerModel.ismMultiselect()){
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.quitfirst), Toast.LENGTH_SHORT).show();
				// Returning true consumes the click, so the list takes no further action on it.
				// The false at the end lets ExpandableListView handle the click as usual.
				return true;
			}
			
			//点击后切换目录，并更新文件列表
			FileManagerModel.setPath((File) adapter.getChild(groupPosition, childPosition));
			fileControl.changeDir();
			//点击后将该view设置为已经选中的view
			DirChildListHolder dirChildListHolder=(DirChildListHolder) v.getTag();
			dirChildListHolder.setmImageView();
			
			oldHolder=dirChildListHolder;
			oldModel=(File) adapter.getChild(groupPosition, childPosition);
			return false;
		}
		
		/**
		 * 文件夹GroupItem点击事件，点击后进入该文件夹，更改文件列表
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if(FileManagerModel.ismMultiselect()){
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.quitfirst), Toast.LENGTH_SHORT).show();
				return true;
			}
			// A group is a folder directly under the storage root. Clicking it shows that folder's
			// files, and returning false lets the list still expand or collapse the group.
			FileManagerModel.setPath((File) adapter.getGroup(groupPosition));
			fileControl.changeDir();
			return false;
		}
		
		/**
		 * 保证只有一个组处于展开状态，收起上一个展开的项
		 */
		@Override
		public void onGroupExpand(int groupPosition) {
			// Example: with group 0 recorded, expanding group 3 collapses group 0 and records 3.
			// Expanding the recorded group again changes nothing.
			if(groupPosition!=groupSelectedPosition){
				list.collapseGroup(groupSelectedPosition);
				groupSelectedPosition=groupPosition;
			}
		}
		
		/**
		 * 根据SD卡根目录下的文件夹刷新文件夹列表
		 */
		public void changeDir(){
			// groups and children are parallel lists: children.get(i) holds the subfolders of
			// groups.get(i). Only directories go into either list, so files at the root never
			// appear. A folder that cannot be listed gets an empty child list, which keeps both
			// lists the same length.
			ArrayList<File> groups = new ArrayList<File>();
			ArrayList<ArrayList<File>> children = new ArrayList<ArrayList<File>>();
			if(Environment.getExternalStorageDirectory().listFiles()!=null){
				for (File file : Environment.getExternalStorageDirectory()
						.listFiles()) {
					if (file.isDirectory()) {
						groups.add(file);
						ArrayList<File> child = new ArrayList<File>();
						if (file.listFiles() != null) {
							for (File fi : file.listFiles()) {
								if (fi.isDirectory()) {
									child.add(fi);
								}
							}
						}
						children.add(child);
					}
				}
				adapter.setGroups(groups);
				adapter.setChildren(children);
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * 文件列表的监听控制
	 */
	public class FileListControl extends AbsListViewControl<FileListAdapter, FileListItemModel>{
		private ListView list;
		private FileComparator comparator=new FileComparator();
		
		public FileListControl(Context context, ListView list) {
			super(context, list);
			this.list=list;
			
			// Each new file list control starts with an empty shared selection.
			mSelected=new HashSet<File>();
			
			setAdapter(new FileListAdapter(FileManagerControl.this.getActivity()));
			//初始化文件列表
			changeDir();
			//输入法初始化
			inputMethodManager = (InputMethodManager) FileManagerControl.this.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Tapping a folder makes it the current path and rebuilds both lists, and
			// parentPosition keeps this row's index so backToParentDir can scroll back to it. Any
			// other entry is passed to openFiles.
			File file=getAdapter().getData().get(position).getmFile();
			//当前文件是个目录可打开
			if(file.isDirectory()){
				FileManagerModel.setPath(getAdapter().getData().get(position).getmFile());
				//记录当前文件夹路径图标位置，点击后退时返回原路径
				parentPosition=position;
				changeDir();
				dirControl.changeDir();
			}
			//当前文件为普通文件时直接打开
			else{
				openFiles(getAdapter().getData().get(position).getmFile());
			}
			
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return true;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
		/**
		 * 根据FileManagerModel中存储的path改变文件列表
		 */
		public void changeDir(){
			// Rebuilds the list from scratch with every entry unchecked and sorts it with
			// FileComparator. Names ending in .apk are flagged; endsWith is case-sensitive, so
			// x.APK is not flagged. A folder that cannot be listed gives an empty list.
			ArrayList<FileListItemModel> data=new ArrayList<FileListItemModel>();
			if(FileManagerModel.getPath().listFiles()!=null){
				for(File f:FileManagerModel.getPath().listFiles()){
					FileListItemModel model=new FileListItemModel();
					model.setChecked(false);
					model.setmFile(f);
					if(f.getName().endsWith(".apk")){
						model.setApk(true);
					}else{
						model.setApk(false);
					}
					data.add(model);
				}
			}
			Collections.sort(data, comparator);
			getAdapter().setData(data);
			getAdapter().secureNotifyDataSetChanged();
		}
		
		/**
		 * 全选功能
		 */
		public void selectAll(){
			ArrayList<FileListItemModel> data=new ArrayList<FileListItemModel>();
			// Checks every entry here and adds it to mSelected. Entries already selected in other
			// folders stay in the set. A folder that cannot be listed gives an empty list.
			File[] files=FileManagerModel.getPath().listFiles();
			for(File f:files==null?new File[0]:files){
				FileListItemModel model=new FileListItemModel();
				model.setChecked(true);
				model.setmFile(f);
				if(f.getName().endsWith(".apk")){
					model.setApk(true);
				}else{
					model.setApk(false);
				}
				data.add(model);
				//添加到选中文件集合中
				mSelected.add(f);
			}
			Collections.sort(data, comparator);
			getAdapter().setData(data);
			getAdapter().secureNotifyDataSetChanged();
		}
		
		/**
		 * 全不选功能
		 */
		public void selectNone(){
			// Mirrors selectAll. Only the entries of the current folder leave mSelected, so files
			// chosen in other folders stay selected.
			ArrayList<FileListItemModel> data=new ArrayList<FileListItemModel>();
			File[] files=FileManagerModel.getPath().listFiles();
			for(File f:files==null?new File[0]:files){
				FileListItemModel model=new FileListItemModel();
				model.setChecked(false);
				model.setmFile(f);
				if(f.getName().endsWith(".apk")){
					model.setApk(true);
				}else{
					model.setApk(false);
				}
				data.add(model);
				mSelected.remove(f);
			}
			Collections.sort(data, comparator);
			getAdapter().setData(data);
			getAdapter().secureNotifyDataSetChanged();
		}
		
		/**
		 * 根据文件类型打开本地文件
		 */
		public void openFiles(File file){
			// Builds an ACTION_VIEW intent with a file Uri and the MIME type from FileUtils. If no
			// activity can handle it, startActivity throws, and the exception is only logged.
			Intent intent=new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type=FileUtils.getFileMIMEType(file);
			intent.setDataAndType(Uri.fromFile(file), type);
			try{
				FileManagerControl.this.getActivity().startActivity(intent);
			}catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		
		public void secureNotifyDataSetChanged(){
			getAdapter().secureNotifyDataSetChanged();
		}
		
		/**
		 * Scrolls the list so that the given row is shown. backToParentDir uses it to bring back
		 * into view the folder row that was entered.
		 */
		public void setPosition(int position){
			list.setSelection(position);
		}
		
	}
	
	/**
	 * 返回上一层目录
	 */
	public boolean backToParentDir() {
		// Compares absolute paths with the storage root; if they are equal there is no level above
		// and the method returns false. Otherwise the path moves to its parent, e.g. root/a/b
		// becomes root/a. The file list is then rebuilt and scrolled to parentPosition. Only the
		// last entered row is kept, so a second step up scrolls to the same index.
		if(FileManagerModel.getPath().getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
			return false;
		else
			//返回到原路径
			FileManagerModel.setPath(FileManagerModel.getPath()
					.getParentFile());
		fileControl.changeDir();
		// 恢复到原路径下的光标位置
		fileControl.setPosition(parentPosition);
		return true;
	}	
	
	/**
	 * 进行后退时的各种状态控制
	 */
	public boolean onKeyDown(KeyEvent event) {
		// Only the back key is handled. In multi-select it only turns multi-select off and redraws
		// the list, leaving mSelected and the panel state as they are. Otherwise it goes up one
		// folder and returns false at the root, so the caller can treat back as unhandled there.
		boolean handle=true;
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			if(FileManagerModel.ismMultiselect()){
				//在文件控制面板时后退到控制前状态
				FileManagerModel.setmMultiselect(!FileManagerModel.ismMultiselect());
				fileControl.secureNotifyDataSetChanged();
			}else{
				handle=backToParentDir();
				getView().updateView(mModel);
			}
			
		}else{
			handle=false;
		}
		return handle;
		
	}
	
	
	/**
	 * 面板类型弹出框管理
	 */
	public AlertDialog.Builder alertDialogManager(int which){
		AlertDialog.Builder builder;
		// Returns a builder that has not been shown yet; callers call show on it. Any other value
		// of which gives a plain builder with no buttons.
		switch(which){
		case DIALOG_CREATE_NEW_FILE:
			final TextView title=new TextView(getActivity());
			title.setText("请输入文件夹名");
			title.setTextSize(25);
			final EditText input=new EditText(getActivity());
			builder=DialogUtil.createInputDialog(getActivity(), title, input);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// The typed name is appended to the current path after a slash. If an entry
					// with that name already exists, whether file or folder, a warning dialog
					// appears instead. Otherwise mkdir is called, its result is not checked, and
					// both lists are rebuilt.
					File file=new File(FileManagerModel.getPath().getAbsoluteFile()+"/"+input.getText().toString());
					if(file.exists()){
						AlertDialog.Builder warnDialog=new AlertDialog.Builder(getActivity());
						warnDialog.setTitle("出错了!");
						warnDialog.setMessage("不能创建，已存在同名文件夹！");
						warnDialog.setPositiveButton("确定", null);
						warnDialog.show();
					}else{
						file.mkdir();
						fileControl.changeDir();
						dirControl.changeDir();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			break;
		case DIALOG_RENAME_FILE:
			final TextView renameTitle=new TextView(getActivity());
			renameTitle.setText("请输入文件名");
			renameTitle.setTextSize(25);
			final EditText renameInput=new EditText(getActivity());
			builder=DialogUtil.createInputDialog(getActivity(), renameTitle, renameInput);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					inputMethodManager.hideSoftInputFromWindow(renameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// The new name is placed in the same parent folder as renameFile, which
					// onContextItemSelected sets just before it shows this dialog.
					File file=new File(renameFile.getParent(), renameInput.getText().toString());
					if(file.exists()){
						AlertDialog.Builder warnDialog=new AlertDialog.Builder(getActivity());
						warnDialog.setTitle("出错了!");
						warnDialog.setMessage("不能创建，已存在同名文件！");
						warnDialog.setPositiveButton("确定", null);
						warnDialog.show();
					}else{
						renameFile.renameTo(file);
						fileControl.changeDir();
						dirControl.changeDir();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					inputMethodManager.hideSoftInputFromWindow(renameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			break;
		default:
			builder=new AlertDialog.Builder(getActivity());
			break;
		}
		
		return builder;
	}
	
	/**
	 * 创建上下文菜单
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Only rename and cancel are added. Cancel has no case in onContextItemSelected, so
		// choosing it only closes the menu.
		menu.setHeaderTitle("功能菜单");
		menu.add(0, CONTEXT_MENU_RENAME, 0, "重命名");
		menu.add(0, CONTEXT_MENU_CANCEL, 0, "取消");
	}
	
	/**
	 * 上下文菜单点击事件响应
	 */
	public boolean onContextItemSelected(MenuItem item) {
		// The id from the context menu info is cast to int and used as the index into the file
		// list's data to find the file to rename.
		int position=(int) ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).id;
		switch(item.getItemId()){
		case CONTEXT_MENU_RENAME:
			renameFile=fileControl.getAdapter().getData().get(position).getmFile();
			alertDialogManager(DIALOG_RENAME_FILE).show();
			break;
		}
		return true;
	}
	
}
