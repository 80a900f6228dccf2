/*
 * Shows a page of ten image views; tapping one opens a web page with a view intent. onCreateView
 * tags each image with its position in imgIds, and onClick turns that tag back into an index into
 * urls. imgIds and urls must therefore keep the same length and order. onForumDataSelected opens a
 * given thread's URL the same way.
 */
package com.zenvinor.market4pad.page.postsale;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvinor.market4pad.page.base.BaseFragment;
import com.alvoza.chinapaderstorehd.R;

import java.util.Collection;

public class PostsaleItem01Fragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Order matters: position i here is paired with urls[i] through the tag.
	 */
	private static final int[] imgIds = { R.id.imgPostsale01,
			R.id.imgPostsale02, R.id.imgPostsale03, R.id.imgPostsale04,
			R.id.imgPostsale05, R.id.imgPostsale06, R.id.imgPostsale07,
			R.id.imgPostsale08, R.id.imgPostsale09, R.id.imgPostsale10 };

	/**
	 * Ten entries, one for each id in imgIds.
	 */
	private static final String[] urls = { "http://www.tabletshop.example/android/news_page.php?classid=34&pageSize=21&currentPage=1",
		"http://www.tabletshop.example/ch/questions.php?sortquean=2",
		"http://www.tabletshop.example/ch/questions.php?sortquean=9", "http://www.tabletshop.example/ch/questions.php?sortquean=6",
		"http://www.tabletshop.example/ch/questions.php?sortquean=7", "http://www.tabletshop.example/android/news_page.php?classid=34&pageSize=21&currentPage=1",
		"http://www.tabletshop.example/ch/questions.php?sortquean=4", "http://www.tabletshop.example/ch/questions.php?sortquean=8",
		"http://www.tabletshop.example/ch/questions.php?sortquean=3", "http://www.tabletshop.example/ch/questions.php?sortquean=5" };

	private static final Collection body = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.ui_postsale_item01, null);

		ListView view = (ListView) findViewById(R.id.listViewnews);
		int i = 0;
		for (int id : imgIds) {
			// Each id must exist in the inflated layout, or the call below throws.
			View imgView = findViewById(id);
			// Tags run 0 to 9 in the order of imgIds, so the first image opens urls[0].
			imgView.setTag(i++);
			imgView.setOnClickListener(this);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		// Expects the clicked view's tag to be an index from 0 to 9 into urls; anything
		// else throws.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(urls[Integer.parseInt(arg0.getTag()
				.toString())]);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * Opens the thread's URL in whatever app handles a view intent.
	 */
	public void onForumDataSelected(com.zenvinor.market4pad.page.forum.Forum forum) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(forum.getUrl());
		intent.setData(content_url);
		startActivity(intent);
	}

}
