/*
 * Gallery that reports item clicks and selection changes through two single-method interfaces,
 * passing only the adapter position. Every constructor calls init, so the platform listeners are
 * installed however the view is created. The setters only replace the fields that those listeners
 * read, so they can be called at any time, and either listener may stay null.
 */
package com.zenvinor.market4pad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 广告位 Gallery：点击与选中变化以位置回调给 OnItemClick / ItemChange.
 */
public class MyCustomHomeGallery extends Gallery {

	private OnItemClick onItemClick;
	private ItemChange itemChange;

	public MyCustomHomeGallery(Context context) {
		super(context);
		init();
	}

	public MyCustomHomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyCustomHomeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checked on every event, because the listener may be set after inflation or never
				// set.
				if (onItemClick != null) {
					onItemClick.click(position);
				}
			}
		});
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (itemChange != null) {
					itemChange.change(position);
				}
			}

			// Losing the selection is not reported to ItemChange.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public void setOnItemChanged(ItemChange itemChange) {
		this.itemChange = itemChange;
	}

	public interface OnItemClick {
		void click(int position);
	}

	public interface ItemChange {
		void change(int position);
	}
}
