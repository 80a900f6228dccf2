/*
 * Turns six image views in the inflated layout into links. Each view is tagged with its index in
 * imgIds, and a click reads that tag back to pick the entry at the same index in urls, which it
 * opens with a VIEW intent. The two arrays are paired by position, so they must keep the same
 * length and order.
 */
package com.zenvinor.market4pad.page.postsale;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.market4pad.page.base.BaseFragment;
import com.alvoza.chinapaderstorehd.R;

public class PostsaleItem04Fragment extends BaseFragment implements View.OnClickListener{
	private static final int[] imgIds=new int[]{R.id.zxzxId1,R.id.zxzxId2,R.id.zxzxId3,R.id.zxzxId4,R.id.zxzxId5,R.id.zxzxId6};
	private static final String[] urls=new String[]{
	     "http://bbs.padstore.example/forum.php?mod=forumdisplay&fid=27&filter=sortid&sortid=16",
	     "http://bbs.padstore.example/forum.php?mod=forumdisplay&fid=27&filter=sortid&sortid=17",
	     "http://www.padstore.example/Ch/Service/PadUserGuide.html",
	     "http://bbs.padstore.example/plugin.php?id=xj_event:event_list&fid=27",
	     "http://weibo.com/example_user",
	     "http://t.qq.com/example_user"
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		contentView=inflater.inflate(R.layout.ui_postsale_item04, null);
		
		// The tag on each view is its index from 0 to 5, and onClick uses it as the index into
		// urls; for example, the view for imgIds[2] opens urls[2].
		int i=0;
		for(int id : imgIds){
		  View imgView=findViewById(id);
		  imgView.setTag(i++);
		  imgView.setOnClickListener(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
	  // 用于开启一个浏览器  
	     Intent intent = new Intent();  
	     intent.setAction("android.intent.action.VIEW");  
	     // The tag is an Integer, so it is turned back into an int through its string form before
	     // it indexes urls.
	     Uri content_url = Uri.parse(urls[Integer.parseInt(v.getTag().toString())]);  
	     intent.setData(content_url);  
	     startActivity(intent);  
		
	}

}
