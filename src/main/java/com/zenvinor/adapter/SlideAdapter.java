/*
 * Pages through a fixed list of ready-made Views. Each View is added to the container when its
 * page is created and removed when it is destroyed. The View itself is returned as the page key,
 * which is what isViewFromObject compares against.
 */
package com.zenvinor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * SlideFlipperView 的页面适配器：每页是列表中的一个 View.
 */
public class SlideAdapter extends PagerAdapter {

	private List<View> mPagerList;

	public SlideAdapter(List<View> pagerList) {
		mPagerList = pagerList;
	}

	@Override
	public int getCount() {
		// The page count follows the list, so a change to the list needs notifyDataSetChanged
		// before the pager sees it.
		return mPagerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mPagerList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity test is enough because instantiateItem returns the very View it added.
		return view == object;
	}
}
