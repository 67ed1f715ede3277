/*
 * Drives WheelView with a numeric adapter from 1 to 12, which is indices 0 to 11. It feeds touch
 * events in by hand and records every change the listener reports as an old, new pair.
 */
package org.ellaria.view.time;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

	private WheelView wheel;
	/**
	 * Filled by the listener; JUnit makes a new instance per test, so the list starts empty each
	 * time.
	 */
	private final List<int[]> changes = new ArrayList<int[]>();

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication());
		// The drag test below counts 80 px as two rows with itemSize at 40.
		wheel.itemSize = 40;
		wheel.setAdapter(new NumericWheelAdapter(1, 12));
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		// UNSPECIFIED height lets the wheel choose its own height, which layout then uses.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
	}

	private void touch(int action, long time, float y) {
		// downTime 0 and x fixed at 100, mid-width; only y and the time vary between events.
		MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
		wheel.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void draggingUpTwoRowsSelectsTheItemTwoFurtherOn() {
		// Moving from 0 to 3 is reported as a single change.
		wheel.setCurrentItem(3);
		assertEquals(1, changes.size());

		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, 100);
		touch(MotionEvent.ACTION_MOVE, t + 100, 60);
		// From y 100 to 20 is 80 px upward, two rows.
		touch(MotionEvent.ACTION_MOVE, t + 200, 20);
		// Held still before lifting, so the release is no fling.
		touch(MotionEvent.ACTION_MOVE, t + 1000, 20);
		touch(MotionEvent.ACTION_UP, t + 1010, 20);

		// Index 3 plus two rows is 5, which shows "6" because the adapter starts at 1.
		assertEquals(5, wheel.getCurrentItem());
		assertEquals("6", wheel.getAdapter().getItem(wheel.getCurrentItem()));
		// The drag reported one change per row passed, 3→4 and then 4→5, after the change from
		// setCurrentItem.
		assertEquals(3, changes.size());
		assertEquals(4, changes.get(2)[0]);
		assertEquals(5, changes.get(2)[1]);
	}

	@Test
	public void endsStopANonCyclicWheelAndWrapACyclicOne() {
		// 12 is past the last index, 11: a non-cyclic wheel ignores it, stays at 0 and reports
		// nothing.
		wheel.setCurrentItem(12);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals(0, changes.size());

		wheel.setCyclic(true);
		// Once cyclic, −1 wraps to the last index, 11, and that change is reported.
		wheel.setCurrentItem(-1);
		assertEquals(11, wheel.getCurrentItem());
		assertEquals(11, changes.get(0)[1]);
	}
}
