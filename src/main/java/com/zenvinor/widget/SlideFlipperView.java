/*
 * A ViewPager whose pages are views appended at runtime, kept in step with a tab strip and a
 * sliding indicator image. Pages go into mPagerList, which SlideAdapter shares, and each addition
 * notifies the adapter. The inner page-change listener stores the selected index for getPageIndex,
 * animates the indicator between the first two pages, and tells the linked PaginationSlideView to
 * highlight the matching title. Constance.SCREENWIDTH must be set before setPagination, and
 * setPaginationSlideView must be called before any page is selected.
 */
package com.zenvinor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zenvinor.adapter.SlideAdapter;
import com.zenvinor.utils.Constance;

import java.util.ArrayList;
import java.util.List;

public class SlideFlipperView extends ViewPager {
	private Context mContext;
	private SlideOnPageChangeListener mOnPageChangeListener;
	private List<View> mPagerList = new ArrayList<View>();
	private LayoutInflater mInflater;
	private PaginationSlideView mPaginationSlideView;
	private int Index;

	public SlideFlipperView(Context context) {
		super(context);
	}

	public SlideFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// addPager appends to mPagerList, which is the list handed to SlideAdapter here, and
		// notifies the adapter.
		setAdapter(new SlideAdapter(mPagerList));
		setCurrentItem(0);

		mOnPageChangeListener = new SlideOnPageChangeListener();
		setOnPageChangeListener(mOnPageChangeListener);
		// mInflater is set only for an Activity context, and addPager(int) depends on it.
		if (mContext instanceof Activity) {
			mInflater = ((Activity) mContext).getLayoutInflater();
		}
	}

	public void addPager(int res) {
		addPager(mInflater.inflate(res, null));
	}

	public void addPager(View v) {
		mPagerList.add(v);
		getAdapter().notifyDataSetChanged();
	}

	public void setPagination(ImageView v) {
		mOnPageChangeListener.setPagination(v);
	}

	public int getPageIndex() {
		return Index;
	}

	public void setPaginationSlideView(PaginationSlideView paginationSlideView) {
		mPaginationSlideView = paginationSlideView;
	}

	public class SlideOnPageChangeListener implements OnPageChangeListener {

		private ImageView mPagination;
		private int offset1;
		private int offset2;
		private int offset3;
		private int currentIndex;
		private int imageWidth;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			Index = index;
			switch (index) {
			case 0:
				// Here currentIndex still holds the previous page, and only moves between pages 0
				// and 1 are animated. With SCREENWIDTH 1280, offset2 is 160, so going from 0 to 1
				// slides the indicator from 0 to 160 pixels and going from 1 to 0 slides it back.
				if (currentIndex == 1) {
					animation = new TranslateAnimation(offset2, 0, 0, 0);
				}
				break;
			case 1:
				if (currentIndex == 0)
					animation = new TranslateAnimation(offset1, offset2, 0, 0);
				
				break;

			default:
				break;
			}

			currentIndex = index;
			// Other moves (to or from the third page) have no animation: the indicator stays.
			if (animation != null && mPagination != null) {
				// Fill-after keeps the indicator at its end position once the 300 ms run ends.
				animation.setFillAfter(true);
				animation.setDuration(300);
				mPagination.startAnimation(animation);
			}
			mPaginationSlideView.setPage(currentIndex);
		}

		public void setPagination(ImageView v) {
			mPagination = v;
			Drawable iv = mPagination.getDrawable();
			// Without a drawable the offsets stay zero, so any animation would leave the indicator
			// in place.
			if (iv == null)
				return;
			imageWidth = iv.getIntrinsicWidth();
			int screenW = Constance.SCREENWIDTH;
			Log.v("measure", "screenW " + screenW / 8 + " imageWidth "
					+ imageWidth);

			offset1 = 0;
			// The image matrix places the indicator at offset1, which is 0, so it starts in the
			// first page's slot.
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset1, 0);
			mPagination.setImageMatrix(matrix);
			offset2 = (screenW / 8 ) ;
			// Measuring with two zero specs, both UNSPECIFIED, lets the view size itself to its
			// content before layout is requested.
			v.measure(0, 0);
			v.requestLayout();
		}
	}
}
