/*
 * Tests MainActivity's two slide menus, the back key, and the start helpers that other test
 * classes share. start builds the Intent the way the splash does: the news, vote and bdservice
 * lists go in as extras, and the screen size goes to WAndH. It keeps the controller in a static
 * field, so a test can recreate the last activity it started. The left menu picks a section or
 * opens another screen, and the right menu picks a channel. Helpers read the fragment in
 * R.id.content and the first row of R.id.GroupList after letting queued work run.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.fragmemt.BdServicesFragment;
import com.bradetro.rznews.fragmemt.GCNewsFragment;
import com.bradetro.rznews.fragmemt.TLTXFragment;
import com.bradetro.rznews.utils.WAndH;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	/**
	 * Static so the static start helpers can set it. It always refers to the activity most
	 * recently built by start, and that is the activity recreate acts on.
	 */
	private static ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** MainActivity as FirstActivity opens it: screen size in WAndH, the three lists as extras. */
	static MainActivity start(ArrayList<Channel> local) {
		// When only the local list is given, the vote extra gets the videos channels from
		// TestSupport.
		return start(local, TestSupport.channels("videos"));
	}

	static MainActivity start(ArrayList<Channel> local, ArrayList<Channel> vote) {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The WAndH instance is not kept. It is created with the device's pixel size before the
		// activity is built.
		new WAndH(dm.widthPixels, dm.heightPixels);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("channel", TestSupport.channels("news"));
		intent.putExtra("vote", vote);
		intent.putExtra("bdservice", local);
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity activity = controller.get();
		// Lets the first fragment's queued work run before callers inspect the screen.
		TestSupport.idleFor(100);
		return activity;
	}

	private Fragment content() {
		// Gives queued fragment transactions a chance to run before the lookup, so the fragment
		// found is the one last chosen.
		TestSupport.idleFor(100);
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean visible(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void leftMenu(int position) {
		// The menu must be visible before a row is clicked, and the check confirms that
		// showLeftMenu opened it.
		activity.showLeftMenu(null);
		assertTrue(visible(R.id.id_left_menu_frame));
		TestSupport.clickRow((ListView) activity.findViewById(R.id.id_listview_categories), position);
	}

	/** The first row title the current list shows, once loaded. */
	private String firstRow() {
		return TestSupport.titles(TestSupport.rows(activity, R.id.GroupList)).get(0);
	}

	@Test
	public void leftMenuSwitchesSections() {
		activity = start(TestSupport.channels("local"));
		assertEquals("新闻", text(R.id.menutitle));
		assertEquals("国际", text(R.id.ermenutitle));
		assertTrue(content() instanceof GCNewsFragment);
		ListView channels = (ListView) activity.findViewById(R.id.list);
		assertEquals(3, channels.getAdapter().getCount());
		// The right-menu adapter items are plain channel names, so position 2 is compared as a
		// string.
		assertEquals("图览天下", channels.getAdapter().getItem(2));

		leftMenu(1);
		assertEquals("本地", text(R.id.menutitle));
		assertTrue(content() instanceof BdServicesFragment);
		// Choosing a section also hides the left menu again.
		assertEquals(View.GONE, activity.findViewById(R.id.id_left_menu_frame).getVisibility());

		leftMenu(2);
		assertEquals("视频", text(R.id.menutitle));
		assertEquals("视频：城市宣传片", firstRow());

		leftMenu(3);
		assertEquals("投票", text(R.id.menutitle));
		assertEquals("投票：最美街道", firstRow());

		leftMenu(0);
		assertEquals("新闻", text(R.id.menutitle));
		assertEquals("国际", text(R.id.ermenutitle));

		// turned: made again, on the news
		leftMenu(3);
		// The recreate follows leftMenu(3), so the checks below show that the chosen section is
		// not kept across the restart.
		activity = controller.recreate().get();
		assertEquals("新闻", text(R.id.menutitle));
		assertEquals("国际", text(R.id.ermenutitle));
		assertTrue(content() instanceof GCNewsFragment);
	}

	@Test
	public void emptySectionTogglesMenuAndKeepsContent() {
		// An empty local list makes section 1 leave the current fragment and title in place, while
		// the left menu still closes.
		activity = start(new ArrayList<Channel>());
		Fragment news = content();
		leftMenu(1);
		assertEquals("新闻", text(R.id.menutitle));
		assertTrue(content() == news);
		assertEquals(View.GONE, activity.findViewById(R.id.id_left_menu_frame).getVisibility());

		// one vote channel: the vote section has it, the video section is empty
		activity = start(new ArrayList<Channel>(), new ArrayList<Channel>(TestSupport.channels("videos").subList(0, 1)));
		news = content();
		leftMenu(2);
		// The same fragment instance means the empty video section did not replace the content.
		assertTrue(content() == news);
		leftMenu(3);
		assertEquals("投票", text(R.id.menutitle));
	}

	@Test
	public void moreOpensLoginOrUserPageAndMenuOpensFavouritesAndSettings() {
		activity = start(TestSupport.channels("local"));
		leftMenu(4);
		assertEquals(MoreMailActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// A username stored in the WL preferences changes what row 4 opens, from MoreMailActivity
		// to UserActivity.
		activity.getSharedPreferences("WL", 0).edit().putString("username", "zhang").commit();
		leftMenu(4);
		assertEquals(UserActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		leftMenu(5);
		assertEquals(CollectActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		leftMenu(6);
		assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void rightMenuSwitchesChannels() {
		activity = start(TestSupport.channels("local"));
		activity.findViewById(R.id.ermenutitle).performClick();
		assertTrue(visible(R.id.id_right_menu_frame));
		ListView channels = (ListView) activity.findViewById(R.id.list);
		TestSupport.clickRow(channels, 2);
		assertEquals("图览天下", text(R.id.ermenutitle));
		assertTrue(content() instanceof TLTXFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.id_right_menu_frame).getVisibility());
		TestSupport.clickRow(channels, 1);
		assertEquals("头条", text(R.id.ermenutitle));
		// Going back to channel 1 loads that channel's news list into GroupList.
		assertEquals("头条新闻一", firstRow());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		activity = start(TestSupport.channels("local"));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// The current security manager is saved so the finally block can restore it. Without that,
		// later tests would run with the trapping one.
		SecurityManager before = System.getSecurityManager();
		final int[] exit = { -1 };
		// This manager turns System.exit into a SecurityException and records the status instead
		// of stopping the test JVM. Its checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			// The second back press within the window calls System.exit, which arrives here as the
			// expected exception.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		// Status 0 shows that exit was requested with 0, while -1 would mean exit was never
		// called.
		assertEquals(0, exit[0]);
	}
}
