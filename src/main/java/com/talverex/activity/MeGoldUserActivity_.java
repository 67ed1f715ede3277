/*
 * Subclass that wires the gold-user list screen onto MeGoldUserActivity. It reads a User from the
 * launching intent, binds the views and back button once a layout is set, and then hands off to
 * setupViews. onCreate puts this instance's notifier in scope around the superclass call, and
 * every setContentView overload fires that notifier, so view binding always follows the layout.
 * The nested builder assembles the launching Intent, with the user extra, and starts it from a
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
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeGoldUserActivity_ extends MeGoldUserActivity  implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	
	/**
	 * Key named for the user extra; putUser and loadGoldList each use the literal "user" instead,
	 * so changing this constant alone changes neither of them.
	 */
	public static final String EXTRA_USER = "user";
	/**
	 * Owned by this instance: the listener registered during onCreate lands here, and each
	 * setContentView overload fires it.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes injector the current notifier so the registration in initialize targets this
		// activity; the previous notifier is kept in scope and restored right after the superclass
		// onCreate.
		OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(injector);
		// Runs before super.onCreate, so the user extra is already loaded when the superclass
		// onCreate and later setupViews run.
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(scope);
		// Setting the layout last triggers onViewChanged, which binds the views and calls
		// setupViews only after the onCreate work above has finished.
		setContentView(R.layout.me_gold_user_list);
	}

	private void initialize(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadGoldList();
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

	public static GoldUserIntentBuilder builder(Context context) {
		return new GoldUserIntentBuilder(context);
	}

	public static GoldUserIntentBuilder builder(Fragment fragment) {
		return new GoldUserIntentBuilder(fragment);
	}

	public static GoldUserIntentBuilder builder(android.support.v4.app.Fragment fragment) {
		return new GoldUserIntentBuilder(fragment);
	}

	@Override
	public void onViewChanged(HasViews viewReadyListener) {
		this.headerText = (TextView)viewReadyListener.findViewById(R.id.tv_friend_list_list_kong);
		this.listView = (PullToRefreshListView)viewReadyListener.findViewById(R.id.me_gold_user_list);
		this.titleText = (TextView)viewReadyListener.findViewById(R.id.titile_tv_title);
		
		{
			View view = viewReadyListener.findViewById(R.id.titile_bt_left);
			// The left title button is optional: if the layout lacks it, no back handler is
			// attached.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackClick();
					}
				});
			}
		}
		// Called only after the fields above are assigned, so setupViews can use them; any later
		// setContentView call repeats the binding and this call.
		setupViews();
	}

	// Reads the user passed in through the intent extras.
	private void loadGoldList() {
		Bundle bundle = getIntent().getExtras();
		// Missing extras or a missing key leave the user field as it was rather than clearing it.
		if (bundle != null) {
			if (bundle.containsKey("user")) {
				this.user = (User) bundle.getSerializable("user");
			}
		}
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		// Keeps user in step with a replacement intent; an intent without the key keeps the
		// previous user.
		loadGoldList();
	}

	public static class GoldUserIntentBuilder {
		private final Intent intent;
		private Context context;
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public GoldUserIntentBuilder(Context context) {
			this.context = context;
			this.intent = new Intent(context , MeGoldUserActivity_.class);
		}

		public GoldUserIntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			// getActivity supplies the Context for the Intent, so the fragment must be attached
			// when the builder is made.
			this.context = fragment.getActivity();
			this.intent = new Intent(context , MeGoldUserActivity_.class);
		}

		
		public GoldUserIntentBuilder(android.support.v4.app.Fragment fragment) {
			this.supportFragment = fragment;
			this.context = supportFragment.getActivity();
			this.intent = new Intent(context , MeGoldUserActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		/**
		 * Intent.setFlags replaces any flags set earlier, so calling this twice keeps only the
		 * last value.
		 */
		public GoldUserIntentBuilder withFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		/**
		 * Always starts through the stored context, even for a fragment-built builder, so no
		 * result is delivered back.
		 */
		public void start() {
			context.startActivity(intent);
		}

		// Falls back to a plain start when no fragment or activity can receive the result.
		public void startForResult(int requestCode) {
			// Support fragment takes precedence over framework fragment, which takes precedence
			// over an activity context, so the result returns to the object the builder was made
			// from.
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
		/**
		 * Stored under the same "user" key that loadGoldList reads back with getSerializable.
		 */
		public GoldUserIntentBuilder putUser(User value) {
			this.intent.putExtra("user", value);
			return this;
		}
	}
}
