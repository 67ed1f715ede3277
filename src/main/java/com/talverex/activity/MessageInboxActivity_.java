/*
 * Subclass that AndroidAnnotations runs in place of MessageInboxActivity. Before super.onCreate it
 * registers with viewBinder, reads the long "box" extra and sets app from
 * MyApplication_.getInstance(). Inflating message_inbox notifies viewBinder, and onViewChanged
 * binds the title-bar buttons, title and list, wires the left button to goBack and the right
 * button to openSettings, then calls initViews. MessageInboxIntentBuilder starts the screen, and
 * setBox stores the box value.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.SwipeListView;

public final class MessageInboxActivity_
    extends MessageInboxActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Key shared by setBox and readIntentExtras.
     */
    public final static String EXTRA_BOX = "box";
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @SuppressWarnings("unchecked")
    public static MessageInboxIntentBuilder createBuilder(Context context) {
        return new MessageInboxIntentBuilder(context);
    }

    @SuppressWarnings("unchecked")
    public static MessageInboxIntentBuilder createBuilder(Fragment fragment) {
        return new MessageInboxIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewBinder is made current so the registration in setupInjection attaches to it, and the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        setupInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Inflating goes through the setContentView(int) override, which triggers onViewChanged
        // and then initViews.
        setContentView(R.layout.message_inbox);
    }

    private void setupInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    public static class MessageInboxIntentBuilder {

        private Context context;
        private final Intent intent;

        public MessageInboxIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MessageInboxActivity_.class);
        }

        public MessageInboxIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MessageInboxActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MessageInboxIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

	    public void start() {
	    	context.startActivity(intent);
	    }

	    /**
	     * Prefers the fragment, then an Activity context, and otherwise starts with no result.
	     */
	    public void startForResult(int requestCode) {
	        if (fragment!= null) {
	            fragment.startActivityForResult(intent, requestCode);
	        } else if (context instanceof Activity) {
	            ((Activity) context).startActivityForResult(intent, requestCode);
	        } else {
	            context.startActivity(intent);
	        }
	    }

        private Fragment fragment;

	    /**
	     * The stored value decides the box: -1, -2 or -3.
	     */
	    public MessageInboxIntentBuilder setBox(long box) {
	        intent.putExtra("box", box);
	        return this;
	    }

	}

    @Override
    public void onViewChanged(HasViews view) {
        // The title bar's left and right buttons are bound as leftButton and rightButton, and the
        // same ids get the click listeners below.
        leftButton = ((Button) view.findViewById(R.id.titile_bt_left));
        titleView = ((TextView) view.findViewById(R.id.titile_tv_title));
        listView = ((SwipeListView) view.findViewById(R.id.user_message_list));
        rightButton = ((Button) view.findViewById(R.id.titile_bt_right));
        View view_headerLeftButton = view.findViewById(R.id.titile_bt_left);
        if (view_headerLeftButton!= null) {
            view_headerLeftButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MessageInboxActivity_.this.goBack();
                }

            }
            );
        }
        View view_roghtButton = view.findViewById(R.id.titile_bt_right);
        if (view_roghtButton!= null) {
            view_roghtButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MessageInboxActivity_.this.openSettings();
                }

            }
            );
        }
        // Runs last, since initViews needs listView and titleView already assigned.
        initViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // getLong reads the value stored by setBox. Without the key, box keeps its default of
            // 0, which matches none of the three boxes.
            if (extras_.containsKey("box")) {
                box = extras_.getLong("box");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading keeps box in step with a replaced Intent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
