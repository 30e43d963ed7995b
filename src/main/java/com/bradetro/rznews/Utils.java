/*
 * Static helpers for push messaging: a log string kept in memory, the saved log read from the
 * "pushlog" preferences, and a lookup of the manifest's application meta-data by key.
 */
package com.bradetro.rznews;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送相关的工具：日志缓存与 manifest 中的 meta-data
 */
public class Utils {
	/**
	 * 推送日志的内存缓存
	 */
	public static String logStringCache = "";

	/**
	 * 读取保存的推送日志，没有时为 ""
	 */
	public static String getLogText(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pushlog", Context.MODE_PRIVATE);
		return sp.getString("log_text", "");
	}

	/**
	 * 读取 application 节点下的 meta-data，没有时为 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Stays null if the package lookup fails, if the application has no meta-data, or if the
		// key is absent.
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}
}
