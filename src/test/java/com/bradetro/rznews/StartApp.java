package com.bradetro.rznews;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as Android does, from the launcher FirstActivity, against the stub
 * server, follows it into MainActivity and prints what the main screen shows. Left out of the
 * default test run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		TestSupport.reset();
		// Printed so that requests in the output can be matched to this server.
		System.out.println("stub server: " + TestSupport.server().baseUrl());
		Robolectric.buildActivity(FirstActivity.class).setup();
		final Intent[] main = new Intent[1];
		// The splash runs on timers, so time advances in 500 ms steps until it starts
		// MainActivity.
		TestSupport.idleUntil("the splash to open MainActivity", () -> {
			TestSupport.idleFor(500);
			main[0] = TestSupport.nextStarted();
			return main[0] != null;
		});
		// The started intent is only recorded, so MainActivity is built from it here.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
		CustomListView list = TestSupport.rows(activity, R.id.GroupList);
		System.out.println("section: " + ((TextView) activity.findViewById(R.id.menutitle)).getText());
		System.out.println("channel: " + ((TextView) activity.findViewById(R.id.ermenutitle)).getText());
		TextView focus = (TextView) activity.findViewById(R.id.tv_pic_text);
		// Not every channel shows a focus picture, so this view can be missing.
		if (focus != null) {
			System.out.println("focus:   " + focus.getText());
		}
		for (String title : TestSupport.titles(list)) {
			System.out.println("row:     " + title);
		}
	}
}
