package com.talverex.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.talverex.dao.gen.WideRecord;

import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.activity.ActivityStack;

/**
 * The main screen after login: hosts the tab screens (discover, feed, rankings, messages, me),
 * receives the broadcasts sent on its class name with an "xmpp_state" code, shows the unread
 * count and red dots on the tabs, and starts the XMPP login on code 15.
 */
public class MainActivity extends TabActivity {

	private static final String[] TAB_TITLES = { "发现", "动态", "乐榜", "消息", "我" };
	private static final Class<?>[] TAB_SCREENS = { DiscoveryFragmentActivity_.class, FollowDynamicActivity_.class,
			DynamicActivity_.class, MessageActivity_.class, MeActivity.class };
	private static final int TAB_FEED = 1, TAB_RANK = 2, TAB_MESSAGE = 3, TAB_ME = 4;

	/** unread private chats and comments, shown on the message tab */
	int unreadCount;
	MyApplication app;
	PaopaoService.PaopaoBinder binder;
	private final TextView[] tabViews = new TextView[TAB_TITLES.length];
	private final boolean[] redDots = new boolean[TAB_TITLES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		// the ads that the screens pop up (BaseActivity) come with the first main screen
		app.loadAdsIfNeeded();
		TabHost tabHost = getTabHost();
		for (int i = 0; i < TAB_TITLES.length; i++) {
			tabViews[i] = new TextView(this);
			tabViews[i].setGravity(Gravity.CENTER);
			tabViews[i].setPadding(0, 20, 0, 20);
			tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[i]).setIndicator(tabViews[i])
					.setContent(new Intent(this, TAB_SCREENS[i])));
		}
		unreadCount = app.getCacheManager().getChatUnreadCount() + app.getCacheManager().getCommentUnreadCount();
		updateMeDot();
		IntentFilter filter = new IntentFilter(MainActivity.class.getName());
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(stateReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
		bindService(new Intent(this, PaopaoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stateReceiver);
		unbindService(serviceConnection);
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (PaopaoService.PaopaoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};

	private void updateTabs() {
		for (int i = 0; i < TAB_TITLES.length; i++) {
			String badge = i == TAB_MESSAGE && unreadCount > 0 ? " " + unreadCount : (redDots[i] ? " ●" : "");
			tabViews[i].setText(TAB_TITLES[i] + badge);
		}
	}

	private void setFeedDot(boolean show) {
		redDots[TAB_FEED] = show;
		updateTabs();
		sendBroadcast(new Intent(FollowDynamicActivity.class.getName()).putExtra("isshow", show));
	}

	/** new visitors or fans make the red dot of the "me" tab */
	private void updateMeDot() {
		PreferenceHelper counts = new PreferenceHelper(this, "dynamic" + app.getCurrentUser().getUid());
		redDots[TAB_ME] = counts.getInt("userviewcount", 0) + counts.getInt("fans", 0) > 0;
		updateTabs();
	}

	/** passes a message broadcast on to the message tab, which listens on its own class name */
	private void forwardToMessageTab(Intent intent) {
		sendBroadcast(new Intent(intent).setAction(MessageActivity.class.getName()));
	}

	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("xmpp_state", -1)) {
			case 2:
				WideRecord message = (WideRecord) intent.getSerializableExtra("xmpp_message");
				if (message != null && ("dynamic_follower".equals(message.getCode()) || "dynamic_comment".equals(message.getCode()))) {
					setFeedDot(true);
				}
				// fall through: both recount the unread from the store
			case 3:
				unreadCount = app.getCacheManager().getChatUnreadCount() + app.getCacheManager().getCommentUnreadCount();
				updateTabs();
				forwardToMessageTab(intent);
				break;
			case 4:
				forwardToMessageTab(intent);
				break;
			case 11:
			case 12:
				setFeedDot(false);
				break;
			case 15:
				if (binder != null) {
					binder.login();
				}
				break;
			case 16:
				getTabHost().setCurrentTab(TAB_RANK);
				if (getCurrentActivity() instanceof DynamicActivity) {
					((DynamicActivity) getCurrentActivity()).refresh();
				}
				break;
			case 17:
				updateMeDot();
				break;
			default:
				break;
			}
		}
	};
}
