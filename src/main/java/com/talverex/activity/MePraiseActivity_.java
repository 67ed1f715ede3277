/*
 * Subclass of MePraiseActivity that requests its window features, binds the title, list and back
 * button once the layout is set, and then runs setupList. onCreate swaps in this instance's
 * notifier only while initialize and the superclass onCreate run. It then sets the layout, which
 * fires onViewChanged, and each setContentView overload fires it the same way. The nested
 * PraiseIntentBuilder builds an Intent aimed at this class, with no extras, and starts it from a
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MePraiseActivity_ extends MePraiseActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	
	/**
	 * Collects the onViewChanged listener registered in initialize; calling notifyViewChanged on
	 * it drives the view binding.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registrations made while injector is current go to it; the previous notifier is restored
		// right after super.onCreate.
		OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(injector);
		// initialize runs first because Android requires window features to be requested before
		// any content view is set.
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(scope);
		// Sets the layout only after the superclass onCreate has created the API client and dialog
		// that setupList uses.
		setContentView(R.layout.me_praise_list);
	}

	private void initialize(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Same two feature values as the superclass's WindowFeature annotation.
		requestWindowFeature(1);
		requestWindowFeature(5);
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

	public static PraiseIntentBuilder builder(Context context) {
		return new PraiseIntentBuilder(context);
	}

	public static PraiseIntentBuilder builder(Fragment fragment) {
		return new PraiseIntentBuilder(fragment);
	}

	public static PraiseIntentBuilder builder(android.support.v4.app.Fragment fragment) {
		return new PraiseIntentBuilder(fragment);
	}

	@Override
	public void onViewChanged(HasViews viewReadyListener) {
		this.titleView = (TextView)viewReadyListener.findViewById(R.id.titile_tv_title);
		this.listView = (PullToRefreshListView)viewReadyListener.findViewById(R.id.me_praise_list);
		{
			View view = viewReadyListener.findViewById(R.id.titile_bt_left);
			// Back handling is attached only if the layout contains the left title button.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackClicked();
					}
				});
			}
		}
		// Runs after both views are assigned, and sends the first page request.
		setupList();
	}

	public static class PraiseIntentBuilder {
		private final Intent intent;
		private Context context;
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public PraiseIntentBuilder(Context context) {
			this.context = context;
			this.intent = new Intent(context , MePraiseActivity_.class);
		}

		public PraiseIntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			// getActivity supplies the Context for the Intent, so the fragment must be attached
			// when the builder is made.
			this.context = fragment.getActivity();
			this.intent = new Intent(context , MePraiseActivity_.class);
		}

		public PraiseIntentBuilder(android.support.v4.app.Fragment fragment) {
			this.supportFragment = fragment;
			this.context = supportFragment.getActivity();
			this.intent = new Intent(context , MePraiseActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		/**
		 * Intent.setFlags replaces earlier flags rather than adding to them.
		 */
		public PraiseIntentBuilder withFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		/**
		 * Starts through the context even when built from a fragment, so no result comes back.
		 */
		public void start() {
			context.startActivity(intent);
		}

		// Falls back to a plain start when no fragment or activity can receive the result.
		public void startForResult(int requestCode) {
			// Precedence is support fragment, then framework fragment, then an activity context,
			// so the result reaches whichever object built this.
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
