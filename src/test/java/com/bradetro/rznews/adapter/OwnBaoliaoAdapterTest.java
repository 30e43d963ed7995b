/*
 * Binds three tips into a ListView through OwnBaoliaoAdapter and a Volley ImageLoader backed by an
 * LruCache, then reads rows back through getView. The tips have one, two and four photos. The
 * tests check the user line, the title, the body text, the icon URL, the photo strip and the sex
 * icon. They also check that a recycled row keeps only the photos of the tip it now shows.
 */
package com.bradetro.rznews.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradetro.rznews.R;
import com.bradetro.rznews.TestSupport;
import com.bradetro.rznews.bean.Baoliao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** README's example: a few tips bound into a ListView with Volley's ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class OwnBaoliaoAdapterTest {
	/**
	 * Built fresh in setUp for each test; every row is read from its adapter.
	 */
	private ListView list;

	private static Baoliao tip(String user, String nick, String sex, String... photos) {
		Baoliao bl = new Baoliao();
		bl.setUsername(user);
		bl.setNickname(nick);
		// A fixed time lets the user line be matched as exact text.
		bl.setTime("2026-12-13 10:00");
		bl.setTitle(user + "的爆料");
		bl.setContent("路口积水");
		bl.setUsersrc(TestSupport.server().baseUrl() + "/images/p1.png");
		bl.setSex(sex);
		// The varargs are copied into a resizable ArrayList for the bean.
		bl.setManypic(new ArrayList<String>(Arrays.asList(photos)));
		return bl;
	}

	@Before
	public void setUp() {
		TestSupport.reset();
		String photo = TestSupport.server().baseUrl() + "/images/p2.png";
		// Tip 0 has a nickname equal to its username, sex "女" and one photo. Tip 1 has a different
		// nickname, sex "1" and two photos. Tip 2 has sex "男" and four photos, which the test
		// below expects as three children of the strip.
		List<Baoliao> tips = Arrays.asList(
				tip("li", "li", "女", photo),
				tip("wang", "小王", "1", photo, photo),
				tip("zhao", "老赵", "男", photo, photo, photo, photo));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// LruCache without an overridden sizeOf counts each entry as 1, so this holds up to 20
		// bitmaps whatever their size.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		// The loader asks the cache before it queues a request and puts each decoded bitmap back
		// through putBitmap.
		ImageLoader loader = new ImageLoader(Volley.newRequestQueue(activity), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		list = new ListView(activity);
		list.setAdapter(new OwnBaoliaoAdapter(tips, activity, loader));
		// Setting the list as content view attaches it to the activity's window.
		activity.setContentView(list);
	}

	private View row(int position) {
		// A null convertView makes the adapter inflate a new row on every call.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int sexIcon(View row) {
		// getCreatedFromResId gives the resource id the drawable was made from, so the icon can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowsShowUserTitleIconAndPhotos() {
		View li = row(0);
		// When the nickname equals the username, only the username is shown before the newline and
		// the time.
		assertEquals("li\n2026-12-13 10:00", text(li, R.id.userName));
		assertEquals("li的爆料", text(li, R.id.news_title));
		assertEquals("路口积水", text(li, R.id.news_desc));
		assertEquals(TestSupport.server().baseUrl() + "/images/p1.png",
				((NetworkImageView) li.findViewById(R.id.userIcon)).getImageURL());
		LinearLayout photos = (LinearLayout) li.findViewById(R.id.news_img);
		assertEquals(1, photos.getChildCount());
		// A single photo is laid out to the full width of the strip.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, photos.getChildAt(0).getLayoutParams().width);

		View wang = row(1);
		// A different nickname is added after the username in brackets.
		assertEquals("wang (小王)\n2026-12-13 10:00", text(wang, R.id.userName));
		assertEquals(2, ((LinearLayout) wang.findViewById(R.id.news_img)).getChildCount());

		assertEquals(3, ((LinearLayout) row(2).findViewById(R.id.news_img)).getChildCount());
	}

	@Test
	public void sexIconIsWomanForNvOrOneElseMan() {
		// Both "女" and "1" give the woman icon; "男" gives the man icon.
		assertEquals(R.drawable.woman, sexIcon(row(0)));
		assertEquals(R.drawable.woman, sexIcon(row(1)));
		assertEquals(R.drawable.man, sexIcon(row(2)));
	}

	@Test
	public void recycledRowDropsThePreviousPhotos() {
		// The row built for the tip with four photos is handed back as convertView for the
		// one-photo tip, so the adapter must empty the strip rather than add to it.
		View recycled = list.getAdapter().getView(0, row(2), list);
		assertEquals(1, ((LinearLayout) recycled.findViewById(R.id.news_img)).getChildCount());
	}
}
