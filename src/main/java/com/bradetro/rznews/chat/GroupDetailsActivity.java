/*
 * Opens a window with its title bar removed and no content view set, so it shows an empty window.
 */
package com.bradetro.rznews.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class GroupDetailsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
