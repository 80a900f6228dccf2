/*
 * Hosts the store's main screen as an activity group: the top bar's buttons set bindex, and
 * getViewFromXMLs swaps the center LinearLayout's content for the decor view of a child activity
 * started through the LocalActivityManager. indexarray records visited tab indexes so the back key
 * can step back through them. The file also runs a one-at-a-time download queue.
 * SaveDownLoadState.downloadTask holds every task, loaded from SQLite with finished rows first.
 * CurrentDownLoadTaskId points at the active entry, isdown blocks a second start, and the static
 * handler reacts to state messages by updating row views and calling StartNextDown. The four
 * static view lists stay index-aligned with downloadTask, so every removal must hit all of them at
 * the same position.
 */
package com.zenvinor.market4pad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvinor.close.CloseActivity;
import com.zenvinor.image.SmartImageView;
import com.zenvinor.image.WebImageCache;
import com.zenvinor.market4pad.db.DBOpenHelper;
import com.zenvinor.market4pad.download.model.ClassicBean;
import com.zenvinor.market4pad.download.model.HotBean;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.model.DownLoadModle;
import com.zenvinor.market4pad.model.DownLoadTask;
import com.zenvinor.market4pad.network.GetData;
import com.zenvinor.market4pad.page.MainActivity;
import com.zenvinor.market4pad.page.MenuContainActivity;
import com.zenvinor.market4pad.service.CheckUpdateService;
import com.zenvinor.market4pad.view.DownLoadAppInfoHolder;
import com.alvoza.chinapaderstorehd.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Home extends BaseActivityGroup implements OnClickListener{
	/**
	 * Selected tab index: it picks the case in getViewFromXMLs and the highlighted ibtn slot, and
	 * the value 6 (download manager visible) is tested by setDownload and by the add-task handler.
	 */
	private  static int bindex=0; //标记按下哪个按钮
	/**
	 * Reset to -1 on every page switch and otherwise only logged here.
	 */
	public  static int tindex=-1;
	/**
	 * Lets the static methods forwardToYingyong, setStateLogin and setStateLogout reach this
	 * activity's views and child manager.
	 */
	private  static Home instance=null;
	/**
	 * Only slots 0–4 and 9 are filled, so bindex values 5–8 and 10 highlight no image button; the
	 * 10 slots let bindex 0–9 index the array directly.
	 */
	private ImageButton[] ibtn=new ImageButton[10];
	private ImageButton classic,hot,HD,about,newest,kbmf;
	private Button btn_search, btn_user,btn_logout;
	public static TextView user_tip;
	private Button downloadmg, softwaremg, filemg;
	/**
	 * Row views built by GetDownLoadViewData, one per task in the same order.
	 */
	public static ArrayList<View> arryView = new ArrayList<View>();
	/**
	 * Index in downloadTask of the task most recently started, or -1 when none has been. Each
	 * finished row loaded at startup advances it, so the queue resumes after them.
	 */
	public static int CurrentDownLoadTaskId = -1;
	/**
	 * Number of add-task threads whose DB insert has not yet been reported back; the download page
	 * waits behind a progress dialog while it is above zero.
	 */
	public static int tasknum = 0;
	/**
	 * arrProgress, arrayText, arrayPro and arrButton hold the progress bar, status text, percent
	 * text and left button of each row, at the row's downloadTask index.
	 */
	public static ArrayList<ProgressBar> arrProgress;
	public static ArrayList<TextView> arrayText;
	public static ArrayList<TextView> arrayPro;
	public static ArrayList<Button> arrButton;
	public static TextView download_num, update_num;
	/**
	 * Shown when the download page is opened with inserts pending; Num4ZListener dismisses it once
	 * tasknum reaches zero.
	 */
	public static ProgressDialog pd;
	public static int downloadid;
	private EditText search_text;
	private String stext, encoded_st,searchurl;
	/**
	 * Back stack of tab indexes stored as strings; each index appears at most once and the last
	 * entry is the current tab.
	 */
	private ArrayList<String> indexarray;
	public static Home home;
	public static LinearLayout layout_center;
	/**
	 * deleteid and deleteposition record the row most recently removed by DeleteDownLoadTask.
	 */
	public static String deleteid = "-1";
	public static int deleteposition = -1;
	public static boolean isinstall = false;
	/**
	 * Row whose continue button was pressed last; PauseDone resumes the task at this position.
	 */
	public static int continuepos = 0;
	public static DBOpenHelper openHelper;
	/**
	 * Id and list position of the task whose install was last launched; DeleteDownedView removes
	 * exactly this entry.
	 */
	public static DownLoadModle installdm = new DownLoadModle();
	/**
	 * True while a download runs or is being resumed; StartNextDown starts nothing while it is
	 * set.
	 */
	public static boolean isdown = false;
	/**
	 * Both beans are set back to item 0, class 253, position 0 by resetClassicAndHotData before
	 * category pages open.
	 */
	public static ClassicBean classicbean = new ClassicBean();
	public static HotBean hotbean = new HotBean();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home3);
		instance=this;
		// A fresh list is needed before PublicViewInital appends the rows read from the database.
		SaveDownLoadState.downloadTask=new ArrayList<DownLoadTask>();
		indexarray=new ArrayList<String>();
		layout_center=(LinearLayout) findViewById(R.id.center);
		PublicViewInital();
		// Seeding the stack with tab 0 keeps it non-empty, which ispressing and the back key rely
		// on when they read its last element.
		bindex=0;
		indexarray.add(""+bindex);
		// Case 0 only clears the center area and loads no page.
		getViewFromXMLs(0);
		startService(new Intent(Home.this,
				CheckUpdateService.class));
		getIntent().getStringExtra("value");
		tindex=-1;//记录上一次标签 
		// The center is cleared again before exactly one start page is added below.
		layout_center.removeAllViews();
		Log.v("menu", "getViewFromXMLs 1");
		resetClassicAndHotData();
		// The "position" extra picks the start page: 0–7 open MenuContainActivity with that
		// position, 8 login, 9 a search for a fixed keyword, 10 game categories, 12 about,
		// 13/14/15 the software, file and download managers, and anything else (11, negatives,
		// missing) the app categories.
		int position=getIntent().getIntExtra("position", 0);
		if(position>=0&&position<=7) { 
			Intent intent = new Intent(this, MenuContainActivity.class);
			intent.putExtra("position",position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Each child activity runs under a string id, and its decor view fills the center
			// area.
			layout_center.addView(getLocalActivityManager().startActivity("10", intent)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}else if(position==8){	
			bindex=10;
			// Pushing the tab only when it is not already on top keeps the back stack free of
			// repeats.
			if(!ispressing())
			     addIndex(bindex);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("searchurl", searchurl);
			layout_center.setGravity(Gravity.CENTER_HORIZONTAL );
			layout_center.addView(getLocalActivityManager().startActivity("9", intent)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}else if(position==9){	
			// The keyword is a fixed literal, so the emptiness check below always passes and the
			// search URL is always built.
			stext="UC";
			search_text.setText("");
			
			if (stext != null && stext.trim().length() != 0) {
				try {
					// The keyword is percent-encoded as GBK; if the charset is rejected,
					// encoded_st keeps its previous value.
					encoded_st = URLEncoder.encode(stext, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Requests the first page of results with 50 items per page.
				searchurl = "http://www.appstore.example/android/search.php?keywords="
						+ encoded_st + "&pageSize=50&currentPage=1";

				bindex=8;
				if(!ispressing())
				     addIndex(bindex);
				
			}
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("search", "UC");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("searchurl", searchurl);
			layout_center.addView(getLocalActivityManager().startActivity("8", intent)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}else if(position==10){
			resetClassicAndHotData();
			Intent intent = new Intent(this, Gamefenlei.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("0", intent)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}else if(position==12){
			resetClassicAndHotData();
			Intent intent = new Intent(this, About.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			View child1 = getLocalActivityManager().startActivity("4", intent).getDecorView();
			ViewGroup.LayoutParams param = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			layout_center.addView(child1, param);
		}else if(position==13){
			resetClassicAndHotData();
			bindex=5;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		}else if(position==14){
			resetClassicAndHotData();
			bindex=7;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		}else if(position==15){
			resetClassicAndHotData();
			bindex=6;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		}else{
			resetClassicAndHotData();
			Intent intent = new Intent(this, Yingyongfenlei.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("0", intent)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	  // Registers this activity in CloseActivity's list.
	  CloseActivity.activityList.add(this);
	}

	/**
	 * Opens Yingyong in the center area under id "0"; unlike getViewFromXMLs it adds the view
	 * without removing the current children first.
	 */
	public static void forwardToYingyong() {
		resetClassicAndHotData();
		Intent intent = new Intent(instance, Yingyong.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		layout_center.addView(instance.getLocalActivityManager().startActivity("0", intent)
				.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Creates the shared view lists and the DB helper, binds and wires the top bar, and restores
	 * the login state. It then loads the saved tasks and starts the queue. Finished tasks are
	 * loaded before pending ones so CurrentDownLoadTaskId ends just before the first pending
	 * entry. For example, with 2 finished and 3 pending rows the pointer goes from -1 to 1, the
	 * list has 5 entries, and StartNextDown begins at index 2.
	 */
	private void PublicViewInital() {
		arrProgress = new ArrayList<ProgressBar>();
		arrayText = new ArrayList<TextView>();
		arrButton = new ArrayList<Button>();
		arrayPro = new ArrayList<TextView>();
		home = this;
		openHelper = DBOpenHelper.getDBOpenHelper(this);
		// Downloaded files are written to and deleted from this directory, so it is created up
		// front if absent.
		File file = new File(SaveDownLoadState.downloadpath);
		if (!file.exists()) {
			file.mkdirs();
		}
		

		ibtn[1]=classic=(ImageButton) findViewById(R.id.btn_classic);
		ibtn[2]=hot=(ImageButton) findViewById(R.id.btn_hot);
		ibtn[9]=kbmf=(ImageButton) findViewById(R.id.btn_kbmf);
		ibtn[0]=newest=(ImageButton) findViewById(R.id.btn_newest);
		btn_search = (Button) findViewById(R.id.btn_search);
		ibtn[3]=HD=(ImageButton) findViewById(R.id.btn_hd);
		downloadmg = (Button) findViewById(R.id.btn_downloadmg);
		softwaremg = (Button) findViewById(R.id.btn_softwaremg);
		filemg = (Button) findViewById(R.id.btn_filemg);
		search_text = (EditText) findViewById(R.id.etsearchtext);
		ibtn[4]=about=(ImageButton) findViewById(R.id.btn_about);
		btn_user =(Button) findViewById(R.id.btn_user);
		btn_logout=(Button) findViewById(R.id.btn_logout);
		user_tip = (TextView) findViewById(R.id.ttv_user);
		download_num = (TextView) findViewById(R.id.download_num);
		update_num = (TextView) findViewById(R.id.update_num);

		// A non-null saved name means a user is logged in, so the name is shown and the logout
		// button replaces the login button.
		String username = this.getSavedUserName();
		if (username != null) {
			user_tip.setVisibility(View.VISIBLE);
			user_tip.setText(username);
			setStateLogin();
		}
		layout_center = (LinearLayout)this .findViewById(R.id.center);

		classic.setOnClickListener(this);
		hot.setOnClickListener(this);
		kbmf.setOnClickListener(this);
		newest.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		HD.setOnClickListener(this);
		downloadmg.setOnClickListener(this);
		softwaremg.setOnClickListener(this);
		filemg.setOnClickListener(this);
		about.setOnClickListener(this);
		btn_user.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		// Clearing first keeps a repeated call from appending the stored rows twice.
		SaveDownLoadState.downloadTask.clear();
		getDownedlistDataFromDBByTotal();
		getDownlistDataFromDB();
		//开始下载未完成的任务
		StartThreadDownload();
		
		
	}

	
	/**
	 * Returns null when no name is stored; the logout dialog writes null, which removes the key.
	 */
	private String getSavedUserName() {
		SharedPreferences preferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		return preferences.getString("username", null);
	}

	
	/**
	 * Kicks off the queue only when tasks were loaded; StartNextDown itself skips finished
	 * entries.
	 */
	private void StartThreadDownload() {
		// 下载
		if (SaveDownLoadState.downloadTask.size() != 0) {
			StartNextDown();
		}
	}
	/**
	 * Gives the button at slot bindex the pressed background and every other bound slot a
	 * transparent one. For example, bindex 6 (download manager, a plain Button) leaves all image
	 * buttons transparent.
	 */
	private void setImageButtonPressed(){
		
		for(int i=0;i<ibtn.length;i++){
			if(ibtn[i]==null)
				continue;
			if(i==bindex)
				ibtn[i].setBackgroundResource(R.drawable.ib_bg_pressed);
			else
			    ibtn[i].setBackgroundResource(R.drawable.touming);
		    
		}
		
	}
	/**
	 * Replaces the center content with the page for the given tab index (this parameter shadows
	 * the field). Case 0 shows nothing, and any index not listed, such as 10, opens the login
	 * page.
	 */
	private void getViewFromXMLs(int bindex) {
		tindex=-1;//记录上一次标签
		layout_center.removeAllViews();
		Log.v("menu", "getViewFromXMLs "+bindex);
		switch (bindex) {
		case 0:
			break;
		case 1:
			resetClassicAndHotData();
			// 最经典
			Intent intent = new Intent(this, Yingyongfenlei.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("0", intent)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 2:
			resetClassicAndHotData();
			Intent intent2 = new Intent(this, Gamefenlei.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 最热门
			layout_center.addView(getLocalActivityManager().startActivity("0", intent2)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 3:
			// 精品
			Intent intent3 = new Intent(this, HD.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("3", intent3)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 4:
			Intent intent4 = new Intent(this, MenuContainActivity.class);
			intent4.putExtra("position",4);
			intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("4", intent4)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 5:
			
			Intent intent_4 = new Intent(this, SoftManagerAty.class);
			intent_4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("5", intent_4)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 6:
			// The download page lists every task, so it is opened only once no background insert
			// is pending. Otherwise a cancelable progress dialog is shown, and the add-task
			// handler opens the page through Num4ZListener when the count reaches zero while
			// bindex is still 6.
			if(tasknum==0){
			Intent intent_5 = new Intent(this, DownLoadActivity.class);
			intent_5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("6", intent_5)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}else{
				pd = ProgressDialog.show(Home.this, getString(R.string.addingdatabase), "操作中..请稍后....", true, true);
			}
			break;
		case 7:
			Intent intent_6 = new Intent(this, FileManagerAty.class);
			intent_6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("7", intent_6)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 8:
			// 搜索结果获得
			Intent intent_7 = new Intent(this, SearchActivity.class);
			intent_7.putExtra("search", stext);
			intent_7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_7.putExtra("searchurl", searchurl);
			layout_center.addView(getLocalActivityManager().startActivity("8", intent_7)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		case 9:
			Intent intent8 = new Intent(this, MenuContainActivity.class);
			intent8.putExtra("position",0);
			intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			layout_center.addView(getLocalActivityManager().startActivity("10", intent8)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		default:
			// 登录页面
			intent_7 = new Intent(this, LoginActivity.class);
			intent_7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent_7.putExtra("searchurl", searchurl);
			// The login page is centered horizontally; this gravity stays on layout_center for
			// later pages.
			layout_center.setGravity(Gravity.CENTER_HORIZONTAL );
			layout_center.addView(getLocalActivityManager().startActivity("9", intent_7)
					.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			break;
		}

	}

	
	

	/**
	 * Removes the task at installdm's position after its install, deletes its file, view entries
	 * and DB rows, and refreshes the badge. It does nothing when the position is past the end of
	 * the list.
	 */
	public static void DeleteDownedView() {
		if (SaveDownLoadState.downloadTask != null
				&& SaveDownLoadState.downloadTask.size() > installdm
						.getPosition()) {
			Log.v("id", "安装之后删除 id " + CurrentDownLoadTaskId);
			arryView.clear();
			// Later entries shift down by one, so the pointer is lowered to keep its task. For
			// example, installing at 0 with the pointer at 2 moves that task to index 1, and the
			// pointer becomes 1.
			CurrentDownLoadTaskId--;
			Log.v("idc", "DeleteDownedView --" + CurrentDownLoadTaskId);
			DownLoadTask task = SaveDownLoadState.downloadTask.remove(installdm
					.getPosition());
			String filename = task.getDownload_name();
			if (filename != null) {
				File file = new File(SaveDownLoadState.downloadpath, filename);
				file.delete();
			}

			// The row lists exist only after the download page has been built, so they are trimmed
			// and the adapter rebuilt only when they cover this position.
			if (arrayText.size() > installdm.getPosition()) {
				arrayText.remove(installdm.getPosition());
				arrProgress.remove(installdm.getPosition());
				arrayPro.remove(installdm.getPosition());
				arrButton.remove(installdm.getPosition());
				DownLoadActivity.SetAdapter();
			}

			DeleteTask2DB(installdm.getId());
			SetDownLoadTag();
		}
	}

	/**
	 * Deletes a task's rows from both tables in one transaction. If either statement throws, the
	 * trace is printed and endTransaction rolls both back, because setTransactionSuccessful was
	 * not reached.
	 */
	public static void DeleteTask2DB(String id) {
		SQLiteDatabase db = DBOpenHelper.getDB(home);
		db.beginTransaction();
		try {
			db.execSQL("delete from downinfo where iid=?", new Object[] { id });
			db.execSQL("delete from filesize where sid=?", new Object[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Loads unfinished tasks (state 2) by joining each downinfo row with its filesize row by id,
	 * restoring the downloaded size and progress. Each is marked as waiting (Down_State_continue)
	 * so the queue will pick it up. Rows without a filesize entry are skipped by the join.
	 */
	private void getDownlistDataFromDB() {

		SQLiteDatabase db = DBOpenHelper.getDB(home);

		db.beginTransaction();
		String sql = "select downinfo.iid,downinfo.appname,downinfo.appsize,downinfo.apprate,downinfo.appversion,downinfo.appdtime,downinfo.appimgurl,filesize.downedsize,filesize.downedprogress from downinfo,filesize where downinfo.iid=filesize.sid and downinfo.state=2";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			DownLoadTask ai = new DownLoadTask();

			ai.setId(cursor.getString(0));
			ai.setApp_name(cursor.getString(1));
			ai.setApp_size(cursor.getString(2));
			ai.setRate(cursor.getInt(3));
			ai.setApp_version(cursor.getString(4));
			ai.setDown_num(cursor.getString(5));
			ai.setImg_url(cursor.getString(6));
			ai.setDown_size(cursor.getInt(7));
			ai.setProgress(cursor.getInt(8));
			Log.v("sdownsize", "downsize " + cursor.getInt(7));
			ai.setState(SaveDownLoadState.Down_State_continue);
			SaveDownLoadState.downloadTask.add(ai);

		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		SetDownLoadTag();
	}

	/**
	 * Loads finished tasks (state 3) with their file names and marks them installable. The pointer
	 * advances once per row so the queue starts after them. A read failure is swallowed, and rows
	 * added before it stay in the list.
	 */
	private void getDownedlistDataFromDBByTotal() {

		SQLiteDatabase db = DBOpenHelper.getDB(home);

		db.beginTransaction();
		try {
			Cursor cursor = db
					.rawQuery(
							"select iid,appname,appsize,apprate,appversion,appdtime,appimgurl , filename from downinfo where state=3",
							null);

			while (cursor.moveToNext()) {

				DownLoadTask ai = new DownLoadTask();
				ai.setId(cursor.getString(0));
				ai.setApp_name(cursor.getString(1));
				ai.setApp_size(cursor.getString(2));
				ai.setRate(cursor.getInt(3));
				ai.setApp_version(cursor.getString(4));
				ai.setDown_num(cursor.getString(5));
				ai.setImg_url(cursor.getString(6));
				ai.setDownload_name(cursor.getString(7));
				ai.setState(SaveDownLoadState.Down_State_install);
				SaveDownLoadState.downloadTask.add(ai);

				CurrentDownLoadTaskId++;
			}
			Log.v("id", "进入程序之后 已经下载的  +" + CurrentDownLoadTaskId);
			cursor.close();
			db.setTransactionSuccessful();

		}

		catch (Exception e) {
			// 读取失败时忽略
		} finally {
			db.endTransaction();
		}
		SetDownLoadTag();
	}

	/**
	 * The badge counts every task in the list, finished ones included.
	 */
	public static void SetDownLoadTag() {
		ChangeTaskDigital(SaveDownLoadState.downloadTask.size());
	}

	/**
	 * Opens the file with the APK MIME type so the system installer handles it;
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
	 */
	public static void Instanll(File file, Context context) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Queues an app for download and returns true only when a new task was created. TaskContais
	 * returns -1 for a task already in progress (a toast is shown), a list index for a finished
	 * one (its file is installed if still present), and -2 for a new app.
	 */
	public static boolean AddDownLoadTask(final AppInfo ai) {
		boolean add = false;

		int state = TaskContais(ai);

		if (state == -1) {
			Toast.makeText(home, R.string.soft_indown, Toast.LENGTH_SHORT)
					.show();

		} else if (state > -1) {
			DownLoadTask task = SaveDownLoadState.downloadTask.get(state);
			DownLoadModle dm = new DownLoadModle();
			dm.setPosition(state);
			dm.setId(task.getId());
			installdm = dm;
			String filepath = SaveDownLoadState.downloadpath + "/"
					+ task.getDownload_name();
			Log.v("file", "install file name " + task.getDownload_name());
			File file = new File(filepath);
			if (file.exists()) {
				isinstall = true;
				Instanll(file, home);

			} else {
				Toast.makeText(home, R.string.install_file_error,
						Toast.LENGTH_LONG).show();
			}
		} else {
			
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// on a thread that has one. Its message arrives after the background insert: it lowers
			// the pending count and refreshes the badge. It opens the download page if it is
			// waiting on that count and starts the queue if nothing is downloading.
			final Handler sh = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					SubTaskNum();
					SetDownLoadTag();
					if (tasknum == 0 && bindex == 6) {

						Num4ZListener();
					}

					if (!isdown) {
						Log.v("id",
								"AddDownLoadTask StartNextDown 没有下载任务 进行开始下载");
						StartNextDown();

					}
				};
			};

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Counted before the list and DB change so that a download page opened
					// meanwhile keeps waiting.
					addTaskNum();
					DownLoadTask task = new DownLoadTask();
					task.setId(ai.getAppId());
					task.setApp_name(ai.getAppName());
					task.setApp_size(ai.getAppSize());
					task.setApp_version(ai.getVersionName());
					task.setDown_num(ai.getDownloadTimes());
					task.setImg_url(ai.getLogoUrl());
					task.setState(SaveDownLoadState.Down_State_continue);
					SaveDownLoadState.downloadTask.add(task);
					AddDownLoadTask2DB(task);
					sh.sendEmptyMessage(0);
				}
			}).start();

			

			add = true;
		}

		return add;
	}

	/**
	 * addTaskNum and SubTaskNum are synchronized on the class so the background thread's increment
	 * and the handler's decrement do not interleave.
	 */
	private static synchronized void addTaskNum() {
		tasknum++;
	}

	private static synchronized void SubTaskNum() {
		tasknum--;
	}
	/**
	 * Closes the waiting dialog and opens the download page under id "6", the same page case 6 of
	 * getViewFromXMLs would show.
	 */
	private static void Num4ZListener() {
		 if (pd.isShowing())
			 pd.dismiss();
		 Intent intent_5 = new Intent(home, DownLoadActivity.class);
		intent_5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		layout_center.addView(home.getLocalActivityManager().startActivity("6", intent_5)
		.getDecorView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
	}
	/**
	 * Inserts the downinfo row (state 2, file name "market") and a filesize row with downedsize 0
	 * in one transaction. These are the two rows getDownlistDataFromDB joins on startup. A failure
	 * rolls both back and is only printed.
	 */
	private static synchronized void AddDownLoadTask2DB(DownLoadTask ai) {

		SQLiteDatabase db = DBOpenHelper.getDB(home);
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("filename", "market");
			cv.put("iid", ai.getId());
			cv.put("state", 2);
			cv.put("appname", ai.getApp_name());
			cv.put("appsize", ai.getApp_size());
			cv.put("apprate", ai.getRate());
			cv.put("appversion", ai.getApp_version());
			cv.put("appdtime", ai.getDown_num());
			cv.put("appimgurl", ai.getImg_url());
			db.insert("downinfo", null, cv);

			cv = new ContentValues();
			cv.put("sid", ai.getId());
			cv.put("downedsize", 0);
			db.insert("filesize", null, cv);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Hides the badge for zero tasks and otherwise shows the count.
	 */
	private static void ChangeTaskDigital(int num) {
		if (num == 0) {
			download_num.setVisibility(View.INVISIBLE);
		} else {
			download_num.setVisibility(View.VISIBLE);
			download_num.setText(num + "");
		}

	}

	/**
	 * Advances the pointer and starts that task when an entry exists after it and nothing is
	 * downloading. Installed entries are skipped by recursing. For example, with 5 tasks and the
	 * pointer at 1, index 2 starts. With the pointer at 4 the condition 4 > 4 fails and the queue
	 * stops.
	 */
	public static void StartNextDown() {

		Log.v("id", " 进行下一个运行downloadTask.size "
				+ SaveDownLoadState.downloadTask.size() + " CurrentDownLoadTaskId "
				+ CurrentDownLoadTaskId + " " + isdown);
		if (((SaveDownLoadState.downloadTask.size() - 1) > CurrentDownLoadTaskId)
				&& !isdown) {
			CurrentDownLoadTaskId++;
			Log.v("id", " 已经进入运行了 " + CurrentDownLoadTaskId);

			// The task id must parse as an int, or Integer.valueOf throws NumberFormatException.
			downloadid = Integer
					.valueOf(SaveDownLoadState.downloadTask.get(CurrentDownLoadTaskId)
							.getId());
			DownLoadTask task = SaveDownLoadState.downloadTask
					.get(CurrentDownLoadTaskId);
			if (task.getState() != SaveDownLoadState.Down_State_install) {
				// Setting the flag before setDownload keeps a nested StartNextDown from starting a
				// second task.
				isdown = true;
				Log.v("isdown", "StartNextDown  " + isdown);
				Log.v("id", "下载任务的状态不是已经安装的");

				setDownload(task);
			} else {
				StartNextDown();
			}

		} else {
			Log.v("task", "run is over");
		}
	}

	/**
	 * Marks the task active and starts a fresh DownLoadSynTask after stopping any running one.
	 * When the download page is visible and has a row at the pointer, that row's progress bar and
	 * percent text are passed in. Otherwise the task runs without views, and GetDownLoadViewData
	 * reattaches them later. With no network or no mounted external storage it only shows a toast.
	 */
	public static void setDownload(DownLoadTask ai) {

		ai.setState(SaveDownLoadState.Down_State_pause);

		if (GetData.isNetWorkAvailable(home)) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Log.v("id", "***setDownload bindex " + bindex
						+ " CurrentDownLoadTaskId " + CurrentDownLoadTaskId);
				if (SaveDownLoadState.downTask != null && !SaveDownLoadState.downTask.isCancelled()) {
					// The running task is told to stop and cancelled so two downloads never write
					// at once.
					SaveDownLoadState.downTask.setDownLoadTaskStop();
					SaveDownLoadState.downTask.cancel(true);
					
				}

				if (CurrentDownLoadTaskId < arrProgress.size()
						&& bindex == 6) {
					Log.v("id", "setDownload bindex " + bindex
							+ " CurrentDownLoadTaskId " + CurrentDownLoadTaskId);
					ProgressBar proBar = arrProgress
							.get(CurrentDownLoadTaskId);
					SaveDownLoadState.downTask = new DownLoadSynTask(proBar,
							ai, arrayPro.get(CurrentDownLoadTaskId));
					SaveDownLoadState.downTask.execute("");

				} else {
					SaveDownLoadState.downTask = new DownLoadSynTask(null, ai,
							null);
					SaveDownLoadState.downTask.execute("");

				}

			} else {
				Toast.makeText(home, R.string.sdcarderror, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(home, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Entry point used to post download-state messages to the static handler below.
	 */
	public static void sendMessage(Message message) {
		handler.sendMessage(message);

	}

	/**
	 * Created when the class initializes, so it is bound to the Looper of that thread. Row views
	 * are updated only when rows exist for the pointer. Completion is handled either way: msg.arg1
	 * carries the finished task's id, its DB state becomes 3, isdown is cleared and the next task
	 * starts.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.v("id", "handler中的id " + CurrentDownLoadTaskId + " arrProgress.size() "
					+ arrProgress.size() +" handler msg.what "+msg.what);
			// The pointer must be a valid index into the row lists; -1 or an unbuilt download page
			// falls through to the else branch.
			if (arrProgress.size() > CurrentDownLoadTaskId && CurrentDownLoadTaskId != -1) {
				TextView textNum = arrayText.get(CurrentDownLoadTaskId);
				Button btn = arrButton.get(CurrentDownLoadTaskId);
				switch (msg.what) {

				case SaveDownLoadState.Down_State_install:
					textNum.setText(R.string.finish_down);
					btn.setText(R.string.down_install);
					Log.v("id", "handler install ");
					arrProgress.get(CurrentDownLoadTaskId).setProgress(100);
					arrayPro.get(CurrentDownLoadTaskId).setText("100%");
					UpdateState(msg.arg1+"");
					isdown = false;
					StartNextDown();
					break;

				case SaveDownLoadState.Status_Ready:

					textNum.setText(R.string.ready_download);
					btn.setText(R.string.down_pause);
					break;
				case SaveDownLoadState.Status_Downing:
					textNum.setText(R.string.downloading);
					btn.setText(R.string.down_pause);
					break;
				case SaveDownLoadState.Status_Error:
					textNum.setText(R.string.neterror);
					btn.setText(R.string.down_continue);
					break;
				case SaveDownLoadState.Down_Status_ErrorDownData:
					textNum.setText(R.string.net_error_downsize);

					break;

				default:
					break;
				}
			} else {
				if(msg.what==SaveDownLoadState.Down_State_install){
					UpdateState(msg.arg1+"");
					isdown = false;
					StartNextDown();
				}
			}
		};
	};

	/**
	 * Applies a user pause or resume to the current row. Down_State_pause shows the row as
	 * waiting, marks the current task waiting, and hands over to PauseDone to start the row at
	 * continuepos. Down_State_continue clears isdown and lets StartNextDown move to the next
	 * queued task.
	 */
	private static void setUIDownTaskState(int state) {
		if (arrProgress.size() > CurrentDownLoadTaskId && CurrentDownLoadTaskId != -1) {
			TextView textNum = arrayText.get(CurrentDownLoadTaskId);
			Button btn = arrButton.get(CurrentDownLoadTaskId);
			switch (state) {

			case SaveDownLoadState.Down_State_pause:

				textNum.setText(R.string.wating_download);
				btn.setText(R.string.down_continue);
				DownLoadTask task = SaveDownLoadState.downloadTask
						.get(CurrentDownLoadTaskId);
				task.setState(SaveDownLoadState.Down_State_continue);
				Log.v("state",
						"name " + task.getApp_name() + " state 2");
				PauseDone();
				break;
			case SaveDownLoadState.Down_State_continue:
				Log.v("id", "按下了暂停");
				textNum.setText(R.string.request_download);
				isdown = false;
				StartNextDown();
				break;

			}
		}
	}

	/**
	 * Marks a task finished (state 3) so the next launch loads it as installable. Unlike the other
	 * DB helpers there is no catch, so a SQL error propagates after endTransaction rolls back.
	 */
	private static void UpdateState(String softid) {

		SQLiteDatabase db = DBOpenHelper.getDB(home);
		db.beginTransaction();
		try {
			db.execSQL("update downinfo set state=? where iid=?", new Object[] {
					3, softid });
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Makes the row at continuepos the current download: it sets isdown, moves the pointer there
	 * and starts it. setDownload then changes the task's state from waiting to active.
	 */
	public static void PauseDone() {
		isdown = true;
		Log.v("isdown", "PauseDone " + isdown);
		SaveDownLoadState.downloadTask.get(continuepos).setState(SaveDownLoadState.Down_State_continue);
		CurrentDownLoadTaskId = continuepos;
		Log.v("id", "用户按下暂停键  " + continuepos + "||" + CurrentDownLoadTaskId);
		setDownload(SaveDownLoadState.downloadTask.get(continuepos));

	}

	/**
	 * Only the first task with a matching id decides: its index if it is installable, -1 if it is
	 * in any other state, and -2 when no task matches.
	 */
	public static int TaskContais(AppInfo ai) {
		for (int i = 0; i < SaveDownLoadState.downloadTask.size(); i++) {
			if (SaveDownLoadState.downloadTask.get(i).getId().equals(ai.getAppId())) {
				if (SaveDownLoadState.downloadTask.get(i).getState() == SaveDownLoadState.Down_State_install) {
					return i;
				} else {
					return -1;
				}
			}
		}
		return -2;
	}

	/**
	 * Rebuilds one row view per task and refills the four view lists in list order, so index i of
	 * each list belongs to task i. Each row's state picks its status text, progress and
	 * left-button label. The button label is what the click handler later uses to decide between
	 * pause, continue and install.
	 */
	public static ArrayList<View> GetDownLoadViewData() {
		LayoutInflater inflater = LayoutInflater.from(home);
		arryView.clear();
		arrProgress.clear();
		arrayText.clear();
		arrButton.clear();
		arrayPro.clear();
		for (int position = 0; position < SaveDownLoadState.downloadTask.size(); position++) {

			View convertView = inflater.inflate(R.layout.grid_download_item,
					null);
			DownLoadAppInfoHolder holder = new DownLoadAppInfoHolder();
			DownLoadTask task = SaveDownLoadState.downloadTask.get(position);
			holder.imageViewLogo = (SmartImageView) convertView
					.findViewById(R.id.img);

			holder.textViewAppName = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.textViewAppSize = (TextView) convertView
					.findViewById(R.id.txt_version);
			holder.textViewAppVersion = (TextView) convertView
					.findViewById(R.id.txt_size);
			holder.textViewDownloadTimes = (TextView) convertView
					.findViewById(R.id.txt_downnum);
			holder.textViewDownLoadProgress = (TextView) convertView
					.findViewById(R.id.txt_progress);
			holder.textViewDownLoadPro = (TextView) convertView
					.findViewById(R.id.txt_pro);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.btn_download = (Button) convertView
					.findViewById(R.id.btn_left);
			holder.btn_del = (Button) convertView.findViewById(R.id.btn_right);

			holder.textViewAppName.setText(task.getApp_name());
			holder.textViewAppSize.setText("大小:" + task.getApp_size());
			holder.textViewAppVersion.setText("版本:" + task.getApp_version());
			holder.textViewDownloadTimes.setText("下载:" + task.getDown_num() + "次");
			arrProgress.add(holder.progress);
			arrayPro.add(holder.textViewDownLoadPro);
			arrayText.add(holder.textViewDownLoadProgress);
			arrButton.add(holder.btn_download);
			Log.v("for", "Down_State  " + "name " + task.getApp_name()
					+ " state  " + task.getState());
			Log.v("id", "state " + task.getState());
			switch (task.getState()) {
			case SaveDownLoadState.Down_State_pause:
				Log.v("id", "GetDownLoadViewData->Down_State_pause ");
				holder.progress.setProgress(task.getProgress());
				holder.textViewDownLoadPro.setText(task.getProgress() + "%");
				holder.btn_download.setText(R.string.down_pause);
				Log.v("for", "Down_State_pause " + "name " + task.getApp_name()
						+ " task.getProgress() ");
				break;
			case SaveDownLoadState.Down_State_continue:
				holder.textViewDownLoadProgress.setText(R.string.wating_download);
				holder.progress.setProgress(task.getProgress());
				holder.textViewDownLoadPro.setText(task.getProgress() + "%");
				holder.btn_download.setText(R.string.down_continue);
				break;

			case SaveDownLoadState.Down_State_install:
				holder.btn_download.setText(R.string.down_install);
				holder.textViewDownLoadProgress.setText(R.string.finish_down);
				holder.progress.setProgress(100);
				holder.textViewDownLoadPro.setText("100%");
				break;
			case SaveDownLoadState.Status_Error:
				holder.btn_download.setText(R.string.down_continue);
				holder.progress.setProgress(task.getProgress());
				holder.textViewDownLoadPro.setText("0%");
				holder.textViewDownLoadProgress.setText(R.string.neterror);

				break;
			case SaveDownLoadState.Status_Ready:
				holder.textViewDownLoadProgress.setText(R.string.ready_download);
				holder.progress.setProgress(task.getProgress());
				holder.textViewDownLoadPro.setText(task.getProgress() + "%");
				holder.btn_download.setText(R.string.down_pause);
				break;

			case SaveDownLoadState.Status_Downing:
				holder.textViewDownLoadProgress.setText(R.string.downloading);
				holder.progress.setProgress(task.getProgress());
				holder.textViewDownLoadPro.setText(task.getProgress() + "%");
				holder.btn_download.setText(R.string.down_pause);
			}

			// The running DownLoadSynTask was created with older or no views, so the current row's
			// new progress bar and percent text are attached to it.
			if (CurrentDownLoadTaskId == position) {
				Log.e("id", " CurrentDownLoadTaskId==position isdown " + isdown);
				if (isdown) {
					SaveDownLoadState.downTask.setProgressBar(holder.progress,
							holder.textViewDownLoadPro);// 恢复进度条状态
				}
			}

			// The tag records the id and the list position at build time; handlers read the
			// position back from it, so rows must be rebuilt after the list shifts.
			DownLoadModle dm = new DownLoadModle();
			dm.setId(task.getId());
			dm.setPosition(position);

			holder.btn_download.setTag(dm);
			holder.btn_del.setTag(dm);

			holder.imageViewLogo.setImageUrl("http://www.appstore.example/"
					+ task.getImg_url(), R.drawable.monkey, R.drawable.monkey);

			// Acts on the button's current label. Pause stops the running task, marks it waiting
			// and moves the queue on. Continue records continuepos; if something is downloading it
			// is stopped and PauseDone is reached through setUIDownTaskState, otherwise PauseDone
			// runs directly. Install launches the installer for the row's file.
			OnClickListener leftonclick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Button btn = (Button) v;
					DownLoadModle dm = (DownLoadModle) v.getTag();
					DownLoadTask task = SaveDownLoadState.downloadTask
							.get(dm.getPosition());

					Log.e("id", "btn.getText()  " + btn.getText());
					if (btn.getText().equals(
							home.getString(R.string.down_pause))) {
						btn.setText(R.string.down_continue);
						SaveDownLoadState.downTask.setDownLoadTaskStop();
						SaveDownLoadState.downTask.cancel(true);
						Log.v("isdown", "leftonclick onpause  " + isdown);
						task.setState(SaveDownLoadState.Down_State_continue);
						setUIDownTaskState(SaveDownLoadState.Down_State_continue);

					} else if (btn.getText().equals(
							home.getString(R.string.down_continue))) {
						btn.setText(R.string.down_pause);
						continuepos = dm.getPosition();
						Log.w("isdown", "leftonclick oncontinue  " + isdown);
						if (isdown) {
							Log.e("id", "点击继续了 下载任务应该停止");
							SaveDownLoadState.downTask.setDownLoadTaskStop();
							SaveDownLoadState.downTask.cancel(true);
							task.setState(SaveDownLoadState.Down_State_pause);
							setUIDownTaskState(SaveDownLoadState.Down_State_pause);

						} else {
							Log.e("id", "点击继续了 下载任务  没有要下载的任务了");
							PauseDone();
						}

						DownLoadActivity.adapter.notifyDataSetInvalidated();
						// Scrolls to the row before the pressed one; row 0 leaves the selection
						// unchanged.
						if ((continuepos - 1) != -1) {
							DownLoadActivity.grid.setSelection(continuepos - 1);
						}
					}

					else if (btn.getText().equals(
							home.getString(R.string.down_install))) {

						installdm = dm;
						String filepath = SaveDownLoadState.downloadpath + "/"
								+ task.getDownload_name();

						File file = new File(filepath);
						if (file.exists()) {
							isinstall = true;
							Instanll(file, home);
						}

						DownLoadActivity.adapter.notifyDataSetInvalidated();
						if ((dm.getPosition() - 1) != -1) {
							DownLoadActivity.grid.setSelection(dm.getPosition() - 1);
						}

					}

				}
			};

			holder.btn_download.setOnClickListener(leftonclick);

			OnClickListener rightonclick = new OnClickListener() {

				@Override
				public void onClick(View v) {

					ShowDialog(v);

				}
			};
			holder.btn_del.setOnClickListener(rightonclick);
			arryView.add(convertView);
		}
		return arryView;
	}

	/**
	 * Asks for confirmation; only the positive button deletes the row the view belongs to.
	 */
	private static void ShowDialog(final View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(home);
		builder.setTitle(R.string.Confirm_delete);
		builder.setMessage(R.string.Ques_delete);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.delete_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						DeleteDownLoadTask(view);

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Removes a task from the list and all four row lists at its tagged position, then fixes the
	 * pointer. A later row only needs a rebuild. The current row is stopped and its file deleted,
	 * and the pointer is lowered so StartNextDown resumes at the same index, which now holds the
	 * next task. An earlier row has its file deleted and the pointer lowered to follow the shift,
	 * e.g. deleting 1 with the pointer at 3 moves it to 2.
	 */
	private static void DeleteDownLoadTask(View v) {
		DownLoadModle dm = (DownLoadModle) v.getTag();
		deleteposition = dm.getPosition();
		deleteid = dm.getId();
		DownLoadTask task = SaveDownLoadState.downloadTask.remove(deleteposition);
		arrayText.remove(deleteposition);
		arrProgress.remove(deleteposition);

		arrButton.remove(deleteposition);
		arrayPro.remove(deleteposition);

		if (deleteposition > CurrentDownLoadTaskId) {
			arryView.clear();
			DownLoadActivity.SetAdapter();
		} else if (deleteposition == CurrentDownLoadTaskId) {
			isdown = false;
			Log.v("isdown", "DeleteDownLoadTask " + isdown);

			String filename = task.getDownload_name();
			File file = new File(SaveDownLoadState.downloadpath + "/" + filename);
			if (file.exists()) {
				file.delete();
			}
			DownLoadActivity.SetAdapter();
			CurrentDownLoadTaskId--;
			if (SaveDownLoadState.downTask != null) {
				SaveDownLoadState.downTask.setDownLoadTaskStop();
				SaveDownLoadState.downTask.cancel(true);
			}
			StartNextDown();
		} else {
			arryView.clear();
			String filename = task.getDownload_name();
			File file = new File(SaveDownLoadState.downloadpath + "/" + filename);
			if (file.exists()) {
				file.delete();
			}
			CurrentDownLoadTaskId--;
			DownLoadActivity.SetAdapter();

		}
		if ((deleteposition - 1) != -1) {
			DownLoadActivity.grid.setSelection(deleteposition - 1);
		}

		Log.v("id", "delete listener  after id " + CurrentDownLoadTaskId);
		DeleteTask2DB(deleteid);
		SetDownLoadTag();

	}

	/**
	 * Maps each button to a tab index, pushes it unless already on top, and shows its page, then
	 * refreshes the highlight. The newest button instead starts MainActivity as a separate
	 * activity and leaves bindex unchanged, and logout opens dialog 0.
	 */
	@Override
	public void onClick(View v) {
		System.gc();
		
		if (v == classic) {
			 bindex = 1;
			if(!ispressing())
			     addIndex(bindex);
			resetClassicAndHotData();
			getViewFromXMLs(bindex);

		} else if (v == hot) {
			 bindex = 2;
			if(!ispressing())
			     addIndex(bindex);
			resetClassicAndHotData();
			getViewFromXMLs(bindex);
		} else if (v == newest) {
			Intent intent = new Intent(Home.this, MainActivity.class);
			startActivity(intent);
		} else if (v == btn_search) {

			stext = search_text.getText().toString();
			search_text.setText("");
			
			// A blank or all-space query only shows a toast; the field is already cleared either
			// way.
			if (stext == null || stext.trim().length() == 0) {
				Toast.makeText(Home.this, "请输入要搜索的内容", Toast.LENGTH_LONG).show();
			} else {
				try {
					encoded_st = URLEncoder.encode(stext, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				searchurl = "http://www.appstore.example/android/search.php?keywords="
						+ encoded_st + "&pageSize=50&currentPage=1";

				bindex=8;
				if(!ispressing())
				     addIndex(bindex);
				getViewFromXMLs(bindex);
			}

		} else if (v == HD) {
			 bindex = 3;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		} else if (v == about) {
			 bindex = 4;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		} else if (v == downloadmg) {
			 bindex = 6;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		} else if (v == softwaremg) {
			 bindex = 5;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		} else if (v == filemg) {
			 bindex = 7;
			if(!ispressing())
			     addIndex(bindex);
			getViewFromXMLs(bindex);
		} else if (v == kbmf) {
				bindex = 9;
				if (!ispressing())
					addIndex(bindex);
				getViewFromXMLs(bindex);
		} else if (v == btn_user) {
				bindex = 10;
				if (!ispressing())
					addIndex(bindex);
				getViewFromXMLs(bindex);
		}else if(v==btn_logout){
			showDialog(0);
		}
		setImageButtonPressed();
	}

	/**
	 * Moves an index to the top of the back stack without duplicating it. For example, [0,1,6]
	 * with index 1 becomes [0,6,1], so back then returns to 6 and then 0.
	 */
	private void addIndex(int index) {
		if(indexarray.contains(""+index))
			indexarray.remove(""+index);
		indexarray.add(""+index);
	}
	
	/**
	 * Every category page entry resets both beans so the classic and hot lists start from item 0
	 * of class 253.
	 */
	public static void resetClassicAndHotData() {
		classicbean.setItemid(0);
		classicbean.setClassid(253);
		classicbean.setPosition(0);
		hotbean.setItemid(0);
		hotbean.setClassid(253);
		hotbean.setPostion(0);
	}
	/**
	 * True when the tab just selected is already on top of the back stack. Integer.valueOf on the
	 * stored strings cannot fail because only numbers are pushed.
	 */
	private boolean ispressing() {
		int state=0;
		String current=indexarray.get(indexarray.size()-1);
		state=Integer.valueOf(current);
		if(state==bindex)
			 return true;
		return false;
	}
	
	/**
	 * Time of the last back navigation, used to tell a single back press from two in quick
	 * succession.
	 */
	private  long mExitTime;
	
	 /**
	  * Back pops the stack and shows the previous tab when more than one tab is stacked and more
	  * than 1000 ms have passed since the last back step. At the root, or on a second press within
	  * a second, the app exits. For example, presses at 5000 ms and 5400 ms navigate once and then
	  * exit.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			  
			 if(indexarray.size()!=1&&((System.currentTimeMillis() - mExitTime) > 1000)){
				 indexarray.remove(indexarray.size()-1);
				 bindex=Integer.valueOf(indexarray.get(indexarray.size()-1));
				 Log.v("menu", "onKeyDown tindex "+tindex+" bindex "+bindex);
				 getViewFromXMLs(bindex);
		         setImageButtonPressed();
				 mExitTime = System.currentTimeMillis();
				 return true;
	         }else{ 
	        	  System.exit(0);
				  DBOpenHelper.CloseDB();
				  finish();return true;
	          }
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	
	
	/**
	 * Clears the static download and layout state and empties the web image cache.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitClearData();
		WebImageCache cache = new WebImageCache(this);
		cache.clear();

	}
	/**
	 * Resets every static field the download queue uses, so a new Home instance starts from an
	 * empty list with the pointer at -1. Also closes the database and wipes the "URL" preferences.
	 */
	private void ExitClearData() {
		
		DBOpenHelper.CloseDB();
		openHelper.close();
		openHelper=null;
		CurrentDownLoadTaskId = -1;
		layout_center.removeAllViews();
		layout_center=null;
		SaveDownLoadState.downloadTask.clear();
		isdown=false;
		Log.v("isdown", "ExitClearData " + isdown);
		isinstall=false;
		continuepos=0;
		SaveDownLoadState.downTask=null;
		resetClassicAndHotData();
		SharedPreferences preferences = getSharedPreferences("URL",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		System.gc();
	}

	/**
	 * setStateLogin shows the logout button in place of the login button; setStateLogout reverses
	 * it. Both are static and need instance to be set.
	 */
	public static void setStateLogin() {
		instance.btn_user.setVisibility(View.GONE);
		instance.btn_user.setClickable(false);
		instance.btn_logout.setVisibility(View.VISIBLE);
		instance.btn_logout.setClickable(true);
		
	}
	
	public static void setStateLogout(){
		instance.btn_user.setVisibility(View.VISIBLE);
		instance.btn_user.setClickable(true);
		instance.btn_logout.setVisibility(View.GONE);
		instance.btn_logout.setClickable(false);
	}
	
	
	/**
	 * Dialog 0 confirms logout. Confirming removes the stored user id, name and password
	 * (putString with null removes a key), then hides the name label and restores the login
	 * button.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case 0:
			AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			dialog.setTitle("提示！");
			dialog.setMessage("确定注销吗？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					SharedPreferences preferences = getSharedPreferences("USER",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("userid", null);
					editor.putString("username", null);
					editor.putString("password", null);
					editor.commit();
					user_tip.setText("");
					user_tip.setVisibility(View.INVISIBLE);
					setStateLogout();
				}
			});
			dialog.setNegativeButton("取消", null);
			return dialog.create();
		}
		return super.onCreateDialog(id);
	}
	
	
	
}
