/*
 * A row of title images that acts as tabs for a SlideFlipperView pager. The attribute constructor
 * builds one ImageView per title drawable. Tapping a title moves the pager to that index, and the
 * pager calls setPage back on every page change so the highlighted background follows it.
 * setSlideFlipperView links the two views both ways and moves the pager to the index last given to
 * setCurrentPageByIndex.
 */
package com.zenvinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvinor.view.R;

import java.util.ArrayList;
import java.util.List;

public class PaginationSlideView extends LinearLayout {
	public static final int DEFAULT = -1;
	private List<ImageView> mTextViews;
	private Context mContext;
	private SlideFlipperView mSlideFlipperView;
	private int currentindex = 0;

	public PaginationSlideView(Context context) {
		super(context);
	}

	public PaginationSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mTextViews = new ArrayList<ImageView>();
		int[] textResIds = { R.drawable.title_text_app, R.drawable.title_text_game };
		int[] backgroundResIds = { R.drawable.title_background,
				R.drawable.title_item_background };

		setPageTitleView(textResIds, backgroundResIds);

	}

	private void setPageTitleView(int[] resid, int[] resbg) {
		// All titles share one LayoutParams object, and weight 1 splits any extra width equally
		// among them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(117,57);
		lp.weight = 1;
		for (int i = 0; i < resid.length; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(lp);
			iv.setImageResource(resid[i]);
			// Every title starts with the first background, and only setPage applies the
			// highlighted one.
			iv.setBackgroundResource(resbg[0]);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new TitleOnClickListener(i));
			mTextViews.add(iv);
			addView(iv);

		}
	}

	/**
	 * The stored index is what a later setSlideFlipperView sends to the pager. An already linked
	 * pager is not moved by this call.
	 */
	public void setCurrentPageByIndex(int index) {
		currentindex = index;
		setPage(currentindex);
	}

	public void setPage(int index) {
		for (int i = 0; i < mTextViews.size(); i++) {
			ImageView title = mTextViews.get(i);
			if (i == index)
				title.setBackgroundResource(R.drawable.title_item_background);
			else
				title.setBackgroundResource(R.drawable.title_background);
		}
	}

	public void setSlideFlipperView(SlideFlipperView slideFlipperView) {
		mSlideFlipperView = slideFlipperView;
		mSlideFlipperView.setPaginationSlideView(this);
		mSlideFlipperView.setCurrentItem(currentindex);
	}

	public class TitleOnClickListener implements OnClickListener {
		private int index = currentindex;

		public TitleOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Taps made before a pager is linked do nothing.
			if (mSlideFlipperView != null) {
				mSlideFlipperView.setCurrentItem(index);
			}

		}

	}
}
