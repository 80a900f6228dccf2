/*
 * Shows one app category as a paged grid with an ad gallery above it. onCreate builds the page URL
 * from the "class" extra, and initview requests page 1. getapplist fetches the ad feed and the
 * page on a background thread, parses both and posts the result to handler2. handler2 refreshes
 * the grid and, on the first success only, fills the ad gallery. Scrolling to the end asks for the
 * next page until maxPage, which each response resets from its pageCount. A failure closes the
 * progress dialog and offers to open wireless settings.
 */
package com.zenvinor.market4pad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.adapter.HomeAdAdapter;
import com.zenvinor.market4pad.model.AdInfo;
import com.zenvinor.market4pad.model.AppInfo;
import com.zenvinor.market4pad.network.GetData;
import com.zenvinor.market4pad.view.MyCustomHomeGallery;
import com.zenvinor.utils.Constance;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Yingyong extends BaseActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener  {
	
	private LinearLayout layout_grid;
	private MyCustomHomeGallery ad;
	private HomeAdAdapter adAdapter;
	ArrayList<AdInfo> adlist;
	
	GridviewAdapter gvadapter=null;
	private String newesturl;
	/**
	 * Next page number to request. Each fetch uses the current value and then increments it, so it
	 * is 2 after the first load.
	 */
	private int page=1;
	/**
	 * Upper bound for paging; replaced by the server's pageCount on every successful response.
	 */
	private int maxPage=6;
	private TelephonyManager telephonyManager; 
	private String newesturl1="http://www.market.example/android/soft_page.php?";
	ProgressDialog addDbOffsetDialog;
	/**
	 * Set on the first successful response, so that later pages do not reload the ad gallery.
	 */
	private boolean adLoaded=false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newest);
		String clas=getIntent().getStringExtra("class");
		// The category string goes straight after the query mark, followed by a page size of 21
		// and an open currentPage parameter that callers complete with the page number.
		newesturl=newesturl1+clas+"&pageSize=21"+"&currentPage=";
		telephonyManager = (TelephonyManager) this .getSystemService(Context.TELEPHONY_SERVICE);
		initview();
		
		
	}
	private void initview()
	{
		
		if(!adLoaded)
		{
		ad = (MyCustomHomeGallery)findViewById(R.id.ad);
		ad.setOnItemChanged(new MyCustomHomeGallery.ItemChange() {

			@Override
			public void change(int position) {
				
			}
		});
		}
		//获取控件      
	    gvadapter = new GridviewAdapter(this, null);
	    adAdapter =new HomeAdAdapter(this);
	    
	    GridView hgv = (GridView) findViewById(R.id.hgridview);
	    //获取不同分类的应用数据  
        getapplist(newesturl+page++);
 
        //根据手机屏幕大小给控件设置大小 
        DisplayMetrics dm = new DisplayMetrics();
 		// Stores the screen width, and a quarter of it as the height, in Constance for other code
 		// to read; a screen 1280 pixels wide gives 320.
 		getWindowManager().getDefaultDisplay().getMetrics(dm);
 		Constance.SCREENWIDTH = dm.widthPixels;
 		Constance.SCREENHEIGHT = Constance.SCREENWIDTH / 4;
 		 hgv.setAdapter(gvadapter);
 		hgv.setOnItemClickListener(this);
 		hgv.setOnScrollListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo app = (AppInfo)parent.getAdapter().getItem(position);
		setDetailFor(Yingyong.this, app);
		
	}
	/**
	 * Runs on the activity's thread and receives every fetch result. An arg1 of 1 means obj holds
	 * the ad list at index 0 and the full app list at index 1, with the page count in arg2; any
	 * other arg1 is a failure.
	 */
	Handler handler2=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int sing = msg.arg1;
			if(sing==1){
				maxPage=msg.arg2;
				ArrayList<ArrayList<?>> array=(ArrayList<ArrayList<?>>) msg.obj;
				// The list already contains the earlier pages, because the worker merged them
				// before adding the new items, so replacing it shows everything loaded so far.
				gvadapter.setList(array.get(1));
				gvadapter.secureNotifyDataSetChanged();
				if(!adLoaded)
				{
				ad = (MyCustomHomeGallery)findViewById(R.id.ad);
				adLoaded=true;
				adAdapter.setData((ArrayList<AdInfo>) array.get(0));
				setAd(adAdapter);
				adAdapter.secureNotifyDataSetChanged();
				ad.setAdapter(adAdapter);
				}
				
				setDisMissDialog();
			}
		    else {
		    	setDisMissDialog();
		    	ShowNetDialog();
		    }
		}
	};
	
	/**
	 * Network work runs on a new thread; the progress dialog is shown only if dialogShown is not
	 * yet set.
	 */
	public void getapplist(final String url){
		if(!dialogShown){
			showDialog(PROGRESS_DIALOG);
			dialogShown=true;

	        }
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The device id and the package_id resource go into the ad request; an empty or
				// null id is replaced by a fixed value.
				String imei=telephonyManager.getDeviceId();
		        if ("".equals(imei)||imei==null) {
					imei="000000000000000";
				}
		        int packageId= Integer.parseInt(getResources().getString(R.string.package_id));
		        String adurl="http://www.market.example/android/adCross.php?userId="+packageId+"&machineNo="+imei;
		        String adimageurl=GetData.getData(Yingyong.this, adurl);	
			    String text=GetData.getData(Yingyong.this, url);
			    // Failure is reported here only when both responses are missing. If only the page
			    // text is null, the parse below throws and the catch reports failure; if only the
			    // ad text is bad, adlist becomes null and the page still loads.
			    if(adimageurl==null&&text==null ){
			    	//给handle发送getdata null  数据为空
			    	Message message=handler2.obtainMessage();
			    	message.arg1 = 0;
	  				handler2.sendMessage(message);
					
				}
			    else{
			    	try {
			    	     ArrayList<AdInfo> adlist= AdImageAnaly(adimageurl);
			    	     JSONObject jb = new JSONObject(text);
			             //获取分类的总页数
			    	     int num = jb.getInt("pageCount");
			    	     Log.v("menu", "num " + num);
			    	     //获取分类下的应用列表
			             JSONArray items1 = jb.getJSONArray("items");
			             JSONObject json = new JSONObject(text);
		  				 JSONArray items = json.getJSONArray("items");
		  				 ArrayList<AppInfo> applist = new ArrayList<AppInfo>();
		  				 // Starts from the adapter's current items so the message carries the
		  				 // cumulative list; the 21 items of page 2 are appended after those of
		  				 // page 1.
		  				 if(gvadapter.getList()!=null){
		  					applist.addAll(gvadapter.getList());
		  				 }
		  				 for (int i = 0; i < items.length(); i++) {
		  						JSONObject emp = (JSONObject) items.opt(i);
		  						AppInfo appinfo = new AppInfo();
		  						appinfo.setLogoUrl(emp.getString("titlepic"));
		  						appinfo.setAppId(emp.getString("id"));
		  						appinfo.setAppName(emp.getString("title"));
		  						appinfo.setAppSize(emp.getString("filesize"));
		  						appinfo.setVersionName(emp.getString("version1"));
		  						String authen = emp.getString("authentication");
		  						// An empty authentication string is split as it is, giving one
		  						// empty entry. Otherwise the first character is dropped and the
		  						// rest is split on '|', so a value like |a|b yields a and b.
		  						if(authen.length()<1)
		  						{appinfo.setQac(authen.split("\\|"));
		  							
		  							}
		  						else{
		  							appinfo.setQac(authen.substring(1).split("\\|"));
		  						}
		  						appinfo.setDownloadTimes(emp.getString("onclick"));
		  						appinfo.setRate(emp.getInt("infopfen"));
		  						applist.add(appinfo);
		  					}
				
		  				ArrayList<ArrayList<?>> alllist=new ArrayList<ArrayList<?>>();
		  				alllist.add(adlist);
		  				alllist.add(applist);
		  				Message message=handler2.obtainMessage();
		  				message.obj=alllist;
		  				message.arg1=1;
		  				message.arg2=num;
		  				handler2.sendMessage(message);
			    	}catch (Exception e) {
			    		//下载失败...
			    				Message message=handler2.obtainMessage();
				  				message.arg1=0;
				  				handler2.sendMessage(message);
			}
					
					
			
				
			    
			    }
		        
				
			}
		}).start();
        
        
	}
	
	/**
	 * The positive button opens the wireless settings screen through Home.home; the negative
	 * button only closes the dialog.
	 */
	private void ShowNetDialog() {
		   AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		   builder.setTitle(R.string.net_error_title); 
		   builder.setMessage(R.string.net_error_message); 
		   builder.setIcon(android.R.drawable.ic_dialog_alert); 
		   builder.setPositiveButton(R.string.delete_yes, new DialogInterface.OnClickListener() { 
		          public void onClick(DialogInterface dialog, int id) {
		             Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		             Home.home.startActivity(intent);
		          } 
		   }); 
		   builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() { 
		          public void onClick(DialogInterface dialog, int id){ 
		         
		          } 
		   }); 
		     AlertDialog dialog = builder.create(); 
		     dialog.show(); 
		
	}
	/**
	 * Builds AdInfo objects with a picture URL and an id from the ad feed's items array. Any
	 * exception, including one from null input, returns null instead of propagating.
	 */
	private ArrayList<AdInfo> AdImageAnaly(String adtext)
	{  
		try{ 
		JSONObject json = new JSONObject(adtext);
		JSONArray items1 = json.getJSONArray("items");
		ArrayList<AdInfo> list =new ArrayList<AdInfo>();
		for (int i = 0; i < items1.length(); i++) {
			JSONObject emp = (JSONObject) items1.opt(i);
			AdInfo adinfo = new AdInfo();
			adinfo.setPicurl(emp.getString("picurl"));
			adinfo.setId(emp.getString("id"));
		    list.add(adinfo);
		}
		return list;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Runs on any scroll state change while the last item is visible. It requests a new page
		// only while page has not passed maxPage and dialog is not showing. With maxPage 6, pages
		// 2 to 6 are fetched and page 7 is never requested.
		if (view.getLastVisiblePosition() == view.getCount() - 1)
        {
			if(page <= maxPage && !dialog.isShowing()){
				getapplist(newesturl + page++);
			}
        }
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}
	
	/**
	 * An ad click removes every activity embedded in Home, then adds a Detail screen for the
	 * clicked ad's id to Home.layout_center at full size. The item-change callback does nothing.
	 */
	public void setAd(final HomeAdAdapter adAdapter){
		ad.setOnItemClick(new MyCustomHomeGallery.OnItemClick() {
			
			@Override
			public void click(int position) {
		Home.tindex = 5;
		Home.layout_center.removeAllViews();
		Intent intent = new Intent(Home.home, Detail.class);
		
		intent.putExtra("appid", adAdapter.getData().get(position).getId());
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Home.home.getLocalActivityManager().removeAllActivities();
		Window subActivity = Home.home.getLocalActivityManager().startActivity(
				"detail", intent);
		Home.layout_center.addView(subActivity.getDecorView(),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
			}
		});
		ad.setOnItemChanged(new MyCustomHomeGallery.ItemChange() {

			@Override
			public void change(int position) {
				
			}
		});
	}

	
}
