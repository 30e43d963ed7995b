package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bradetro.rznews.bean.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void splashFetchesChannelsAndOpensMain() {
		final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		final Intent[] started = new Intent[1];
		TestSupport.idleUntil("MainActivity", () -> {
			TestSupport.idleFor(500);
			started[0] = TestSupport.nextStarted();
			return started[0] != null;
		});
		ArrayList<Channel> news = (ArrayList<Channel>) started[0].getSerializableExtra("channel");
		assertEquals(3, news.size());
		assertNotNull(activity);
	}
}
