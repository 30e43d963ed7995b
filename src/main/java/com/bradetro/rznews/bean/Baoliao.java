/*
 * Holds one reader's tip, with a getter and setter for each field and no other logic. It does not
 * implement Serializable, unlike Channel, so it cannot be passed as a serializable Intent extra.
 */
package com.bradetro.rznews.bean;

import java.util.List;

/**
 * A reader's tip: author, time, title, text, avatar, photos and sex.
 */
public class Baoliao {
	private String time;
	private String username;
	private String nickname;
	private String title;
	private String content;
	private String usersrc;
	/**
	 * One string per photo of the tip; it stays null until setManypic is called.
	 */
	private List<String> manypic;
	private String sex;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsersrc() {
		return usersrc;
	}

	public void setUsersrc(String usersrc) {
		this.usersrc = usersrc;
	}

	public List<String> getManypic() {
		return manypic;
	}

	public void setManypic(List<String> manypic) {
		this.manypic = manypic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
