/*
 * Inflates a fixed layout into contentView, then returns whatever the base class's onCreateView
 * gives; this page loads no data and handles no clicks itself.
 */
package com.zenvinor.market4pad.page.postsale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.market4pad.page.base.BaseFragment;
import com.alvoza.chinapaderstorehd.R;

public class PostsaleItem02Fragment extends BaseFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.ui_postsale_item02, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
