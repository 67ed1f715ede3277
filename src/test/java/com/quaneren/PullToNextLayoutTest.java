/*
 * Drives a PullToNextLayout with synthetic finger drags under Robolectric to check that a two-page
 * ViewCacheAdapter shows one page per upward pull. Every touch moves a shared clock forward, so
 * events arrive in time order. The main looper is drained after each gesture, so posted page
 * switches and callbacks run before the asserts. The page models record resume and pause calls,
 * and the listener records selections and time-ups, all in one list whose order is then checked.
 */
package com.quaneren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaneren.adapter.ViewCacheAdapter;
import com.quaneren.model.ViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToNextLayoutTest {

	/**
	 * Event clock shared by all gestures; each touch moves it 50 ms on, so down, move and up times
	 * never go backwards.
	 */
	private long time = SystemClock.uptimeMillis();

	private void touch(View view, int action, float y) {
		time += 50;
		// x is always 100 and the final 0 is the meta state, so only y changes during a drag.
		MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void pullUp(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 700);
		// Ten moves of 60 px each take the finger from 700 up to 100, a 600 px upward drag within
		// the 800 px tall layout.
		for (int i = 1; i <= 10; i++) {
			touch(view, MotionEvent.ACTION_MOVE, 700 - 60 * i);
		}
		touch(view, MotionEvent.ACTION_UP, 100);
		// Runs whatever the gesture posted to the main thread, such as the page change and its
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the text of the first child in the current page's container, which is the inflated
	 * simple_list_item_1 TextView.
	 */
	private static String shownText(PullToNextLayout pullToNext) {
		PullToNextView page = pullToNext.getCurrentPullToNext();
		ViewGroup container = (ViewGroup) page.findViewById(page.getContainerId());
		return ((TextView) container.getChildAt(0)).getText().toString();
	}

	@Test
	public void showsThePagesOfTheViewCacheAdapterOneAPullAtATime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToNextLayout pullToNext = new PullToNextLayout(activity);
		// Gives the layout a fixed 480 by 800 size, which the 600 px drags in pullUp are sized
		// against.
		activity.setContentView(pullToNext, new ViewGroup.LayoutParams(480, 800));
		final List<String> events = new ArrayList<String>();
		List<ViewModel> pages = new ArrayList<ViewModel>();
		// Two pages, each a single text view that says page 0 or page 1 and logs its position on
		// resume and pause.
		for (int i = 0; i < 2; i++) {
			final String text = "page " + i;
			pages.add(new ViewModel() {
				@Override
				public int getLayoutId() {
					return android.R.layout.simple_list_item_1;
				}

				@Override
				public void onResumeView(int position, View view, PullToNextView pullToNextView) {
					((TextView) view).setText(text);
					events.add("resume " + position);
				}

				@Override
				public void onPauseView(int position, View view, PullToNextView pullToNextView) {
					events.add("pause " + position);
				}
			});
		}
		// One-element array so the anonymous listener can count into it.
		final int[] timeUps = new int[1];
		pullToNext.setOnItemSelectListener(new OnItemSelectListener() {
			@Override
			public void onSelectItem(int position, View view) {
				events.add("select " + position);
			}

			@Override
			public void onTimeUp() {
				timeUps[0]++;
			}
		});

		pullToNext.setAdapter(new ViewCacheAdapter(activity, pages));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("page 0", shownText(pullToNext));

		pullUp(pullToNext);
		assertEquals("page 1", shownText(pullToNext));
		// Leaving page 0 pauses it before page 1 is resumed and selected.
		assertEquals(Arrays.asList("resume 0", "select 0", "pause 0", "resume 1", "select 1"), events);

		// A pull on the last page does not move on: the item stays at 1 and onTimeUp fires once
		// instead.
		pullUp(pullToNext);
		assertEquals(1, pullToNext.getCurrentItem());
		assertEquals(1, timeUps[0]);
	}
}
