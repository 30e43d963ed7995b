/*
 * Shows the activity_share_sdk layout, and its back handler, wired from the layout, just finishes
 * the activity.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ShareSDKActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_sdk);
	}
	public void back(View v){
		finish();
	}
}
