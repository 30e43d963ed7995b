/*
 * Checks the local-services section from start to finish. MainActivity is started with the local
 * channel list, section 1 is selected and the grid's first cell is clicked. The Intent that click
 * starts is then used to build BendifwActivity, whose title and first news row are checked before
 * and after a recreate. The Intent taken from TestSupport.nextStarted is the only link between the
 * two activities.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BendifwActivityTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void localServiceCellOpensItsChannel() {
		MainActivity main = MainActivityTest.start(TestSupport.channels("local"));
		main.selectItem(1);
		// Gives queued work 100 ms on the looper before the grid adapter is read.
		TestSupport.idleFor(100);
		GridView grid = (GridView) main.findViewById(R.id.bdservice_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("国内新闻", ((TextView) second.findViewById(R.id.bd_adatitle)).getText().toString());
		// The clicked view is built fresh from the adapter at position 0, so the listener gets the
		// same position a real tap would give.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent intent = TestSupport.nextStarted();

		ActivityController<BendifwActivity> controller = Robolectric.buildActivity(BendifwActivity.class, intent).setup();
		BendifwActivity local = controller.get();
		assertEquals("本地新闻", ((TextView) local.findViewById(R.id.bendi_title)).getText().toString());
		assertEquals("本地新闻一", TestSupport.titles(TestSupport.rows(local, R.id.GroupList)).get(0));

		// turned: made again with one news list
		local = controller.recreate().get();
		// A single child in the container shows that the restored activity keeps one news list
		// rather than adding a second one on top of the restored one.
		assertEquals(1, ((ViewGroup) local.findViewById(R.id.bendifragment_contaner)).getChildCount());
		assertEquals("本地新闻一", TestSupport.titles(TestSupport.rows(local, R.id.GroupList)).get(0));
	}
}
