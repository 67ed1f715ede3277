/*
 * Final subclass of MeGoldBoxChangeActivity that reads its extras and binds its views for the
 * AndroidAnnotations annotations. initInjection registers the view listener and copies the type
 * and page extras into initialType and initialPage before super.onCreate. After the layout is set,
 * onViewChanged binds pager and tabGroup, hooks the back button and runs initViews.
 * MeGoldBoxChangeIntentBuilder writes the same extra keys that initExtras reads.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galnebex.talverex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeGoldBoxChangeActivity_
    extends MeGoldBoxChangeActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Keys shared by putType/putPage and initExtras; both sides must use the same strings.
     */
    public final static String EXTRA_TYPE = "type";
    public final static String EXTRA_PAGE = "page";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only while initInjection and super.onCreate run,
        // then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the extras are read, so initViews already sees initialPage.
        setContentView(R.layout.me_goldbox_change_view);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras this early means the values are in place before any view setup.
        initExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder intentBuilder(Context context) {
        return new MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder(context);
    }

    public static MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API 5 (ECLAIR), where the platform does not call onBackPressed, is the back
        // key routed there by hand; the event still continues to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() <Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before initViews uses them; a missing id leaves its field null.
        pager = ((ViewPager) hasViews.findViewById(R.id.vp_comment_list_mess));
        tabGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_buy_change_goldbox__all));
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeGoldBoxChangeActivity_.this.onBackClicked();
                    }

                }
                );
            }
        }
        // Runs after the fields and the back handler are in place.
        initViews();
    }

    private void initExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras at all, both fields keep their default of 0, so the first page opens.
        if (extras_!= null) {
            // An absent key leaves the field unchanged rather than resetting it.
            if (extras_.containsKey(EXTRA_TYPE)) {
                initialType = extras_.getInt(EXTRA_TYPE);
            }
            if (extras_.containsKey(EXTRA_PAGE)) {
                initialPage = extras_.getInt(EXTRA_PAGE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields are refreshed from the new intent; initViews is not run again here, so
        // the shown page does not move.
        super.setIntent(newIntent);
        initExtras();
    }

    public static class MeGoldBoxChangeIntentBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public MeGoldBoxChangeIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeGoldBoxChangeActivity_.class);
        }

        public MeGoldBoxChangeIntentBuilder(Fragment fragment) {
            this.fragment = (fragment);
            this.context = fragment.getActivity();
            // The context comes from the fragment's activity, so the fragment should be attached
            // when the builder is created.
            intent = new Intent(context, MeGoldBoxChangeActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // A fragment, when given, receives the result. Otherwise an Activity context starts
            // for result, and any other context just starts the screen.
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

        public MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder putType(int type) {
            // Read back into initialType by initExtras.
            intent.putExtra(EXTRA_TYPE, type);
            return this;
        }

        public MeGoldBoxChangeActivity_.MeGoldBoxChangeIntentBuilder putPage(int page) {
            // Read back into initialPage by initExtras; 0 opens the change page and 1 the gold box
            // page.
            intent.putExtra(EXTRA_PAGE, page);
            return this;
        }

    }

}
