/*
 * Subclass of TuhaoCommentDetailActivity that fills its view fields, wires its click actions, and
 * reads the "id" and "isMore" extras. It also provides a builder that starts the screen with those
 * extras. onCreate registers this object under a temporary notifier, reads the extras, runs the
 * base onCreate, restores the previous notifier, and finally sets the layout. That layout change
 * calls onViewChanged, which binds views, attaches listeners and then calls loadDetail. setIntent
 * reads the extras again so a replacing Intent updates id and isMore.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

public final class TuhaoCommentDetailActivity_
	extends TuhaoCommentDetailActivity
	implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	/**
	 * These keys must match the literals written by withIsMore and withId.
	 */
	public final static String EXTRA_IS_MORE = "isMore";
	public final static String EXTRA_ID = "id";
	/**
	 * Per-instance notifier that calls onViewChanged whenever a setContentView variant runs.
	 */
	private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping notifiers makes registerOnViewChangedListener attach this object to this
		// instance's notifier; the previous notifier is restored after super.onCreate.
		org.androidannotations.api.view.OnViewChangedNotifier previousValue = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
		// Extras are read before super.onCreate, so id is set before the base class creates api
		// and the dialog.
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousValue);
		// Runs after the base onCreate, so api and commentPresenter already exist when
		// onViewChanged calls loadDetail.
		setContentView(R.layout.tuhao_comment_details_view);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
		loadExtrasFromIntent();
		application = MyApplication_.getInstance();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every content change rebinds views and calls loadDetail again, which starts a new detail
		// fetch.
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

	public static TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder intentBuilder(Context context) {
		return new TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder(context);
	}

	public static TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder intentBuilder(Fragment supportFragment) {
		return new TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder(supportFragment);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		flowerCheckBox = ((CheckBox) finder.findViewById(R.id.img_comment_flower_btn));
		titleText = ((TextView) finder.findViewById(R.id.titile_tv_title));
		faceLayout = ((LinearLayout) finder.findViewById(R.id.lay_miyue_view_comment_face));
		diamondHintView = ((TextView) finder.findViewById(R.id.textview_edittext_fujin_diamond_hiden));
		faceButton = ((ImageButton) finder.findViewById(R.id.img_comment_biaoqing_btn));
		// The back button shares its id with view_cancel below, so tapping it calls
		// finishWithResult.
		backButton = ((Button) finder.findViewById(R.id.titile_bt_left));
		pageIndicatorLayout = ((LinearLayout) finder.findViewById(R.id.page_select_miyueview));
		facePager = ((ViewPager) finder.findViewById(R.id.vp_miyueview_face_viewpager));
		bottomBar = ((RelativeLayout) finder.findViewById(R.id.relay_editext_exp_fragment_bottom));
		// sendText shares its id with view_publish, so tapping it calls sendComment.
		sendText = ((TextView) finder.findViewById(R.id.btn_chat_face_send_txt_top));
		commentInput = ((EditText) finder.findViewById(R.id.et_miyue_dialog_comment));
		sendLayout = ((LinearLayout) finder.findViewById(R.id.ll_miyue_comment_send));
		listView = ((PullToRefreshListView) finder.findViewById(R.id.listview_new_comment_tuhao));
		View view_cancel = finder.findViewById(R.id.titile_bt_left);
		// Each listener is attached only when the layout has the view, so a missing view just
		// leaves its action unwired.
		if (view_cancel!= null) {
			view_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finishWithResult();
				}
			});
		}
		View view_publish = finder.findViewById(R.id.btn_chat_face_send_txt_top);
		if (view_publish!= null) {
			view_publish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendComment();
				}
			});
		}
		// The emoji button toggles between the keyboard and the emoji panel.
		View view_biaoqing_btn = finder.findViewById(R.id.img_comment_biaoqing_btn);
		if (view_biaoqing_btn!= null) {
			view_biaoqing_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleFacePanel();
				}
			});
		}
		// Called last so that every field used by the fetch callback and its header setup is
		// already assigned.
		loadDetail();
	}

	private void loadExtrasFromIntent() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// Only keys that are present are read; a missing key keeps the current value, which is
			// false or 0 on a first creation.
			if (extras_.containsKey(EXTRA_IS_MORE)) {
				isMore = extras_.getBoolean(EXTRA_IS_MORE);
			}
			if (extras_.containsKey(EXTRA_ID)) {
				id = extras_.getLong(EXTRA_ID);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Reading the extras again lets a new Intent change id and isMore; the detail is not
		// fetched again here.
		loadExtrasFromIntent();
	}


	/**
	 * Builds an Intent aimed at TuhaoCommentDetailActivity_ and starts it from a Context or a
	 * support Fragment.
	 */
	public static class TuhaoCommentDetailIntentBuilder {

		private Context context;
		private final Intent intent;
		private Fragment fragmentSupport;

		public TuhaoCommentDetailIntentBuilder(Context context) {
			this.context = context;
			intent = new Intent(context, TuhaoCommentDetailActivity_.class);
		}

		public TuhaoCommentDetailIntentBuilder(Fragment fragmentSupport) {
			this.fragmentSupport = fragmentSupport;
			// The Fragment's hosting activity serves as the Context for the Intent and for a plain
			// start.
			context = fragmentSupport.getActivity();
			intent = new Intent(context, TuhaoCommentDetailActivity_.class);
		}

		public Intent getIntent() {
			return intent;
		}

		public TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder withFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void start() {
			context.startActivity(intent);
		}

		/**
		 * The fragment receives the result first, then an Activity context. Any other Context
		 * starts the screen without a result, and requestCode is unused.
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

		public TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder withIsMore(boolean isMore) {
			// Stored under "isMore" so that loadExtrasFromIntent reads it with getBoolean.
			intent.putExtra("isMore", isMore);
			return this;
		}

		public TuhaoCommentDetailActivity_ .TuhaoCommentDetailIntentBuilder withId(long id) {
			// Stored as a long under "id", which getLong in loadExtrasFromIntent reads back.
			intent.putExtra("id", id);
			return this;
		}

	}

}
