/*
 * Hosts each fixed-channel ListFragment in a plain FragmentActivity, waits for its adapter and
 * checks its rows against the stub server's data. Top news shows five items, and a tap starts
 * NewsActivity with that item and channel "16". A cache folder holding time.json and an entry file
 * is shown without fetching. A bad entry keeps the entries read before it. Each of eight fragments
 * fetches its own channel and writes time.json into its own numbered folder under
 * FileUtils.CACHEPATH.
 */
package com.bradetro.rznews.fragmemt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.rznews.NewsActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.TestSupport;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FixedChannelFragmentsTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** Hosts a fixed-channel list in a plain FragmentActivity, the way they are meant to be used. */
	static ListFragment host(ListFragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commit() is asynchronous, so the looper is then run for 100 ms to attach the fragment
		// and start its load.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		TestSupport.idleFor(100);
		return fragment;
	}

	static String firstTitle(final ListFragment fragment) {
		// The adapter is set only after the load posts its result to the main thread, so the
		// looper is run until it appears.
		TestSupport.idleUntil("the list", () -> fragment.getListAdapter() != null);
		ListAdapter adapter = fragment.getListAdapter();
		View row = adapter.getView(0, null, fragment.getListView());
		// Fixed-channel rows hold their title in R.id.name, not in the news-list ids.
		return ((TextView) row.findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void topNewsFetchesShowsAndOpensTheNews() {
		ListFragment fragment = host(new TopNewsFragment());
		// Rows run 五, 四 and so on, so position 1 below is the second item.
		assertEquals("头条新闻五", firstTitle(fragment));
		assertEquals(5, fragment.getListAdapter().getCount());
		ListView list = fragment.getListView();
		list.performItemClick(fragment.getListAdapter().getView(1, null, list), 1, 1);
		Intent intent = TestSupport.nextStarted();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("头条新闻四", ((News) intent.getSerializableExtra("news")).getTitle());
		// The channel number travels as the string extra "type".
		assertEquals("16", intent.getStringExtra("type"));
	}

	@Test
	public void aCachedCopyIsShownWithoutFetching() throws Exception {
		// The cache is written before the fragment is hosted. The id "1601" is both the entry
		// listed in time.json and the name of its file in folder "16".
		File folder = new File(FileUtils.CACHEPATH, "16");
		folder.mkdirs();
		write(new File(folder, "time.json"), "{\"time\":[\"1601\"]}");
		write(new File(folder, "1601.json"), "{\"contents\":[{\"contentid\":\"1601\",\"title\":\"缓存的头条\"}]}");
		ListFragment fragment = host(new TopNewsFragment());
		assertEquals("缓存的头条", firstTitle(fragment));
		// One row, not the server's five, shows that the cached copy was used.
		assertEquals(1, fragment.getListAdapter().getCount());
	}

	@Test
	public void aBadEntryKeepsTheEntriesReadBeforeIt() {
		// Entry 1701 of channel 17 is served with an empty contents array; reset() puts the
		// original file back.
		TestSupport.serverFile("app/10/17/1701.json", "{\"contents\":[]}");
		ListFragment fragment = host(new ImageNewsFragment());
		assertEquals("图览天下焦点", firstTitle(fragment));
		assertEquals(3, fragment.getListAdapter().getCount());
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void eachFetchesItsOwnChannelIntoItsOwnFolder() {
		// Each row holds a fragment, the channel folder it must write, and the title its first row
		// must show.
		Object[][] channels = {
				{ new TopNewsFragment(), "16", "头条新闻五" },
				{ new ImageNewsFragment(), "17", "图览天下焦点" },
				{ new BeijingNewsFragment(), "31", "本地新闻二" },
				{ new ChinaNewsFragment(), "43", "国内新闻二" },
				{ new DFNewsFragment(), "32", "地方新闻二" },
				{ new CMSNewsFragment(), "19", "CMS新闻二" },
				{ new Video1NewsFragment(), "20", "投票：市民建议" },
				{ new Video2NewsFragment(), "23", "视频：天气预报" } };
		for (Object[] channel : channels) {
			ListFragment fragment = host((ListFragment) channel[0]);
			assertEquals(channel[2], firstTitle(fragment));
			// The folder is named after the channel number, so each fragment's cache stays apart
			// from the others.
			assertTrue(new File(FileUtils.CACHEPATH + "/" + channel[1] + "/time.json").exists());
		}
	}
}
