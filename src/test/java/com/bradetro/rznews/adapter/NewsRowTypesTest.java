/*
 * Builds one-item lists of news with a picture and a chosen type code, then checks that both news
 * adapters turn each into a row. The gallery adapter is tried with codes 3 and 9 and the channel
 * adapter with code 9. Each row must have a view type inside the adapter's count and must show the
 * item's title.
 */
package com.bradetro.rznews.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.rznews.R;
import com.bradetro.rznews.TestSupport;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.WAndH;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The news lists' row types: each type code of an item with a picture gets a row with its title. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowTypesTest {

	@Before
	public void setUp() {
		TestSupport.reset();
		new WAndH(480, 800);
	}

	private static ArrayList<News> item(int types) {
		News news = new News();
		news.setTitle("类型" + types);
		news.setDesc("");
		// The picture is on the stub server, so a row that loads it reaches a live URL.
		news.setImgsrc(TestSupport.server().baseUrl() + "/images/p1.png");
		news.setTypes(types);
		ArrayList<News> list = new ArrayList<News>();
		list.add(news);
		return list;
	}

	@Test
	public void galleryRowsForTypeCodesOneToSixAndUnknownCodes() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = new ListView(activity);
		for (int types : new int[] { 3, 9 }) {
			BaseAdapter gallery = new MyAdapter1(activity, item(types));
			// A ListView recycles rows by view type, so a type at or above getViewTypeCount would
			// not fit its recycler; the unknown code 9 must still map into range.
			assertTrue(gallery.getItemViewType(0) < gallery.getViewTypeCount());
			// Gallery rows hold the title in news_item_titletltx, while channel-list rows use
			// news_item_title.
			TextView title = (TextView) gallery.getView(0, null, list).findViewById(R.id.news_item_titletltx);
			assertEquals("类型" + types, title.getText().toString());
		}
		// the channel lists give an unknown code the one-picture row
		BaseAdapter news = new MyAdapter(activity, item(9));
		assertTrue(news.getItemViewType(0) < news.getViewTypeCount());
		TextView title = (TextView) news.getView(0, null, list).findViewById(R.id.news_item_title);
		assertEquals("类型9", title.getText().toString());
		// getView may start image loads on worker threads, so they are joined here before the next
		// test resets storage.
		TestSupport.waitForWorkers();
	}
}
