/*
 * Holds one comment's username and text as two strings with plain accessors.
 */
package com.zenvinor.market4pad.model;

/**
 * 一条评论：用户名与内容.
 */
public class CommentModle {

	private String username;
	private String comment_content;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
}
