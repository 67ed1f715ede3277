/*
 * Checks the red dots on the main screen's tabs: broadcasts to MainActivity with xmpp_state 17 and
 * 2 set them, and a later one with 11 clears the dot on the 动态 tab.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.User;
import com.talverex.dao.gen.WideRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Tab tags equal their titles, and the text of the indicator view carries the dot.
	 */
	static String tab(TabHost tabs, String title) {
		return ((TextView) shadowOf(shadowOf(tabs).getSpecByTag(title)).getIndicatorAsView()).getText().toString();
	}

	private static void broadcast(Intent intent) {
		// The action must be MainActivity's class name to reach its receiver, and idling runs the
		// receiver before the assertions.
		RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction(MainActivity.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void redDotsFollowNewFansAndFeedNoticesUntilTheyAreSeen() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		User me = new User();
		me.setUid(10001);
		app.setUser(me);
		TabHost tabs = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		assertEquals("我", tab(tabs, "我"));

		// The preferences file is named from the uid, here "dynamic10001", so it must match the
		// user set above.
		app.getSharedPreferences("dynamic10001", Context.MODE_PRIVATE).edit().putInt("fans", 1).commit();
		broadcast(new Intent().putExtra("xmpp_state", 17));
		WideRecord notice = new WideRecord();
		notice.setCode("dynamic_follower");
		broadcast(new Intent().putExtra("xmpp_state", 2).putExtra("xmpp_message", notice));
		assertEquals("我 ●", tab(tabs, "我"));
		assertEquals("动态 ●", tab(tabs, "动态"));

		// After state 11 the 动态 tab loses its dot; the 我 tab is not checked again.
		broadcast(new Intent().putExtra("xmpp_state", 11));
		assertEquals("动态", tab(tabs, "动态"));
	}
}
