/*
 * Subclass that does the view and extra injection for ChooseAiQingGuanActivity and offers an
 * intent builder to launch it. onCreate reads the "user" extra, runs the base onCreate, then sets
 * the layout. Setting any content view fires onViewChanged, which looks up the views, wires the
 * title bar's left button to close and its right button to submit, and finally calls init. Because
 * the extra is read before the layout is set, init sees user already assigned whenever the intent
 * carried it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseAiQingGuanActivity_ extends ChooseAiQingGuanActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	public static final String EXTRA_USER = "user";

	/**
	 * Collects listeners registered while this activity's onCreate runs and notifies them whenever
	 * a content view is set.
	 */
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle bundle) {
		// Makes this injector the current static notifier while the base onCreate runs, so
		// listeners registered then attach to this activity, and restores the previous one
		// afterwards.
		OnViewChangedNotifier state = OnViewChangedNotifier.replaceNotifier(injector);
		bindInjector(bundle);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(state);
		// Setting the layout triggers onViewChanged and therefore init; each later setContentView
		// call repeats the view binding and init.
		setContentView(R.layout.activity_choose_ai_qing_guan);
	}

	private void bindInjector(Bundle savedInstanceState$ChooseAiQingGuanActivity) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Reads the extra before the layout exists, which init depends on.
		readUserExtra();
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

	public static ChooseAiQingGuanActivity_.IntentBuilder createBuilder(Context context) {
		return new ChooseAiQingGuanActivity_.IntentBuilder(context);
	}

	public static ChooseAiQingGuanActivity_.IntentBuilder createBuilder(Fragment fragment) {
		return new ChooseAiQingGuanActivity_.IntentBuilder(fragment);
	}

	public static ChooseAiQingGuanActivity_.IntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
		return new ChooseAiQingGuanActivity_.IntentBuilder(fragment);
	}

	@Override
	public void onViewChanged(HasViews host) {
		// init uses these fields without null checks, so the layout must contain every one of
		// these ids.
		titleView = (TextView)host.findViewById(R.id.titile_tv_title);
		tipsView = (TextView)host.findViewById(R.id.tv_ai_qing_guan_tips);
		listView = (ListView)host.findViewById(R.id.listview);
		rightButton = (Button)host.findViewById(R.id.titile_bt_right);
		aiQingGuanView = (TextView)host.findViewById(R.id.tv_ai_qing_guan);
		// Click wiring is skipped for a button absent from the layout.
		View viewLeft = host.findViewById(R.id.titile_bt_left);
		if (viewLeft!= null) {
			viewLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					close();
				}
			});
		}
		View viewRight = host.findViewById(R.id.titile_bt_right);
		if (viewRight!= null) {
			viewRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submit();
				}
			});
		}
		init();
	}

	private void readUserExtra() {
		Bundle args = getIntent().getExtras();
		if (args!= null) {
			// Only replaces user when the key is present, so a new intent without it keeps the
			// earlier value.
			if (args.containsKey("user")) {
				user = ((User) args.getSerializable("user"));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extra so a replacing intent updates user; views and init are not refreshed
		// here.
		readUserExtra();
	}

	public static class IntentBuilder {

		private final Intent intent;
		private android.support.v4.app.Fragment supportFragment;
		private Context context;
		private Fragment fragment;

		public IntentBuilder(Context context) {
			this.context = context;
			intent = new Intent(context, ChooseAiQingGuanActivity_.class);
		}

		public IntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			context = fragment.getActivity();
			intent = new Intent(context, ChooseAiQingGuanActivity_.class);
		}

		public IntentBuilder(android.support.v4.app.Fragment fragment) {
			supportFragment = fragment;
			context = fragment.getActivity();
			intent = new Intent(context, ChooseAiQingGuanActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		public ChooseAiQingGuanActivity_.IntentBuilder flags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void start() {
			context.startActivity(intent);
		}

		/**
		 * Picks the first available launcher: support fragment, then platform fragment, then an
		 * Activity context. A non-Activity context falls back to a plain start, so no result comes
		 * back.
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

		public ChooseAiQingGuanActivity_.IntentBuilder putUser(User user) {
			// Stored under the same "user" key that readUserExtra looks up.
			intent.putExtra("user", user);
			return this;
		}

	}

}
