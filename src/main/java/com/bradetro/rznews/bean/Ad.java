/*
 * Holds an ad's image source and link as two strings, set and read through plain accessors.
 */
package com.bradetro.rznews.bean;

public class Ad {

	private String adimgsrc;
	private String link;

	public String getAdimgsrc() {
		return adimgsrc;
	}

	public void setAdimgsrc(String adimgsrc) {
		this.adimgsrc = adimgsrc;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
