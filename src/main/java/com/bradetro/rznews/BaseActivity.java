/*
 * Activities that extend this take the theme saved by SkinSettingManager. setTheme runs before
 * super.onCreate, so any views inflated afterwards use that theme.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.os.Bundle;

import com.bradetro.rznews.utils.SkinSettingManager;

/**
 * 使用保存的皮肤（日间/夜间）的 Activity
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(new SkinSettingManager(this).getSkin());
		super.onCreate(savedInstanceState);
	}
}
