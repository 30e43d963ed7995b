/*
 * Builds each endpoint URL by appending a fixed path to one of two base addresses, each read from
 * a system property with a built-in default. LOGIN ends with "method=", so callers append a method
 * name to it.
 */
package com.bradetro.rznews.utils;

public class UrlUtils {

	//应用服务器与cms服务器地址，可由系统属性 rznews.server / rznews.cms 指定
	public static final String SERVER = System.getProperty("rznews.server", "http://203.0.113.10:8080");
	/**
	 * Like SERVER, this is read once at class load, so the property must be set before any
	 * constant here is first used, and later changes are ignored.
	 */
	public static final String CMSSERVER = System.getProperty("rznews.cms", "http://203.0.113.20:8081");
	//频道列表
	public static final String CHANNEL = SERVER + "/app/channel.json";
	//启动页广告
	public static final String AD = SERVER + "/app/ad.json";
	//用户服务，后接 method 名
	public static final String LOGIN = SERVER + "/rizhao/login.do?method=";
	//注册与修改信息
	public static final String REGIST = SERVER + "/rizhao/RegServlet";
	//升级页图片
	public static final String ANZHUO = SERVER + "/rizhao/styles/images/index/anzhuo.bmp";
	//头条
	public static final String TOP = SERVER + "/app/10/16/";
	//图集
	public static final String IMAGE = SERVER + "/app/10/17/";
	//图集的底部广告
	public static final String IMAGEBASE = SERVER + "/app/1/17/";
	//本地
	public static final String BEIJING = SERVER + "/app/10/31/";
	//国内
	public static final String CHINA = SERVER + "/app/1/43/";
	//国际
	public static final String GC = SERVER + "/app/1/30/";
	/**
	 * Like the channel paths around it, this ends in a slash, so a name can be appended without
	 * adding a separator.
	 */
	public static final String DF = SERVER + "/app/1/32/";
	//视频1
	public static final String VIDEO1 = SERVER + "/app/10/20/";
	//视频2
	public static final String VIDEO2 = SERVER + "/app/10/23/";
	//cms地址
	public static final String CMS = CMSSERVER + "/linfenapp/43/71/";
}
