/*
 * Shows the about_layout screen; back(View) ends the activity and does not use the view it is
 * given.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 关于我们
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
	}

	public void back(View v) {
		finish();
	}
}
