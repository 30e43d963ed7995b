/*
 * Follows rows of MainActivity sections into NewsContentComActivity, and from there into
 * PlActivity and VideoActivity. tapRow starts MainActivity, picks a section, clicks a row and
 * returns the Intent that click started, which each test hands to Robolectric.buildActivity. base
 * holds the server address, so the expected page and video URLs can be built from it. The comment
 * tests wait on background work through TestSupport before reading the list.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class NewsContentComActivityTest {
	private String base;

	@Before
	public void setUp() {
		TestSupport.reset();
		// Read after reset, so it matches the server this test uses.
		base = TestSupport.server().baseUrl();
	}

	/** Taps a row of a MainActivity section and returns the screen that the tap opens. */
	private static Intent tapRow(int section, int position) {
		MainActivity main = MainActivityTest.start(TestSupport.channels("local"));
		main.selectItem(section);
		TestSupport.clickRow(TestSupport.rows(main, R.id.GroupList), position);
		return TestSupport.nextStarted();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void articleShowsAndItsCommentsList() {
		NewsContentComActivity article = Robolectric.buildActivity(NewsContentComActivity.class, tapRow(0, 2))
				.setup().get();
		assertEquals("国际", text(article, R.id.content_channel));
		assertEquals("国际图文", text(article, R.id.content_title));
		assertEquals("2026-12-14 08:06", text(article, R.id.content_time));
		WebView page = (WebView) article.findViewById(R.id.webview);
		// getLastLoadedUrl shows which page the WebView was told to load.
		assertEquals(base + "/app/1/30/3006.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, article.findViewById(R.id.play_video).getVisibility());

		article.findViewById(R.id.btPL).performClick();
		Intent comments = TestSupport.nextStarted();
		// The comments Intent carries the article's link id under the key linkId.
		assertEquals("b3006", comments.getStringExtra("linkId"));
		final PlActivity pl = Robolectric.buildActivity(PlActivity.class, comments).setup().get();
		final ListView list = (ListView) pl.findViewById(R.id.pl_listview);
		// The adapter is only set once comments arrive from background work, so the test waits
		// until it is not null.
		TestSupport.idleUntil("comments", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("zhao", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		assertEquals("图很清楚", ((TextView) row.findViewById(R.id.pl_content)).getText().toString());
		// pl_more hides once comments are shown. With no comments it stays visible, as the next
		// test checks.
		assertEquals(View.GONE, pl.findViewById(R.id.pl_more).getVisibility());

		article.findViewById(R.id.btn_newscontent_back).performClick();
		assertTrue(article.isFinishing());
	}

	@Test
	public void noCommentsKeepsTheLoadingText() {
		Intent intent = new Intent().putExtra("linkId", "b3013");
		PlActivity pl = Robolectric.buildActivity(PlActivity.class, intent).setup().get();
		// The first wait covers the thread that PlActivity starts during setup.
		TestSupport.waitForWorkers();
		// then the request that the waited thread started, so its answer is in before the check
		TestSupport.waitForWorkers();
		TestSupport.idleFor(100);
		assertEquals(View.VISIBLE, pl.findViewById(R.id.pl_more).getVisibility());
		// No adapter is set when the answer holds no comments.
		assertNull(((ListView) pl.findViewById(R.id.pl_listview)).getAdapter());
	}

	@Test
	public void videoItemPlaysItsSource() {
		// Section 2, row 1 is a video item, so the play button must be visible.
		NewsContentComActivity article = Robolectric.buildActivity(NewsContentComActivity.class, tapRow(2, 1))
				.setup().get();
		View play = article.findViewById(R.id.play_video);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Intent intent = TestSupport.nextStarted();
		assertEquals(base + "/videos/2301.mp4", intent.getStringExtra("videosrc"));

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		VideoView view = (VideoView) video.findViewById(R.id.buffer);
		assertEquals(base + "/videos/2301.mp4", view.getVideoURI().toString());
		View progress = video.findViewById(R.id.probar);
		// onInfo is called directly with a null player. Buffering end starts playback and hides
		// the progress bar, and buffering start reverses both.
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertTrue(view.isPlaying());
		assertEquals(View.GONE, progress.getVisibility());
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(false, view.isPlaying());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// An error finishes the screen and sets the result to RESULT_OK.
		video.onError(null, 1, 0);
		assertTrue(video.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
	}
}
