/*
 * Loads the welcome layout for LoginFirstTimeActivity and wires it. Around the base onCreate it
 * installs its own notifier, then calls setContentView, which triggers onViewChanged. That method
 * binds panningView, attaches the two button click listeners and finally calls setupShortcut.
 * Every setContentView overload notifies, so replacing the layout rebinds and reruns
 * setupShortcut; the shortcut step inside is still held back by its stored flag.
 * LoginFirstTimeActivityIntentBuilder builds an Intent for this subclass and starts it from a
 * Context or from either kind of Fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.PanningView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFirstTimeActivity_ extends LoginFirstTimeActivity
	implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The returned value is restored through OnViewChangedNotifier.replaceNotifier after super.onCreate.
		OnViewChangedNotifier preInjectionLoggers = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
		// The registration goes to injectionHelper, because it is the installed notifier at this
		// point.
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(preInjectionLoggers);
		// Set after super.onCreate. The setContentView override then calls onViewChanged(this) to bind the
		// fields.
		setContentView(R.layout.loginfirst_view);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifies after the layout is set so that onViewChanged finds the views by id; all three
		// overloads do the same.
		this.injectionHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.injectionHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.injectionHelper.notifyViewChanged((HasViews) this);
	}

	public static LoginFirstTimeActivityIntentBuilder createIntentBuilder(
		Context context) {
		return new LoginFirstTimeActivityIntentBuilder(context);
	}

	public static LoginFirstTimeActivityIntentBuilder createIntentBuilder(
		Fragment fragment) {
		return new LoginFirstTimeActivityIntentBuilder(fragment);
	}

	public static LoginFirstTimeActivityIntentBuilder createIntentBuilder(
		android.support.v4.app.Fragment supportFragment) {
		return new LoginFirstTimeActivityIntentBuilder(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		this.panningView = ((PanningView) hasViews
			.findViewById(R.id.panningview_bg_moveid));
		// index_btn_login opens registration and index_btn_login_tologin opens the login screen.
		// An id missing from the layout leaves that button without a handler.
		View view = hasViews.findViewById(R.id.index_btn_login);

		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginFirstTimeActivity_.this.onRegisterClicked();
				}
			});
		}
		View view1 = hasViews.findViewById(R.id.index_btn_login_tologin);

		if (view1 != null) {
			view1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginFirstTimeActivity_.this.goToLogin();
				}
			});
		}
		// Runs after panningView is bound, because setupShortcut starts its panning.
		setupShortcut();
	}

	public static class LoginFirstTimeActivityIntentBuilder {

		private final Intent intent;
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;
		private Context context;

		public LoginFirstTimeActivityIntentBuilder(Context context) {
			this.context = context;
			// Targets the subclass so that the binding runs in the launched screen.
			this.intent = new Intent(context, LoginFirstTimeActivity_.class);
		}

		public LoginFirstTimeActivityIntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			// The context is taken from the fragment's activity at construction.
			this.context = fragment.getActivity();
			this.intent = new Intent(context, LoginFirstTimeActivity_.class);
		}

		public LoginFirstTimeActivityIntentBuilder(
			android.support.v4.app.Fragment fragment) {
			this.supportFragment = fragment;
			this.context = fragment.getActivity();
			this.intent = new Intent(context, LoginFirstTimeActivity_.class);
		}

		public Intent getIntent() {
			return this.intent;
		}

		public LoginFirstTimeActivityIntentBuilder setFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void startActivity() {
			// Starts through the context even when the builder was made from a fragment.
			context.startActivity(intent);
		}

		public void startActivityForResult(int requestCode) {
			// Tries the support fragment, then the framework fragment, then an Activity context.
			// Any other Context starts without a result, and requestCode is dropped.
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
