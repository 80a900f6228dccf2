/*
 * Mutable holder for one after-sale news entry, filled through setters and read through getters.
 * Every value, the time included, is a plain String stored as given with no checks. A null passed
 * in stays null.
 */
package com.zenvinor.market4pad.page.postsale;

/**
 * 售后资讯条目.
 */
public class NewsInfo {

	private String id;
	private String title;
	private String writer;
	private String newstime;
	private String url;
	private String isOriginal;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getNewstime() {
		return newstime;
	}

	public void setNewstime(String newstime) {
		this.newstime = newstime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIsOriginal(String isOriginal) {
		this.isOriginal = isOriginal;
	}
}
