/*
 * Subclass of MeSettingAboutActivity that binds the four annotated views and the back button once
 * the layout is set, then runs setupViews. onCreate registers this instance as a listener with its
 * own notifier while the superclass onCreate runs, then sets the layout. Each setContentView
 * overload notifies that notifier, so binding and setupViews repeat on any later layout change.
 * The nested SettingAboutIntentBuilder creates an Intent targeting this class and starts it from a
 * context, a framework fragment or a support fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingAboutActivity_ extends MeSettingAboutActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	
	/**
	 * Receives the listener registered in initialize; each setContentView overload calls
	 * notifyViewChanged on it.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Puts injector in scope so initialize registers with it; the previous notifier is
		// restored after the superclass onCreate.
		OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(injector);
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(scope);
		// Setting the layout after super.onCreate means onViewChanged, and so setupViews, runs
		// once the onCreate work above has finished.
		setContentView(R.layout.me_setting_about);
	}

	private void initialize(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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

	public static SettingAboutIntentBuilder builder(Context context) {
		return new SettingAboutIntentBuilder(context);
	}

	public static SettingAboutIntentBuilder builder(Fragment fragment) {
		return new SettingAboutIntentBuilder(fragment);
	}

	public static SettingAboutIntentBuilder builder(android.support.v4.app.Fragment fragment) {
		return new SettingAboutIntentBuilder(fragment);
	}

	@Override
	public void onViewChanged(HasViews viewReadyListener) {
		this.versionView = (TextView)viewReadyListener.findViewById(R.id.tv_version);
		this.rightButton = (Button)viewReadyListener.findViewById(R.id.titile_bt_right);
		this.kefuView = (TextView)viewReadyListener.findViewById(R.id.tv_kefu);
		this.titleView = (TextView)viewReadyListener.findViewById(R.id.titile_tv_title);
		
		{
			View view = viewReadyListener.findViewById(R.id.titile_bt_left);
			// Only wired when the layout contains the left title button.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackClicked();
					}
				});
			}
		}
		// Runs after all four fields are assigned, so setupViews can fill them in.
		setupViews();
	}

	public static class SettingAboutIntentBuilder {
		private final Intent intent;
		private Context context;
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public SettingAboutIntentBuilder(Context context) {
			this.context = context;
			this.intent = new Intent(context , MeSettingAboutActivity_.class);
		}

		public SettingAboutIntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			// The fragment must be attached, because its activity becomes the Intent's Context.
			this.context = fragment.getActivity();
			this.intent = new Intent(context , MeSettingAboutActivity_.class);
		}

		public SettingAboutIntentBuilder(android.support.v4.app.Fragment fragment) {
			this.supportFragment = fragment;
			this.context = supportFragment.getActivity();
			this.intent = new Intent(context , MeSettingAboutActivity_.class);
		}

		public Intent getIntent() {
			// Returns the builder's own Intent, so changes made to it carry over into a later
			// start call.
			return intent;
		}

		/**
		 * setFlags overwrites any flags set earlier on this Intent.
		 */
		public SettingAboutIntentBuilder withFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		/**
		 * Uses the stored context for every builder, so no result is returned.
		 */
		public void start() {
			context.startActivity(intent);
		}

		// Falls back to a plain start when no fragment or activity can receive the result.
		public void startForResult(int requestCode) {
			// Tries the support fragment, then the framework fragment, then an activity context,
			// and falls back to a plain start.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
