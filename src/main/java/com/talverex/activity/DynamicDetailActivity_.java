/*
 * Extends DynamicDetailActivity with setup that reads the launch extras into fields, injects the
 * application, inflates R.layout.dynamic_details_view, binds eleven views and three click
 * handlers, and then calls loadDetail. Extras are read in addFooterOnce before super.onCreate, so
 * both the parent's onCreate and loadDetail see them, and setIntent reads them again. Content
 * changes reach onViewChanged through viewHelper, which is the current notifier only for the span
 * of onCreate. The nested builder writes the same extra keys that addFooterOnce reads, and the
 * EXTRA_ constants name those keys for other callers.
 */
package com.talverex.activity;

import android.view.View;

import android.app.Activity;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;

public final class DynamicDetailActivity_
    extends DynamicDetailActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier that relays each setContentView to onViewChanged once this activity
     * has registered with it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Makes viewHelper current so the registration inside injectDependencies binds to it; the
        // previous notifier is kept for the restore below.
        org.androidannotations.api.view.OnViewChangedNotifier previous$ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back once the parent's onCreate has finished.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous$);
        // Because the layout is set after super.onCreate, DynamicDetailActivity's onCreate runs
        // before any view field is bound.
        setContentView(R.layout.dynamic_details_view);
    }

    private void injectDependencies(android.os.Bundle savedInstanceState) {
        // Registration must happen while viewHelper is current, which holds only between the two
        // replaceNotifier calls in onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Extras are copied into fields before the application is injected and before
        // super.onCreate runs.
        addFooterOnce();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the framework inflates the layout lets onViewChanged find every view.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(final android.view.View view, final android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(final android.view.View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * The Intent Builder for the "DynamicDetailActivity" activity.
     */
    public static DynamicDetailActivityIntentBuilder createIntentBuilder(android.content.Context context) {
        return new DynamicDetailActivityIntentBuilder(context);
    }

    /**
     * The Intent Builder for the "DynamicDetailActivity" activity.
     */
    public static DynamicDetailActivityIntentBuilder createIntentBuilder(android.app.Fragment fragment) {
        return new DynamicDetailActivityIntentBuilder(fragment);
    }

    /**
     * The Intent Builder for the "DynamicDetailActivity" activity.
     */
    public static DynamicDetailActivityIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new DynamicDetailActivityIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each findViewById result is cast to its field type; an id absent from the layout leaves
        // its field null, and a view of a different class would throw ClassCastException.
        pager = ((android.support.v4.view.ViewPager) hasViews.findViewById(R.id.vp_miyueview_face_viewpager));
        commentInput = ((android.widget.EditText) hasViews.findViewById(R.id.et_miyue_dialog_comment));
        indicatorContainer = ((android.widget.LinearLayout) hasViews.findViewById(R.id.page_select_miyueview));
        listView = ((com.handmark.pulltorefresh.library.PullToRefreshListView) hasViews.findViewById(R.id.listview_new_comment_dynamic));
        titleText = ((android.widget.TextView) hasViews.findViewById(R.id.titile_tv_title));
        headerText = ((android.widget.TextView) hasViews.findViewById(R.id.btn_chat_face_send_txt_top));
        actionButton = ((android.widget.Button) hasViews.findViewById(R.id.titile_bt_left));
        emojiButton = ((android.widget.ImageButton) hasViews.findViewById(R.id.img_comment_biaoqing_btn));
        emojiPanel = ((android.widget.LinearLayout) hasViews.findViewById(R.id.lay_miyue_view_comment_face));
        inputContainer = ((android.widget.RelativeLayout) hasViews.findViewById(R.id.relay_editext_exp_fragment_bottom));
        bottomBar = ((android.widget.LinearLayout) hasViews.findViewById(R.id.ll_miyue_comment_send));
        {
            // A listener is attached only when the view exists, so a layout without it simply gets
            // no handler; this view, also stored in emojiButton, calls togglePanel.
            android.view.View view = hasViews.findViewById(R.id.img_comment_biaoqing_btn);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        togglePanel();
                    }

                }
                );
            }
        }
        {
            // The view also bound to headerText calls sendComment when clicked.
            android.view.View view = hasViews.findViewById(R.id.btn_chat_face_send_txt_top);

            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        sendComment();
                    }

                }
                );
            }
        }
        {
            // The title bar's left button, also bound to actionButton, calls finishWithResult
            // rather than plain finish.
            android.view.View view = hasViews.findViewById(R.id.titile_bt_left);

            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        finishWithResult();
                    }

                }
                );
            }
        }
        // Runs last, once every view field and click handler is in place.
        loadDetail();
    }

    /**
     * Copies each extra that is present into its field; a missing key leaves the field as it was,
     * and null extras change nothing. Example: an intent carrying only type=2 sets commentType to
     * 2 and leaves isReplyMode, dynamicId and the other fields unchanged.
     */
    private void addFooterOnce() {
        android.os.Bundle extras_ = getIntent().getExtras();

        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                commentType = extras_.getInt("type");
            }
            if (extras_.containsKey("isMore")) {
                isReplyMode = extras_.getBoolean("isMore");
            }
            if (extras_.containsKey("isNotifyMessageDid")) {
                // The long stored under isNotifyMessageDid becomes dynamicId.
                dynamicId = extras_.getLong("isNotifyMessageDid");
            }
            if (extras_.containsKey("comment")) {
                // The comment and dynamicClass values are read back with getSerializable and cast,
                // so a value of another type throws ClassCastException here.
                replyTarget = ((DynamicComment) extras_.getSerializable("comment"));
            }
            if (extras_.containsKey("dynamicClass")) {
                dynamicInfo = ((DynamicInfo) extras_.getSerializable("dynamicClass"));
            }
            if (extras_.containsKey("isVideoClick")) {
                needsRefresh = extras_.getBoolean("isVideoClick");
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Re-reads the extras so the fields follow the new intent; because absent keys are
        // skipped, values from the earlier intent survive whenever the new one lacks them.
        super.setIntent(newIntent);
        addFooterOnce();
    }

    /**
     * Builds an intent for DynamicDetailActivity_; its extra setters use the keys that
     * addFooterOnce reads, so a chain such as type(1).isMore(true).start() arrives as commentType
     * 1 and isReplyMode true.
     */
    public static class DynamicDetailActivityIntentBuilder {

        private android.content.Context context;
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;
        private final android.content.Intent intent;

        public DynamicDetailActivityIntentBuilder(android.content.Context context) {
            this.context = context;
            intent = new android.content.Intent(context, com.talverex.activity.DynamicDetailActivity_.class);
        }

        public DynamicDetailActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicDetailActivity_.class);
        }

        public DynamicDetailActivityIntentBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicDetailActivity_.class);
        }

        public android.content.Intent getIntent() {
            return intent;
        }

        /**
         * setFlags overwrites any flags set earlier on this intent instead of combining with them.
         */
        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Routes the result to the support fragment, then the framework fragment, then an Activity
         * context; with any other context it starts normally and no result comes back.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder type(int value) {
            intent.putExtra("type", value);
            return this;
        }

        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder isMore(boolean value) {
            intent.putExtra("isMore", value);
            return this;
        }

        /**
         * The value is stored as a long, which addFooterOnce reads with getLong into dynamicId.
         */
        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder isNotifyMessageDid(long value) {
            intent.putExtra("isNotifyMessageDid", value);
            return this;
        }

        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder comment(DynamicComment value) {
            intent.putExtra("comment", value);
            return this;
        }

        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder dynamicClass(DynamicInfo value) {
            intent.putExtra("dynamicClass", value);
            return this;
        }

        public DynamicDetailActivity_.DynamicDetailActivityIntentBuilder isVideoClick(boolean value) {
            intent.putExtra("isVideoClick", value);
            return this;
        }

    }

    /**
     * These constants equal the literal keys used by the builder and by addFooterOnce; changing
     * one without the others would separate the writers from the reader.
     */
    public final static String EXTRA_IS_VIDEO_CLICK = "isVideoClick";

    public final static String EXTRA_COMMENT = "comment";

    public final static String EXTRA_DYNAMIC_CLASS = "dynamicClass";

    public final static String EXTRA_IS_NOTIFY_MESSAGE_DID = "isNotifyMessageDid";

    public final static String EXTRA_IS_MORE = "isMore";

    public final static String EXTRA_TYPE = "type";

}
