/*
 * Shows search results in a grid. The request URL arrives in the starting intent and
 * BaseActivity's getapplist fetches it. The result comes back through OnSetGridViewAdapterList,
 * which this activity registers as the listener before requesting. An empty result hides the grid
 * and shows a no-results message naming the search term.
 */
package com.zenvinor.market4pad;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvinor.market4pad.adapter.GridviewAdapter;
import com.zenvinor.market4pad.model.AppInfo;
import com.alvoza.chinapaderstorehd.R;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetNetDataLisenter{
	
	GridView grid;
	GridviewAdapter gvadapter;
	String search;
	TextView txt_nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		 
		search =  getIntent().getStringExtra("search");
		initData();
	}
	
	private void initData(){
		String searchurl = getIntent().getStringExtra("searchurl");
		grid = (GridView) findViewById(R.id.grid);
		txt_nodata = (TextView) findViewById(R.id.txt_nodata);
		// Registered before getapplist so the callback has a target when the result arrives.
		setOnGetNetDataListener(this);
		gvadapter = new GridviewAdapter(this, null);
		getapplist(searchurl, gvadapter, true);
		grid.setAdapter(gvadapter);
		grid.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
		setDetailFor(this, app);
	}

	@Override
	public void OnSetGridViewAdapterList(ArrayList alllist, int maxPage) {
		// With no results, the grid is hidden and the message quotes the term from the intent.
		if(alllist.size() == 0){
			txt_nodata.setVisibility(View.VISIBLE);
			txt_nodata.setText("没有搜索到'" + search + "'相关软件 ");
			grid.setVisibility(View.GONE);
		}
		// The list is set even when empty, so the adapter never keeps stale rows.
		gvadapter.setList(alllist);
		gvadapter.secureNotifyDataSetChanged();
	}

}
