/*
 * Drives FirstActivity until it starts MainActivity. It checks the three channel lists passed as
 * extras (channel, vote and bdservice), the channel cache the activity writes and the ad it shows.
 * The splash helper keeps the built activity in a field, so tests can inspect it after the
 * MainActivity Intent appears. Other tests change the server's ad file, turn the network off or
 * stop the server, which makes the splash read channel.json from FileUtils.CACHEPATH instead.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	/**
	 * Cached channel file with one news channel and empty video and local lists. Tests look for
	 * its channel name to tell cached data from server data.
	 */
	private static final String CACHED = "{\"news\":[{\"cid\":\"9\",\"itemname\":\"缓存频道\",\"itemurl\":\"u/\","
			+ "\"outlink\":\"\"}],\"videos\":[],\"local\":[]}";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private FirstActivity activity;

	/** Runs the splash until it opens MainActivity, and returns that intent. */
	private Intent splash() {
		activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// A one-element array lets the lambda store the Intent it finds, because a lambda can only
		// capture effectively final locals.
		final Intent[] started = new Intent[1];
		// Polls in 500 ms idle steps until some Intent has been started. The string names what is
		// being awaited.
		TestSupport.idleUntil("MainActivity", () -> {
			TestSupport.idleFor(500);
			started[0] = TestSupport.nextStarted();
			return started[0] != null;
		});
		return started[0];
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Channel> list(Intent intent, String key) {
		return (ArrayList<Channel>) intent.getSerializableExtra(key);
	}

	private static void cacheChannels() throws Exception {
		// The cache folder may not exist yet, so it is made first. The file name is the same one
		// the splash test reads back.
		new File(FileUtils.CACHEPATH).mkdirs();
		FileOutputStream out = new FileOutputStream(FileUtils.CACHEPATH + "/channel.json");
		out.write(CACHED.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void splashFetchesChannelsShowsAdAndOpensMain() {
		Intent main = splash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("国际", list(main, "channel").get(0).getItemname());
		assertEquals(3, list(main, "channel").size());
		assertEquals("投票", list(main, "vote").get(0).getItemname());
		assertEquals("视频", list(main, "vote").get(1).getItemname());
		assertEquals("本地新闻", list(main, "bdservice").get(0).getItemname());
		// The splash finishes itself once it has opened MainActivity.
		assertTrue(activity.isFinishing());
		// After a fetch from the server, the cache file holds the server's channels. This is
		// checked by a channel name that appears in the server list but not in CACHED.
		assertTrue(FileUtils.readFile(FileUtils.CACHEPATH + "/channel.json").contains("图览天下"));

		// the ad shown is the second entry of ad.json; a tap opens its link
		activity.findViewById(R.id.logo).performClick();
		Intent ad = TestSupport.nextStarted();
		assertEquals(TestSupport.server().baseUrl() + "/pages/ad2.html", ad.getDataString());
	}

	@Test
	public void adThatFailsToParseIsNoAdAndATapDoesNothing() {
		// Replaces ad.json on the server with an entry the app cannot use, so no ad link is set
		// and a tap on the logo starts nothing.
		TestSupport.serverFile("app/ad.json", "{\"ad\":[{\"adimgsrc\":\"x\",\"link\":\"y\"}]}");
		splash();
		activity.findViewById(R.id.logo).performClick();
		assertNull(TestSupport.nextStarted());
	}

	@Test
	public void offlineReadsCachedChannels() throws Exception {
		cacheChannels();
		// With the network off, the splash falls back to CACHED. The vote list is empty because
		// the cached lists other than news are empty.
		TestSupport.network(false);
		Intent main = splash();
		assertEquals("缓存频道", list(main, "channel").get(0).getItemname());
		assertEquals(0, list(main, "vote").size());
	}

	@Test
	public void serverDownFallsBackToCache() throws Exception {
		cacheChannels();
		// Stopping the server makes the fetch fail while the network stays on, which also sends
		// the splash to the cache.
		TestSupport.server().stop();
		Intent main = splash();
		assertEquals("缓存频道", list(main, "channel").get(0).getItemname());
	}
}
