/*
 * Activity that inflates the slide layout and connects a SlideFlipperView to an ImageView cursor
 * used as its page indicator. It also looks up the PaginationSlideView on the same layout.
 */
package com.zenvinor.market4pad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvinor.widget.PaginationSlideView;
import com.zenvinor.widget.SlideFlipperView;
import com.alvoza.chinapaderstorehd.R;

public class SlidefliperActivity extends Activity{
	
	protected SlideFlipperView mSlideFlipperView;
	protected PaginationSlideView mPaginationSlideView;
	GridView sgv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmanager_slipp);
		 
		 mSlideFlipperView = (SlideFlipperView) findViewById(R.id.vPager);
		         
		         // The cursor view is handed to the flipper, which uses it as its pagination
		         // indicator.
		         mSlideFlipperView.setPagination((ImageView) findViewById(R.id.cursor));
		         
		         mPaginationSlideView = (PaginationSlideView) findViewById(R.id.pagination_layout);
	}
}
