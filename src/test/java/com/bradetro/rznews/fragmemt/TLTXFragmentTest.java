/*
 * Tests the gallery list that the right menu's third entry opens, under Robolectric, against the
 * test server and cache that TestSupport provides. Each test gets a fresh MainActivity after
 * TestSupport.reset, and gallery() opens the list and returns it once its rows are loaded. The
 * tests cover the first fetch with its carousel header, a pull-to-refresh that reloads from a
 * changed index, reading the cache when the server is stopped or the network is off, and clicks
 * that start TvActivity or PictureActivity.
 */
package com.bradetro.rznews.fragmemt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bradetro.rznews.CustomListView;
import com.bradetro.rznews.MainActivity;
import com.bradetro.rznews.MainActivityTestAccess;
import com.bradetro.rznews.PictureActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.TestSupport;
import com.bradetro.rznews.TvActivity;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TLTXFragmentTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		activity = MainActivityTestAccess.start();
	}

	/** Opens 图览天下 from the right menu and returns its list once the rows are in. */
	private CustomListView gallery() {
		activity.rselectItem(2);
		return TestSupport.rows(activity, R.id.TltxList);
	}

	private static List<String> titles(CustomListView list) {
		return TestSupport.titles(list);
	}

	/**
	 * The titles in the order the list must show them after a normal fetch. The refresh test
	 * expects only the last two of them.
	 */
	private static final List<String> ROWS = Arrays.asList("图集：城市夜景", "图集：海边日出", "视频：港口纪实");

	@Test
	public void galleryListFetchedNewestFirstWithCarousel() {
		CustomListView list = gallery();
		assertEquals(ROWS, titles(list));
		// The list must have two headers after the first load. The refresh test checks the same
		// count, so a reload must not add a second carousel.
		assertEquals(2, list.getHeaderViewsCount());
		// The fetched index is written under folder 17 of FileUtils.CACHEPATH, and the offline
		// test reads the rows back from this cache.
		assertTrue(new File(FileUtils.CACHEPATH + "/17/time.json").exists());
		// the carousel shows the "-1" focus item
		ViewPager pager = (ViewPager) list.findViewById(R.id.vp_image);
		// A click on the first carousel page starts an activity whose "content" extra is the
		// serialized News item for that page.
		pager.getChildAt(0).performClick();
		assertEquals("图览天下焦点", ((News) TestSupport.nextStarted().getSerializableExtra("content")).getTitle());
	}

	@Test
	public void pullToRefreshFetchesAgainKeepingOneCarousel() {
		CustomListView list = gallery();
		// The new index lists "-1", "1703" and "1702". ROWS.subList(1, 3) keeps indices 1 and 2,
		// so after the pull only 图集：海边日出 and 视频：港口纪实 may remain. This shows the list is rebuilt
		// from the new index and not appended to.
		TestSupport.serverFile("app/10/17/time.json", "{\"time\":[\"-1\",\"1703\",\"1702\"]}");
		GCNewsFragmentTest.pull(list);
		assertEquals(ROWS.subList(1, 3), titles(list));
		assertEquals(2, list.getHeaderViewsCount());
	}

	@Test
	public void serverDownOrOfflineReadsTheCache() {
		gallery();
		// The first fetch must finish writing its cache before the server stops, or the cached
		// read below could find no file.
		TestSupport.waitForWorkers();
		TestSupport.server().stop();
		assertEquals(ROWS, titles(gallery()));
		TestSupport.network(false);
		assertEquals(ROWS, titles(gallery()));
	}

	@Test
	public void videoItemOpensThePlayerAndPictureSetPagesWithCaptions() {
		CustomListView list = gallery();
		// Positions count the two headers, so position 2 is ROWS[0] (图集：城市夜景) and position 4 is
		// ROWS[2], the video row.
		TestSupport.clickRow(list, 4);
		Intent video = TestSupport.nextStarted();
		assertEquals(TvActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(TestSupport.server().baseUrl() + "/pages/video1703.html", video.getStringExtra("url"));

		TestSupport.clickRow(list, 2);
		Intent pictures = TestSupport.nextStarted();
		assertEquals(PictureActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals("图集：城市夜景", pictures.getStringExtra("newsname"));

		// The activity is built from the captured intent, so it receives the same "newsname" and
		// other extras.
		PictureActivity activity = Robolectric.buildActivity(PictureActivity.class, pictures).setup().get();
		TextView count = (TextView) activity.findViewById(R.id.pic_textview);
		TextView caption = (TextView) activity.findViewById(R.id.pic_desc);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pic_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The counter shows page index plus one over the page count. For example,
		// setCurrentItem(1) gives "2/3". On the last page the caption is the set's title instead
		// of a picture caption.
		assertEquals("1/3", count.getText().toString());
		assertEquals("华灯初上。", caption.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("2/3", count.getText().toString());
		assertEquals("老街灯火。", caption.getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3/3", count.getText().toString());
		assertEquals("图集：城市夜景", caption.getText().toString());
	}
}
