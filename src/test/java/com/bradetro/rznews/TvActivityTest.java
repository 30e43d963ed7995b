package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static Intent voteItem() {
		MainActivity main = MainActivityTest.start(TestSupport.channels("local"));
		main.selectItem(3);
		// The position counts header rows, as clickRow passes it straight to performItemClick.
		TestSupport.clickRow(TestSupport.rows(main, R.id.GroupList), 1);
		return TestSupport.nextStarted();
	}

	private static void tapVoteLink(TvActivity tv) {
		WebView web = (WebView) tv.findViewById(R.id.mweb);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://vote/");
	}

	@Test
	public void voteLinkPostsTheVoteWhenLoggedIn() {
		Intent intent = voteItem();
		// The preference is written before TvActivity is built, so the activity sees it when it
		// starts; commit() writes it at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("WL", 0).edit()
				.putString("username", "zhang").commit();
		TvActivity tv = Robolectric.buildActivity(TvActivity.class, intent).setup().get();
		WebView web = (WebView) tv.findViewById(R.id.mweb);
		assertEquals(TestSupport.server().baseUrl() + "/pages/vote.html", shadowOf(web).getLastLoadedUrl());
		tapVoteLink(tv);
		// The stored username and the item's linkid "2001" go into the page's PostVote call, and
		// no other screen starts.
		assertEquals("javascript:PostVote('zhang','2001')", shadowOf(web).getLastLoadedUrl());
		assertNull(TestSupport.nextStarted());
		// any other link of the page opens in the page
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				TestSupport.server().baseUrl() + "/pages/ad1.html"));
	}

	@Test
	public void voteLinkOpensLoginWhenLoggedOut() {
		TvActivity tv = Robolectric.buildActivity(TvActivity.class, voteItem()).setup().get();
		tapVoteLink(tv);
		// With no username stored, the same link opens MoreMailActivity instead.
		assertEquals(MoreMailActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}
}
