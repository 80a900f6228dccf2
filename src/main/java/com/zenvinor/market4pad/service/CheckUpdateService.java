package com.zenvinor.market4pad.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;

import com.zenvinor.market4pad.Home;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateService extends Service{
	
	private String uriAPI="http://www.appmarket.example/count/update.php";//检查更新url    
	
    private static HashMap<String,HashMap<String,String>> updatePackage=new HashMap<String,HashMap<String,String>>();   //存取可升级App
    
    public static Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					if(updatePackage!=null&&Home.update_num!=null){
					     Home.update_num.setText(updatePackage.size()+"");
					     if(updatePackage.size()==0){         //如果没有升级应用 隐藏更新标志
					    	 Home.update_num.setVisibility(View.INVISIBLE);
					     }else{
					    	 Home.update_num.setVisibility(View.VISIBLE);
					     }
					}
					break;
			}
		}
    };


	public static HashMap<String, HashMap<String, String>> getUpdateMap() {    //获取可升级App的HashMap对象
		return updatePackage;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		updatePackage=new HashMap<String,HashMap<String,String>>();
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		checkUpdate();
		super.onStart(intent, startId);
	}
	/**
     * 检查更新
     *
	 */
	public void checkUpdate(){
		final Thread thread=new Thread(){
			@Override
			public void run() {
			   StringBuffer sbp=new StringBuffer();
			   StringBuffer sbv=new StringBuffer();
			   
			   List<PackageInfo> packages = getPackageManager().getInstalledPackages(0); 
			   for (int i = 0; i < packages.size(); i++) { 
					  PackageInfo packageInfo = packages.get(i);
					  if((packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0){//只检查用户安装的app
					    if(!"".equals(packageInfo.packageName)){
						   sbp.append(packageInfo.packageName);
						   sbv.append(packageInfo.versionName);
						   sbp.append(",");
						   sbv.append(",");
					    }
					  }
					}
			   
			   sbp.deleteCharAt(sbp.length()-1);
			   sbv.deleteCharAt(sbv.length()-1);
			   
			   String packageNames=sbp.toString();
			   String versions=sbv.toString();
			  
			   HttpPost httpRequest = new HttpPost(uriAPI);
               List<NameValuePair> params = new ArrayList<NameValuePair>();
               
               params.add(new BasicNameValuePair("packageNames", packageNames));
               params.add(new BasicNameValuePair("versions", versions));
               try
	            {
	        	   //发出HTTP request  
	                httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8)); 
	                //取得HTTP response  
	                HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest); 
	                //若状态码为200 ok  
	                if(httpResponse.getStatusLine().getStatusCode() == 200)  
	                { 
	                    //取出响应字符串  
	                	parseJSON(new JSONObject(EntityUtils.toString(httpResponse.getEntity())));
	                } 
	            }  
	            catch (ClientProtocolException e)  
	            {  
	               e.printStackTrace();
	            }  
	            catch (IOException e)  
	            {  
	               e.printStackTrace();
	            }  
	            catch (Exception e)  
	            {  
	               e.printStackTrace();
	            }  
			}
		};
			thread.start();
	}
    /**
     * 解析业务信息返回的JSON
     * @param json
     */
   private void parseJSON(JSONObject json){
        
		try {
			JSONArray jsonarray = json.getJSONArray("items");
			updatePackage=new HashMap<String,HashMap<String,String>>();
			
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject item = (JSONObject) jsonarray.get(i);
				
				if("1".equals(item.getString("flag"))){
					HashMap<String,String> params =new HashMap<String,String>();
					params.put("id",item.getString("id"));
					params.put("updatePath",item.getString("updatePath"));
					params.put("version1",item.getString("version1"));
					params.put("filesize",item.getString("filesize"));
					params.put("onclick",item.getString("onclick"));
					params.put("title",item.getString("title"));
					params.put("titlepic",item.getString("titlepic"));
					updatePackage.put(item.getString("packageName"),params);
				}
			}
			handler.sendEmptyMessage(0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
