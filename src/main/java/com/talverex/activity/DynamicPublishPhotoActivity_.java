/*
 * A subclass that wires the annotated base activity to its layout and its extras. During onCreate
 * it swaps in its own view-change notifier, registers itself, copies the "mItems" extra into
 * selectedPhotos, lets the base onCreate run, restores the previous notifier and only then sets
 * the layout. Setting the layout fires onViewChanged, which binds every view field, attaches the
 * click and text listeners and finally calls initViews. As a result, the base class's view code
 * always sees bound fields and injected extras. IntentBuilder builds a launch intent for this
 * subclass and starts it from an activity, a fragment or a support fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.SquareLayout;

public final class DynamicPublishPhotoActivity_
        extends DynamicPublishPhotoActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * The same key that putItems, injectExtras and the base receiver use as a literal, so all of
     * them must stay in sync.
     */
    public static final String EXTRA_ITEMS = "mItems";
    /**
     * Collects the listeners registered during init and notifies them each time content is set.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    /**
     * injectExtras must run before the base onCreate finishes, and setContentView must come last,
     * because that call triggers onViewChanged and therefore initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = null;
        previous = OnViewChangedNotifier.replaceNotifier(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.dynamic_publish_photo_view);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Every setContentView variant notifies after setting the content, so the view fields are
     * rebound whenever the content changes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static DynamicPublishPhotoActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new DynamicPublishPhotoActivity_.IntentBuilder(context);
    }

    public static DynamicPublishPhotoActivity_.IntentBuilder createIntentBuilder(Fragment fragment) {
        return new DynamicPublishPhotoActivity_.IntentBuilder(fragment);
    }

    public static DynamicPublishPhotoActivity_.IntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new DynamicPublishPhotoActivity_.IntentBuilder(fragment);
    }

    /**
     * Handles the back key only on SDK levels below 5. A repeat count of 0 means a held key calls
     * onBackPressed just once. On later levels the key goes straight to the platform's own
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the fields by resource id; an id missing from the layout leaves its field null.
     * Listeners are attached only to views that exist, and initViews runs last so that it sees
     * every field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tipsText4 = ((TextView) hasViews.findViewById(R.id.tv_tuhao_publish_tips4));
        titleText = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        pickButton1 = ((ImageButton) hasViews.findViewById(R.id.ib_tuhao_publish_1));
        slot1 = ((SquareLayout) hasViews.findViewById(R.id.image_slot_1));
        slot2 = ((SquareLayout) hasViews.findViewById(R.id.image_slot_2));
        headLine = ((View) hasViews.findViewById(R.id.view_inc_head_viewlineid));
        pickButton0 = ((ImageButton) hasViews.findViewById(R.id.ib_tuhao_publish_0));
        imageSelectedText = ((TextView) hasViews.findViewById(R.id.tv_image_selected));
        pickButton2 = ((ImageButton) hasViews.findViewById(R.id.ib_tuhao_publish_2));
        imagesParent = ((LinearLayout) hasViews.findViewById(R.id.ll_images_parent));
        rightButton = ((Button) hasViews.findViewById(R.id.titile_bt_right));
        talkEditText = ((EditText) hasViews.findViewById(R.id.et_tuhao_list_view_talktxt));
        tipsText5 = ((TextView) hasViews.findViewById(R.id.tv_tuhao_publish_tips5));
        nextButton = ((Button) hasViews.findViewById(R.id.btn_tuhao_publish_1_next));
        slot0 = ((SquareLayout) hasViews.findViewById(R.id.image_slot_0));
        messageParent = ((RelativeLayout) hasViews.findViewById(R.id.rl_message_parent));
        {
            View view = hasViews.findViewById(R.id.btn_tuhao_publish_1_next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicPublishPhotoActivity_.this.onNextButtonClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_right);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicPublishPhotoActivity_.this.onRightButtonClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicPublishPhotoActivity_.this.onLeftButtonClick();
                    }
                });
            }
        }
        {
            // Calls onEditTextChanged after every edit; the before-change and on-change hooks do
            // nothing.
            TextView textView = ((TextView) hasViews.findViewById(R.id.et_tuhao_list_view_talktxt));
            if (textView != null) {
                textView.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        DynamicPublishPhotoActivity_.this.onEditTextChanged(editable);
                    }

                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                });
            }
        }
        initViews();
    }

    /**
     * Reads selectedPhotos from the "mItems" extra. When the key is absent, the field keeps its
     * previous value.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mItems")) {
                selectedPhotos = ((List<String> ) extras_.getSerializable("mItems"));
            }
        }
    }

    /**
     * Re-reads the extras when the intent is replaced but does not run initViews again, so a new
     * selectedPhotos is not displayed by this call alone.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Builds intents that target this subclass, so the injection and wiring above take effect when
     * the screen starts.
     */
    public static class IntentBuilder {

        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Context context;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicPublishPhotoActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, DynamicPublishPhotoActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, DynamicPublishPhotoActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * Calls setFlags, so the given flags replace any flags set earlier on this intent instead
         * of combining with them.
         */
        public DynamicPublishPhotoActivity_.IntentBuilder addFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Starts from the support fragment if one is set, else from the platform fragment, else
         * from the context if it is an Activity. A non-activity context falls back to a plain
         * start, and no result is delivered.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

        /**
         * Stored as a Serializable extra under "mItems"; the list's runtime class must be
         * Serializable, or the cast throws ClassCastException.
         */
        public DynamicPublishPhotoActivity_.IntentBuilder putItems(List<String> items) {
            intent.putExtra("mItems", (Serializable) items);
            return this;
        }

    }

}
