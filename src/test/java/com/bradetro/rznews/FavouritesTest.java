/*
 * Covers the favourites flow. A news item opened from TopNewsFragment is saved in NewsActivity.
 * CollectActivity then lists it, opens it again through the row dialog's look button and removes
 * it through the delete button, after which the empty message shows. The saved item survives into
 * a CollectActivity built afresh, so favourites persist between activity instances. A second test
 * opens CollectActivity with nothing saved.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.fragmemt.FixedChannelFragmentsTestAccess;
import com.bradetro.rznews.fragmemt.TopNewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/**
	 * Expected text of R.id.text when nothing is saved. The leading tabs are included, so the
	 * comparison is exact.
	 */
	private static final String EMPTY = "\t\t收藏夹空空如也~~,去收藏吧...";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void collectListLookAndDelete() {
		// hostAndLoad gives a loaded top news list. Its first row is the item that is saved later.
		ListFragment top = FixedChannelFragmentsTestAccess.hostAndLoad(new TopNewsFragment());
		ListView topList = top.getListView();
		topList.performItemClick(row(topList, 0), 0, 0);
		// The Intent from the row click carries the news item into NewsActivity.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, TestSupport.nextStarted()).setup().get();
		assertEquals("头条新闻五", text(news, R.id.detail_title));
		assertEquals("2026-12-08 08:05", text(news, R.id.detail_time));
		assertEquals("本站", text(news, R.id.detail_source));
		assertEquals("头条新闻五的正文。", text(news, R.id.detail_content));
		news.findViewById(R.id.edit).performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		// A second tap on the same item gives a different toast, and the list count of 1 below
		// confirms that no duplicate was added.
		news.findViewById(R.id.edit).performClick();
		assertEquals("已在收藏夹中", ShadowToast.getTextOfLatestToast());

		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.collectlist);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("头条新闻五", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
		assertEquals("2026-12-08 08:05", ((TextView) row(list, 0).findViewById(R.id.time)).getText().toString());

		list.performItemClick(row(list, 0), 0, 0);
		// The row click opens a dialog. getLatestDialog fetches it so its look and del buttons can
		// be pressed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.look).performClick();
		Intent look = TestSupport.nextStarted();
		assertEquals(NewsActivity.class.getName(), look.getComponent().getClassName());
		// The look Intent holds the News object as a serializable extra named news.
		assertEquals("头条新闻五", ((News) look.getSerializableExtra("news")).getTitle());

		dialog.findViewById(R.id.del).performClick();
		assertEquals("已取消收藏!", ShadowToast.getTextOfLatestToast());
		// Deleting updates the adapter of the list already on screen and swaps in the empty
		// message, without building a new CollectActivity.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(EMPTY, text(collect, R.id.text));
	}

	@Test
	public void noFavouritesShowsTheEmptyMessage() {
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		assertEquals(EMPTY, text(collect, R.id.text));
		assertEquals(0, ((ListView) collect.findViewById(R.id.collectlist)).getAdapter().getCount());
	}
}
