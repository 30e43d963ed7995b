package com.bradetro.rznews.utils;

public class UrlUtils {

	//头条
	public static final String TOP = "http://203.0.113.10:8080/app/10/16/";
	//图集
	public static final String IMAGE = "http://203.0.113.10:8080/app/10/17/";
	//图集的底部广告
	public static final String IMAGEBASE = "http://203.0.113.10:8080/app/1/17/";
	//本地
	public static final String BEIJING = "http://203.0.113.10:8080/app/10/31/";
	//国内
	public static final String CHINA = "http://203.0.113.10:8080/app/1/43/";
	//国际
	public static final String GC = "http://203.0.113.10:8080/app/1/30/";
	public static final String DF = "http://203.0.113.10:8080/app/1/32/";
	//视频1
	public static final String VIDEO1 = "http://203.0.113.10:8080/app/10/20/";
	//视频2
	public static final String VIDEO2 = "http://203.0.113.10:8080/app/10/23/";
	//cms地址
	public static final String CMS = "http://203.0.113.20:8081/linfenapp/43/71/";
}
