/*
 * Drives the main screen's news list against the stub server, through MainActivityTestAccess.
 * Section 0 shows a two-header list with a focus pager, is cached to disk and is read back
 * offline. Taps open NewsContentComActivity, TvActivity or a video with the tapped row, and the
 * server counts one click for "b" plus the item id. Pull-to-refresh and load more are driven with
 * touch and scroll calls. A bad content file and a shorter time list show how the list reacts.
 */
package com.bradetro.rznews.fragmemt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.rznews.CustomListView;
import com.bradetro.rznews.MainActivity;
import com.bradetro.rznews.MainActivityTestAccess;
import com.bradetro.rznews.NewsContentComActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.TestSupport;
import com.bradetro.rznews.TvActivity;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCNewsFragmentTest {
	/**
	 * A fresh main screen for each test, so the section shown at the start is section 0.
	 */
	private MainActivity activity;
	/**
	 * The stub server's base URL, which is the prefix of every URL the rows carry.
	 */
	private String base;

	@Before
	public void setUp() {
		TestSupport.reset();
		base = TestSupport.server().baseUrl();
		activity = MainActivityTestAccess.start();
	}

	/** The list of the section shown, once its rows are in. */
	private CustomListView list() {
		// rows() waits until the adapter holds more than two entries, header rows included.
		return TestSupport.rows(activity, R.id.GroupList);
	}

	private static List<String> titles(CustomListView list) {
		return TestSupport.titles(list);
	}

	private static News tap(CustomListView list, int position) {
		TestSupport.clickRow(list, position);
		Intent intent = TestSupport.nextStarted();
		assertEquals(NewsContentComActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped news travels as the serializable extra "content".
		return (News) intent.getSerializableExtra("content");
	}

	/** Waits for the server to count one more click of bbsid than it had before the tap. */
	private static void clickRecorded(final String bbsid, final int before) {
		// The click is recorded off the main thread after the tap, so the count is polled; a count
		// that skips past before + 1 never matches and times out.
		TestSupport.idleUntil("click record of " + bbsid, () -> TestSupport.server().clicks(bbsid) == before + 1);
	}

	private static int clicks(String bbsid) {
		return TestSupport.server().clicks(bbsid);
	}

	@Test
	public void newsFetchedCachedNewestFirstWithFocusHeaderAndReadOffline() {
		CustomListView list = list();
		// The second header holds the focus pager and caption. With only one header, as in the
		// refresh test, the focus block is absent.
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals("国际要闻一", ((TextView) activity.findViewById(R.id.tv_pic_text)).getText().toString());
		View pictures = activity.findViewById(R.id.vp_image);
		View caption = (View) activity.findViewById(R.id.tv_pic_text).getParent();
		// The pager is 180 dp tall in pixels, for example 180 px at density 1.0 or 270 px at
		// density 1.5.
		assertEquals(Math.round(180 * activity.getResources().getDisplayMetrics().density), pictures.getHeight());
		assertTrue(pictures.getHeight() > caption.getHeight());
		// Newest first, with one row whose title is empty; with two headers, "国际大图" sits at
		// adapter position 4 and "国际双图" at position 6.
		List<String> rows = Arrays.asList("国际图文", "", "国际大图", "国际专题", "国际双图", "国际三图", "国际单图", "国际快讯");
		assertEquals(rows, titles(list));
		// The time list and the newest entry, 3013, are cached under the channel folder "30".
		assertTrue(new File(FileUtils.CACHEPATH + "/30/time.json").exists());
		assertTrue(new File(FileUtils.CACHEPATH + "/30/3013.json").exists());

		// a big-picture row loads its 32x24 image through the image cache, scaled up to the row's height
		final ImageView picture = (ImageView) list.getAdapter().getView(4, null, list).findViewById(R.id.news_item_img);
		// The view shows R.drawable.default_image until the load ends, so any other drawable means
		// the picture arrived.
		TestSupport.idleUntil("the picture",
				() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertTrue(bitmap.getHeight() > 24);
		// The width follows the height at 32:24, so for example a height of 48 gives 48 * 32 / 24
		// = 64.
		assertEquals(bitmap.getHeight() * 32 / 24, bitmap.getWidth());
		// The loaded image is also written to FileUtils.IMAGEPATH.
		assertTrue(new File(FileUtils.IMAGEPATH).list().length > 0);
		// a two-picture row loads its second picture too
		final ImageView second = (ImageView) list.getAdapter().getView(6, null, list).findViewById(R.id.news_item_img2);
		TestSupport.idleUntil("the second picture",
				() -> shadowOf(second.getDrawable()).getCreatedFromResId() != R.drawable.default_image);

		// With no network and no server, selecting section 0 again must rebuild the same rows from
		// the cache alone.
		TestSupport.network(false);
		TestSupport.server().stop();
		activity.selectItem(0);
		assertEquals(rows, titles(list()));
	}

	@Test
	public void tapOpensTheTappedRowWithAndWithoutHeader() {
		CustomListView list = list();
		int before = clicks("b3006");
		// Positions count both headers, so 2 is the first news row and 9 the last of the eight.
		assertEquals("国际图文", tap(list, 2).getTitle());
		clickRecorded("b3006", before);
		before = clicks("b3013");
		assertEquals("国际快讯", tap(list, 9).getTitle());
		clickRecorded("b3013", before);

		// This section's list has one header, so position 1 is its first row.
		activity.rselectItem(1);
		list = list();
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("头条新闻一", tap(list, 1).getTitle());
		before = clicks("b1605");
		assertEquals("头条新闻五", tap(list, 5).getTitle());
		clickRecorded("b1605", before);
	}

	@Test
	public void voteAndVideoTapsOpenTheTappedRow() {
		activity.selectItem(3);
		CustomListView list = list();
		int before = clicks("b2001");
		TestSupport.clickRow(list, 1);
		Intent vote = TestSupport.nextStarted();
		assertEquals(TvActivity.class.getName(), vote.getComponent().getClassName());
		// A vote row passes its linkid and page URL to TvActivity rather than a News object.
		assertEquals("2001", vote.getStringExtra("linkid"));
		assertEquals(base + "/pages/vote.html", vote.getStringExtra("url"));
		clickRecorded("b2001", before);
		// Position 6 is the sixth row after the header, carrying linkid "2006".
		TestSupport.clickRow(list, 6);
		assertEquals("2006", TestSupport.nextStarted().getStringExtra("linkid"));

		activity.selectItem(2);
		list = list();
		before = clicks("b2302");
		TestSupport.clickRow(list, 2);
		Intent video = TestSupport.nextStarted();
		assertEquals("视频：新闻联播", ((News) video.getSerializableExtra("content")).getTitle());
		// A video row passes the address of its file as "resourcesrc".
		assertEquals(base + "/videos/2302.mp4", video.getStringExtra("resourcesrc"));
		clickRecorded("b2302", before);
	}

	/** Pulls the list down from its first row, as a finger does, and waits for the refresh to end. */
	static void pull(CustomListView list) {
		// Event times come from uptimeMillis, the clock the main looper runs on.
		long t = SystemClock.uptimeMillis();
		// Touching 5 px below the last header puts the finger on the first row.
		int y = list.getChildAt(list.getHeaderViewsCount() - 1).getBottom() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Two moves, 195 px and 395 px down, then a release at the same point drag the list as far
		// as the refresh wait below needs.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + 195, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + 395, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + 395, 0));
		final TextView lastUpdated = (TextView) list.findViewById(R.id.head_lastUpdatedTextView);
		// The refresh counts as done once the header's last-updated text is filled in.
		TestSupport.idleUntil("the refresh", () -> lastUpdated.getText().length() > 0);
	}

	@Test
	public void aRefreshThatBringsTheFocusItemsAddsTheHeader() throws Exception {
		// The full time list is saved so that it can be served again after the first load.
		String full = new String(Files.readAllBytes(new File(TestSupport.server().dataDir(), "app/1/30/time.json").toPath()), "UTF-8");
		// Served with only these three entries, the list comes up with one header and no focus
		// block.
		TestSupport.serverFile("app/1/30/time.json", "{\"time\":[\"3013\",\"3012\",\"3011\"]}");
		activity.rselectItem(0);
		CustomListView list = list();
		assertEquals(1, list.getHeaderViewsCount());
		TestSupport.serverFile("app/1/30/time.json", full);
		pull(list);
		// The refresh brings the focus items back and adds their header, so position 2 is again
		// the first news row.
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals("国际图文", tap(list, 2).getTitle());
	}

	@Test
	public void aBadContentFileAfterGoodOnesLeavesAnEmptyList() {
		// Entry 1601, the last one in this channel's time list, is served as JSON that cannot be
		// parsed.
		TestSupport.serverFile("app/10/16/1601.json", "{");
		activity.rselectItem(1);
		// Run the looper to start the load, join its worker, then run the looper again to apply
		// what the worker posted.
		TestSupport.idleFor(100);
		TestSupport.waitForWorkers();
		TestSupport.idleFor(100);
		assertEquals(0, titles((CustomListView) activity.findViewById(R.id.GroupList)).size());
	}

	@Test
	public void theFocusPagerStopsWhenItsListIsReplaced() {
		list();
		// The pager belongs to section 0's focus block.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image);
		activity.selectItem(3);
		int at = pager.getCurrentItem();
		// After 7 s of looper time the page has not moved, so replacing the list stopped the
		// pager's advance.
		TestSupport.idleFor(7000);
		assertEquals(at, pager.getCurrentItem());
	}

	@Test
	public void pullToRefreshReloadsAndLoadMoreCompletes() {
		activity.rselectItem(1);
		final CustomListView list = list();
		assertEquals(5, titles(list).size());
		// the server drops one item
		TestSupport.serverFile("app/10/16/time.json", "{\"time\":[\"1605\",\"1603\",\"1602\",\"1601\"]}");

		pull(list);
		// The refreshed rows follow the new time list: 四 is gone and the order of the rest is
		// kept.
		assertEquals(Arrays.asList("头条新闻一", "头条新闻二", "头条新闻三", "头条新闻五"), titles(list));

		// scrolled to the end, the list comes to rest there
		final TextView more = (TextView) list.findViewById(R.id.load_more);
		// Scrolling 10000 px goes past the end. The idle scroll state then sets the footer to
		// "正在加载…" until the load ends and sets it back to "加载更多".
		list.scrollListBy(10000);
		TestSupport.idleFor(100);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("正在加载…", more.getText().toString());
		TestSupport.idleUntil("load more", () -> more.getText().toString().equals("加载更多"));
	}
}
