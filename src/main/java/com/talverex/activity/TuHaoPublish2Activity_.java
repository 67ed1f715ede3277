/*
 * Subclass of TuHaoPublish2Activity that fills its view fields, its click and text listeners, and
 * its rich field from the launching Intent. It also offers a builder for starting the screen.
 * onCreate registers this object as a view-change listener under a temporary notifier, reads the
 * extras, runs the base onCreate, and restores the previous notifier. Its final setContentView
 * triggers onViewChanged, which finds the views, attaches listeners and lastly calls setupViews.
 * setIntent reads the extra again, so a replacing Intent also replaces rich.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.Rich;

public final class TuHaoPublish2Activity_
	extends TuHaoPublish2Activity
	implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	/**
	 * This key must match the literal that withRich writes, because loadRichFromIntent reads it
	 * back.
	 */
	public static final String EXTRA_RICH = "rich";
	/**
	 * Per-instance notifier that holds the listener registered in injectDependencies and calls it
	 * whenever the content view changes.
	 */
	private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this instance's notifier makes registerOnViewChangedListener attach to it.
		// The previous notifier is restored right after super.onCreate, so later registrations go
		// back to whatever was active before.
		org.androidannotations.api.view.OnViewChangedNotifier previousValue = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
		// Extras are read before super.onCreate, so rich is already set when the base onCreate and
		// the later view setup run.
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousValue);
		// Goes through the override below, which calls onViewChanged and so binds views and runs
		// setupViews.
		setContentView(R.layout.tuhao_publish_view);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
		loadRichFromIntent();
		application = MyApplication_.getInstance();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant notifies the listener, so the views and listeners are bound
		// again after any content change.
		injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
	}

	public static TuHaoPublish2Activity_ .TuHaoPublish2IntentBuilder intentBuilder(Context context) {
		return new TuHaoPublish2Activity_ .TuHaoPublish2IntentBuilder(context);
	}

	public static TuHaoPublish2Activity_ .TuHaoPublish2IntentBuilder intentBuilder(Fragment supportFragment) {
		return new TuHaoPublish2Activity_ .TuHaoPublish2IntentBuilder(supportFragment);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		// The same id is later used as view_publish. The button that updatePublishButton enables
		// is therefore the one whose click calls publish.
		publishButton = ((Button) finder.findViewById(R.id.btn_tuhao_publish_3_next));
		titleText = ((TextView) finder.findViewById(R.id.titile_tv_title));
		commentInput = ((EditText) finder.findViewById(R.id.et_tuhao_list_view_talktxt));
		commentCheckBox = ((CheckBox) finder.findViewById(R.id.check_tuhao_publish_view_pinglun));
		tipsText = ((TextView) finder.findViewById(R.id.tv_tuhao_publish_3_tips));
		View view_cancel = finder.findViewById(R.id.titile_bt_left);
		// A listener is attached only when the layout has the view, so a layout without it simply
		// leaves that action unwired.
		if (view_cancel!= null) {
			view_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancel();
				}
			});
		}
		View view_publish = finder.findViewById(R.id.btn_tuhao_publish_3_next);
		if (view_publish!= null) {
			view_publish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					publish();
				}
			});
		}
		// Same id as commentInput. Each afterTextChanged is forwarded to updatePublishButton,
		// which re-evaluates the five-character rule.
		TextView input = ((TextView) finder.findViewById(R.id.et_tuhao_list_view_talktxt));
		if (input!= null) {
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					updatePublishButton(s);
				}
			});
		}
		// Called last, so setupViews sees every field assigned and its disabling of the button
		// comes after the listeners are in place.
		setupViews();
	}

	private void loadRichFromIntent() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// rich is overwritten only when the key is present; otherwise it keeps its current
			// value, which is null on a first creation.
			if (extras_.containsKey(EXTRA_RICH)) {
				rich = ((Rich) extras_.getSerializable(EXTRA_RICH));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Reading the extras again after setIntent makes the new Intent's Rich replace the old
		// one.
		loadRichFromIntent();
	}


	/**
	 * Builds an Intent aimed at TuHaoPublish2Activity_ and starts it from a Context or a support
	 * Fragment.
	 */
	public static class TuHaoPublish2IntentBuilder {

		private Context context;
		private final Intent intent;
		private Fragment fragmentSupport;

		public TuHaoPublish2IntentBuilder(Context context) {
			this.context = context;
			intent = new Intent(context, TuHaoPublish2Activity_.class);
		}

		public TuHaoPublish2IntentBuilder(Fragment fragmentSupport) {
			this.fragmentSupport = fragmentSupport;
			// The Fragment's hosting activity serves as the Context for both the Intent and a
			// plain start.
			context = fragmentSupport.getActivity();
			intent = new Intent(context, TuHaoPublish2Activity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		public TuHaoPublish2Activity_ .TuHaoPublish2IntentBuilder withFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void start() {
			context.startActivity(intent);
		}

		/**
		 * The fragment, if any, gets the result first, then an Activity context. Any other Context
		 * starts the screen without a result, so requestCode is dropped in that case.
		 */
		public void startForResult(int requestCode) {
			if (fragmentSupport!= null) {
				fragmentSupport.startActivityForResult(intent, requestCode);
			} else {
				if ((context instanceof Activity)) {
					Activity activity = ((Activity) context);
					activity.startActivityForResult(intent, requestCode);
				} else {
					context.startActivity(intent);
				}
			}
		}

		public TuHaoPublish2Activity_ .TuHaoPublish2IntentBuilder withRich(Rich rich) {
			// Stored as a Serializable extra under "rich", matching the getSerializable call in
			// loadRichFromIntent.
			intent.putExtra("rich", rich);
			return this;
		}

	}

}
