/*
 * Drives the three-page guide. A tap on a dot moves the pager, and the start control shows only on
 * the last page. A tap on that control starts the main screen. Pausing and then stopping the
 * activity leaves it finishing.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void guidePagesDotsAndStart() {
		// The controller is kept so that the test can pause and stop the activity at the end.
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.lin);
		View start = activity.findViewById(R.id.start);
		assertEquals(3, pager.getAdapter().getCount());
		// There is one dot for each guide page.
		assertEquals(3, dots.getChildCount());
		assertEquals(View.GONE, start.getVisibility());

		dots.getChildAt(1).performClick();
		// The jump to page 1 is seen at once, and the start control stays hidden on any page
		// before the last.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.GONE, start.getVisibility());
		dots.getChildAt(2).performClick();
		// the pager scrolls as frames are drawn: let the scroll run its time, then draw one
		TestSupport.idleFor(1000);
		pager.computeScroll();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		// leaving the screen stops its timer
		controller.pause().stop();
		assertTrue(activity.isFinishing());
	}
}
