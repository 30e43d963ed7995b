/*
 * Keeps the chosen theme's resource id under "skin" in the "skin" preferences. BaseActivity reads
 * it at creation, and toggleSkins switches between the day and night themes.
 */
package com.bradetro.rznews.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradetro.rznews.R;

/**
 * 皮肤设置：在 SharedPreferences 中保存当前的主题
 */
public class SkinSettingManager {
	private SharedPreferences sp;

	public SkinSettingManager(Context context) {
		sp = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	/**
	 * 当前保存的主题，默认日间
	 */
	public int getSkin() {
		return sp.getInt("skin", R.style.normalTheme);
	}

	/**
	 * 日间与夜间互换，保存并返回新的主题
	 */
	public int toggleSkins() {
		int skin = getSkin() == R.style.nightTheme ? R.style.normalTheme : R.style.nightTheme;
		// commit writes synchronously, so an activity recreated straight afterwards reads the new
		// theme.
		sp.edit().putInt("skin", skin).commit();
		return skin;
	}
}
