/*
 * Subclass that binds the pager views for DiscoveryFragmentActivity and offers a builder for
 * launch intents. onCreate makes its own notifier current while the base onCreate runs, registers
 * itself, restores the previous notifier and sets the layout. Setting any content view calls
 * onViewChanged, which looks up the tab view and the pager and then runs init. It reads no intent
 * extras.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.PagerTabTopDiscoveryView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoveryFragmentActivity_ extends DiscoveryFragmentActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	/**
	 * Notifier kept for this activity; each setContentView overload fires it.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle bundle) {
		// The swap lasts only through the base onCreate, so listeners registered then belong to
		// this activity.
		OnViewChangedNotifier state = OnViewChangedNotifier.replaceNotifier(injector);
		bindInjector(bundle);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(state);
		// Runs after the base onCreate, so the service binding and the ActivityStack push happen
		// before views and fragments are set up.
		setContentView(R.layout.discovery_fragment_activity);
	}

	private void bindInjector(Bundle savedInstanceState$DiscoveryFragmentActivity) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged(this);
	}

	public static DiscoveryFragmentActivity_.IntentBuilder createBuilder(Context context) {
		return new DiscoveryFragmentActivity_.IntentBuilder(context);
	}

	public static DiscoveryFragmentActivity_.IntentBuilder createBuilder(Fragment fragment) {
		return new DiscoveryFragmentActivity_.IntentBuilder(fragment);
	}

	public static DiscoveryFragmentActivity_.IntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
		return new DiscoveryFragmentActivity_.IntentBuilder(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On SDK versions below 5, the first back key press (repeat count 0) is routed to
		// onBackPressed, and held repeats are ignored. The key is still passed to super in every
		// case.
		if (SdkVersionHelper.getSdkInt() < 5) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					onBackPressed();
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews host) {
		// init needs both views; a layout without these ids leaves them null.
		tabTop = (PagerTabTopDiscoveryView)host.findViewById(R.id.rl_discovery_top);
		viewPager = (ViewPager)host.findViewById(R.id.viewpager);
		init();
	}

	public static class IntentBuilder {

		private final Intent intent;
		private android.support.v4.app.Fragment supportFragment;
		private Context context;
		private Fragment fragment;

		public IntentBuilder(Context context) {
			this.context = context;
			intent = new Intent(context, DiscoveryFragmentActivity_.class);
		}

		public IntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			context = fragment.getActivity();
			intent = new Intent(context, DiscoveryFragmentActivity_.class);
		}

		public IntentBuilder(android.support.v4.app.Fragment fragment) {
			supportFragment = fragment;
			context = fragment.getActivity();
			intent = new Intent(context, DiscoveryFragmentActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		public DiscoveryFragmentActivity_.IntentBuilder flags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void start() {
			context.startActivity(intent);
		}

		/**
		 * Tries the support fragment, then the platform fragment, then an Activity context; any
		 * other context starts the activity without a result.
		 */
		public void startForResult(int requestCode) {
			if (supportFragment!= null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(intent, requestCode);
				} else {
					if (context instanceof Activity) {
						Activity activity_ = ((Activity) context);
						activity_.startActivityForResult(intent, requestCode);
					} else {
						context.startActivity(intent);
					}
				}
			}
		}

	}

}
