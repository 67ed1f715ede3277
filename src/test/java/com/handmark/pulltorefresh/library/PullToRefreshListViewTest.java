/*
 * Places a PullToRefreshListView holding 30 rows of 50 px into an activity that is 800 px tall,
 * then feeds it synthetic touch drags. A pull down from the top must start exactly one refresh.
 * Two drags upward must scroll to the last row and fire the last-item listener without another
 * refresh. The time field gives every event a strictly increasing timestamp.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	/**
	 * The event clock starts at the current uptime and only moves forward, so the velocity between
	 * events stays defined.
	 */
	private long time = SystemClock.uptimeMillis();

	private void touch(View view, int action, float y) {
		time += 50;
		// Down time equals event time, x is fixed at 100 and no meta keys are set.
		MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drag from fromY to toY that stops before it lets go (no fling). */
	private void drag(View view, float fromY, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromY);
		// Twenty equal steps; a drag from 100 to 600 moves 25 px per event.
		for (int i = 1; i <= 20; i++) {
			touch(view, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 20);
		}
		// A one-second gap followed by a move at the same y leaves the velocity near zero when the
		// finger lifts, so the list does not fling.
		time += 1000;
		touch(view, MotionEvent.ACTION_MOVE, toY);
		touch(view, MotionEvent.ACTION_UP, toY);
		// Runs the callbacks the view posted, such as scroll and refresh-state updates, before
		// anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsRowsRefreshesOnPullAndReportsTheLastItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity);
		activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// Fixed 50 px rows make 30 rows 1500 px tall, more than the 800 px view, so the
				// list has to scroll.
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
				return row;
			}
		});
		// One-element arrays let the anonymous listeners count calls into local variables.
		final int[] refreshes = new int[1];
		final int[] lastItems = new int[1];
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshes[0]++;
			}
		});
		view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				lastItems[0]++;
			}
		});
		// Idling the main looper runs layout, so the list has child views before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = view.getRefreshableView();
		assertTrue(list.getChildCount() > 0);
		// Header views come before the first data row, so the child index skips them.
		assertEquals("row 0", ((TextView) list.getChildAt(list.getHeaderViewsCount())).getText().toString());

		drag(view, 100, 600);
		assertTrue(view.isRefreshing());
		assertEquals(1, refreshes[0]);
		view.onRefreshComplete();
		assertFalse(view.isRefreshing());

		assertEquals(0, lastItems[0]);
		// Two drags of 700 px move up to 1400 px, more than the 700 px by which the rows alone
		// overflow the view.
		drag(view, 750, 50);
		drag(view, 750, 50);
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// At least once, since the listener may fire again when the last row is reached a second
		// time.
		assertTrue(lastItems[0] >= 1);
		assertEquals(1, refreshes[0]);
	}
}
