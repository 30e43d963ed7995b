/*
 * Reads and writes settings in one private SharedPreferences file named by SP_NAME, and every
 * accessor opens it through getSP. The caller supplies the key each time, so a method's second
 * parameter is the key, not the value, and a getter must be given the same key its setter used.
 * Setters commit synchronously and discard the result. When a key is absent, getters return a
 * fixed default: false for booleans, null for strings, and 1 for the two int settings.
 */
package com.bradetro.rznews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SPUtils {
	
	/**
	 * Changing this name points every accessor at a new, empty file, so all settings would read as
	 * their defaults.
	 */
	public static final String SP_NAME = "config_woodo";

	public static SharedPreferences getSP(Context context){
		// MODE_PRIVATE limits the file to this app's own user id.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取SP数据 ---boolean
	 * 
	 * 
	 */
	public static boolean get(Context context, String pname) {
		SharedPreferences sp = getSP(context);
		// Reading a key that was stored with another type, for example through setTag, throws
		// ClassCastException instead of returning false.
		return sp.getBoolean(pname, false);
	}

	/**
	 * 设置SP数据 ---boolean
	 * 
	 * 
	 */
	public static void set(Context context, String pname, boolean pvalue) {
		SharedPreferences sp = getSP(context);

		Editor editor = sp.edit();

		editor.putBoolean(pname, pvalue);
		// commit writes to disk on the calling thread before returning, and its success flag is
		// ignored.
		editor.commit();
	}

	/**
	 * 获取SP数据 --- 用户名
	 * 
	 */
	public static String getUser(Context context, String userName) {
		SharedPreferences sharedPreferences = getSP(context);
		// null, not an empty string, means nothing has been saved under this key.
		return sharedPreferences.getString(userName, null);
	}

	/**
	 * 保存SP数据 ---用户名
	 * 
	 */
	public static void setUser(Context context, String userName, String value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putString(userName, value);
		editor.commit();
	}

	/**
	 * 获取SP数据 --- 用户ID
	 * 
	 */
	public static String getUserID(Context context, String userID) {
		SharedPreferences sharedPreferences = getSP(context);
		// Every getter reads the same file, so a key shared with another setter returns whatever
		// that setter stored.
		return  sharedPreferences.getString(userID, null);
	}

	/**
	 * 保存SP数据 ---用户ID
	 * 
	 */
	public static void setUserID(Context context, String userID, String value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putString(userID, value);
		editor.commit();
	}

	/**
	 * 获取SP数据 ---密码
	 */
	public static String getPass(Context context, String password) {
		SharedPreferences sharedPreferences = getSP(context);
		// Returns the string exactly as setPass stored it, or null when the key is absent.
		return sharedPreferences.getString(password, null);
	}

	/**
	 * 保存SP数据 ---密码
	 * 
	 */
	public static void setPass(Context context, String password, String value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putString(password, value);
		editor.commit();
	}
	/**
	 * 获取SP数据 ---环信
	 */
	public static String getHuanxin(Context context, String huanxin) {
		SharedPreferences sharedPreferences = getSP(context);
		return sharedPreferences.getString(huanxin, null);
	}

	/**
	 * 保存SP数据 ---环信
	 * 
	 */
	public static void setHuanxin(Context context, String password, String huanxin) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		// Here the parameter named password is the key and huanxin is the value, so the key passed
		// to getHuanxin must equal this first string argument.
		editor.putString(password, huanxin);
		editor.commit();
	}

	/**
	 * 获取SP数据 --- 城市
	 * 
	 */
	public static String getCity(Context context, String cityName) {
		SharedPreferences sharedPreferences = getSP(context);
		return sharedPreferences.getString(cityName, null);
	}

	/**
	 * 保存SP数据 --- 城市
	 * 
	 */
	public static void setCity(Context context, String cityName, String value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putString(cityName, value);
		editor.commit();
	}
	
	
	
	
	
	
	
	
	
	
	
	

	/**
	 * 获取SP数据 --- 位置
	 * 
	 */
	public static String getLocate(Context context, String locate) {
		SharedPreferences sp = getSP(context);
		return sp.getString(locate, null);
	}

	/**
	 * 保存SP数据 --- 位置
	 * 
	 */
	public static void setLocate(Context context, String locate, String value) {
		SharedPreferences sp = getSP(context);
		Editor editor = sp.edit();
		// Location, latitude and longitude sit under separate keys and are written in separate
		// commits, so a reader can see one updated before the others.
		editor.putString(locate, value);
		editor.commit();
	}
	
	/**
	 * 获取SP数据 --- 纬度
	 * 
	 */
	public static String getLatitude(Context context, String latitude) {
		SharedPreferences sp = getSP(context);
		// Coordinates come back as the stored strings, unparsed, or null when absent.
		return sp.getString(latitude, null);
	}
	
	/**
	 * 获取SP数据 --- 经度
	 * 
	 */
	public static String getLongitude(Context context, String longitude) {
		SharedPreferences sp = getSP(context);
		return sp.getString(longitude, null);
	}
	
	/**
	 * 保存SP数据 --- 纬度
	 * 
	 */
	public static void setLatitude(Context context, String latitude, String value) {
		SharedPreferences sp = getSP(context);
		Editor editor = sp.edit();
		editor.putString(latitude, value);
		editor.commit();
	}
	
	/**
	 * 保存SP数据 --- 经度
	 * 
	 */
	public static void setLongitude(Context context, String longitude, String value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putString(longitude, value);
		editor.commit();
	}
	
	
	
	
	
	
	/**
	 * 保存SP数据 --- 时间
	 * 
	 */
	public static void setTime(Context context, String time, String value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		// The value is an opaque string, and nothing here parses or checks it.
		editor.putString(time, value);
		editor.commit();
	}
	/**
	 * 获取SP数据 --- 时间
	 * 
	 */
	public static String getTime(Context context, String time) {
		SharedPreferences sharedPreferences = getSP(context);
		return sharedPreferences.getString(time, null);
	}
	
	
	
	
	
	
	
	/**
	 * 保存SP数据 --- 模式tag
	 * 
	 */
	public static void setTag(Context context, String tag,int value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		// putInt stores an int, so this key must be read back with getTag, not with a string or
		// boolean getter.
		editor.putInt(tag, value);
		editor.commit();
	}
	/**
	 * 获取SP数据 --- 模式tag
	 * 
	 */
	public static int getTag(Context context, String tag) {
		SharedPreferences sharedPreferences = getSP(context);
		// Defaults to 1 when unset, so a fresh install reads mode 1 rather than 0.
		return sharedPreferences.getInt(tag, 1);
	}

	//保存字体大小
	public static void setFont(Context context, String font,int value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putInt(font, value);
		editor.commit();
	}
	/**
	 * 获取SP数据 --- 字体
	 * 
	 */
	public static int getFont(Context context, String font) {
		SharedPreferences sharedPreferences = getSP(context);
		// Uses the same default of 1 as getTag; what each font value means is left to callers.
		return sharedPreferences.getInt(font, 1);
	}
	
	
	//新闻推送开关
	
	public static void setNews_push(Context context,String news_push,boolean value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(news_push,value);
		editor.commit();
	}
	
	public static boolean getNews_push(Context context, String news_push) {
		SharedPreferences sharedPreferences = getSP(context);
		// The push switch reads as false until it is first saved.
		return sharedPreferences.getBoolean(news_push,false);
	}
	
	
	
	//日夜模式开关
	public static void setDay_night(Context context,String day_night, boolean value) {
		SharedPreferences sharedPreferences = getSP(context);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(day_night, value);
		editor.commit();
	}
	public static boolean getDay_night(Context context, String day_night) {
		SharedPreferences sharedPreferences = getSP(context);
		// Reads false until a value is first saved.
		return sharedPreferences.getBoolean(day_night, false);
	}
}
