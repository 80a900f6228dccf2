/*
 * A RelativeLayout that places menu images at absolute pixel positions. setItemView builds one
 * square ImageView per MainMenuItem and tags it with item.position. onLayout then moves each image
 * to its item's x and y after the normal layout pass, and a click reports the tagged position to
 * the MainMenuCallback. menuItems and items are parallel lists filled together, so index i in one
 * matches index i in the other.
 */
package com.zenvinor.market4pad.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MainMenuContainerView extends RelativeLayout{
	private List<ImageView> menuItems;
	private List<MainMenuItem> items;
	private MainMenuCallback callback;
	/**
	 * One listener serves all menu images; it turns the view's tag back into the item's position
	 * and does nothing while no callback is set.
	 */
	private OnClickListener vieOnClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(callback!=null){
				callback.onMainMenuSelected(Integer.parseInt(v.getTag().toString()));
			}
		}
		
	};
	/**
	 * This private field is only ever false, so the manual placement in onLayout runs on every
	 * layout pass once items exist.
	 */
	private boolean viewInitFinished=false;
	public MainMenuContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public MainMenuContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MainMenuContainerView(Context context) {
		super(context);
	}
	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r,
			int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs after super.onLayout so the explicit bounds override what RelativeLayout
		// computed, and it is skipped until setItemView has run.
		if(!viewInitFinished && menuItems!=null){
			for(int i=0;i<menuItems.size();i++){
				MainMenuItem item=items.get(i);
				View view=menuItems.get(i);
				// Each item fills a size-by-size square from its top-left corner; for example,
				// x=10, y=20 and size=100 give the bounds (10,20)-(110,120).
				view.layout(items.get(i).x, items.get(i).y, item.x+item.size, items.get(i).y+item.size);
			}
		}
	}
	public void setCallback(MainMenuCallback callback) {
		this.callback = callback;
	}
	
	public void setItemView(List<MainMenuItem> items){
		// A null list leaves the current children and lists untouched; otherwise all children are
		// removed and both lists are replaced.
		if(items!=null){
			this.removeAllViews();
			menuItems=new ArrayList<ImageView>();
			this.items=items;
			for(int i=0;i<items.size();i++){
				MainMenuItem item=items.get(i);
				ImageView img=new ImageView(this.getContext());
				img.setOnClickListener(vieOnClickListener);
				img.setImageResource(item.imgId);
				img.setTag(item.position);
				this.menuItems.add(img);
				ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(item.size, item.size);
				img.setLayoutParams(params);
				// With preventRequestLayout set to true, the child is added without requesting a
				// new layout pass.
				addViewInLayout(img, i, params, true);
			}
			
		}
	}
	public static  interface MainMenuCallback{
		/**
		 * position is the MainMenuItem.position value stored as the view's tag, not the item's
		 * index in the list.
		 */
		void onMainMenuSelected(int position);
	}
	/**
	 * Plain data for one menu entry: top-left pixel coordinates, side length, image resource, and
	 * the value reported on click.
	 */
	public static class MainMenuItem{
		public int x;
		public int y;
		public int position;
		public int imgId;
		public int size;
		public MainMenuItem(int x,int y,int position, int size,int imgId){
			this.x=x;
			this.y=y;
			this.position=position;
			this.imgId=imgId;
			this.size=size;
		}
	}
	
	

}
