package com.bradetro.rznews.bean;

/**
 * One comment of a news item: who wrote it, when, and the text.
 */
public class UserPL {
	/**
	 * Plain holder; every field stays null until set, and the date is kept as text.
	 */
	private String username;
	private String date;
	private String comment;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
