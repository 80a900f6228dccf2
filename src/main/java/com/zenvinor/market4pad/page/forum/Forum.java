/*
 * Holds one forum post as read-only values. The fields have no setters, so they are filled
 * reflectively from JSON keys that must match these field names exactly. Counts and the date are
 * kept as plain Strings.
 */
package com.zenvinor.market4pad.page.forum;

/**
 * 论坛帖子，由 Gson 从 items 数组填充.
 */
public class Forum {

	private String title;
	private String views;
	private String replies;
	private String forumname;
	private String dateline;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getViews() {
		return views;
	}

	public String getReplies() {
		return replies;
	}

	public String getForumname() {
		return forumname;
	}

	public String getDateline() {
		return dateline;
	}

	public String getUrl() {
		return url;
	}
}
