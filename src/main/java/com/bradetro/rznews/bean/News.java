/*
 * Holds one news entry as String fields plus the int types, each read and written through a plain
 * getter and setter. It implements Serializable, and since no field is transient, an instance is
 * written and restored with all its fields.
 */
package com.bradetro.rznews.bean;

import java.io.Serializable;

public class News implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes;
	 * removing a field or changing its type can still break old streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are package-private, so other classes in the bean package can read and write them
	 * directly, bypassing the setters.
	 */
	String contentid;
	String title;
	String date;
	String desc;
	String imgsrc;
	String bbsid;
	String bbscount;
	String bbsurl;
	String androidsrc;
	String description;
	/**
	 * This is the only instance field that is not a String; it defaults to 0 when never set, while
	 * the String fields default to null.
	 */
	int types;
	String ly;
	String htmlsrc;
	String linksrc;
	String picsrc;
	String downico;
	String downsize;
	String downversion;
	String downsrc;
	String formattypes;
	String outtypes;
	String videosrc;
	String resourcesrc;
	/**
	 * The accessors do no checks or conversion, so null and empty values pass through unchanged.
	 */
	public String getResourcesrc() {
		return resourcesrc;
	}

	public String getLy() {
		return ly;
	}

	public void setLy(String ly) {
		this.ly = ly;
	}

	public void setResourcesrc(String resourcesrc) {
		this.resourcesrc = resourcesrc;
	}

	public String getVideosrc() {
		return videosrc;
	}

	public void setVideosrc(String videosrc) {
		this.videosrc = videosrc;
	}

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public String getHtmlsrc() {
		return htmlsrc;
	}

	public void setHtmlsrc(String htmlsrc) {
		this.htmlsrc = htmlsrc;
	}

	public String getLinksrc() {
		return linksrc;
	}

	public void setLinksrc(String linksrc) {
		this.linksrc = linksrc;
	}

	public String getPicsrc() {
		return picsrc;
	}

	public void setPicsrc(String picsrc) {
		this.picsrc = picsrc;
	}

	public String getDownico() {
		return downico;
	}

	public void setDownico(String downico) {
		this.downico = downico;
	}

	public String getDownsize() {
		return downsize;
	}

	public void setDownsize(String downsize) {
		this.downsize = downsize;
	}

	public String getDownversion() {
		return downversion;
	}

	public void setDownversion(String downversion) {
		this.downversion = downversion;
	}

	public String getDownsrc() {
		return downsrc;
	}

	public void setDownsrc(String downsrc) {
		this.downsrc = downsrc;
	}

	public String getFormattypes() {
		return formattypes;
	}

	public void setFormattypes(String formattypes) {
		this.formattypes = formattypes;
	}

	public String getOuttypes() {
		return outtypes;
	}

	public void setOuttypes(String outtypes) {
		this.outtypes = outtypes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAndroidsrc() {
		return androidsrc;
	}

	public void setAndroidsrc(String androidsrc) {
		this.androidsrc = androidsrc;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getBbsurl() {
		return bbsurl;
	}

	public void setBbsurl(String bbsurl) {
		this.bbsurl = bbsurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public String getBbsid() {
		return bbsid;
	}

	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}

	public String getBbscount() {
		return bbscount;
	}

	public void setBbscount(String bbscount) {
		this.bbscount = bbscount;
	}

	/**
	 * Builds a one-line dump of most fields but leaves out ly, videosrc and resourcesrc. Unset
	 * fields print as null, e.g. "News [contentid=null, bbsurl=null, title=A, ...]", and the
	 * separators after bbscount drop the space.
	 */
	@Override
	public String toString() {
		return "News [contentid=" + contentid + ", bbsurl=" + bbsurl
				+ ", title=" + title + ", date=" + date + ", desc=" + desc
				+ ", imgsrc=" + imgsrc + ", bbsid=" + bbsid + ", bbscount="
				+ bbscount + ",androidsrc=" + androidsrc + ",description="
				+ description + ",types=" + types + ",htmlsrc=" + htmlsrc
				+ ",linksrc=" + linksrc + ",picsrc=" + picsrc + ",downico="
				+ downico + ",downsize=" + downsize + ",downversion="
				+ downversion + ",downsrc=" + downsrc + ",formattypes="
				+ formattypes + ",outtypes=" + outtypes + "]";
	}

}
