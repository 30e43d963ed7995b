/*
 * Checks the push-notice screen built from an intent that carries a title, a body and an empty
 * JSON extra: both texts must show, and the back control and the back key must each start another
 * screen and finish this one. It also checks that the group details screen is declared in the
 * manifest and can be built.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bradetro.rznews.chat.GroupDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TongzhiActivityTest {

	@Before
	public void setUp() {
		// Each test starts from fresh storage, a connected network and a running stub server, with
		// no worker thread of an earlier test still running.
		TestSupport.reset();
	}

	private static TongzhiActivity notice() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TongzhiActivity.class)
				.putExtra("notification_title", "停水通知")
				.putExtra("notification_content", "明日九点起停水两小时")
				.putExtra("extra_extra_custom_content", "{}");
		// setup() takes the activity through create, start and resume, so its views are bound
		// before the test reads them.
		return Robolectric.buildActivity(TongzhiActivity.class, intent).setup().get();
	}

	@Test
	public void noticeShowsAndItsBackControlOpensTheApp() {
		TongzhiActivity activity = notice();
		assertEquals("停水通知", ((TextView) activity.findViewById(R.id.tuisong_content)).getText().toString());
		assertEquals("明日九点起停水两小时", ((TextView) activity.findViewById(R.id.tuisong_neirong)).getText().toString());
		activity.findViewById(R.id.tuisong_back).performClick();
		// The back control leads to FirstActivity, while the back key in the next test leads to
		// MainActivity.
		assertEquals(FirstActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyOpensTheMainScreen() {
		TongzhiActivity activity = notice();
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void groupDetailsOpens() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class);
		// resolveActivity returns null when the manifest has no matching entry, so this checks the
		// declaration before the screen is built.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		assertNotNull(Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get());
	}
}
