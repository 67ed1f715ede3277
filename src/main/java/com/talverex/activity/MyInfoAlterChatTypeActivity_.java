package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views, click handlers and the "content" and "type" extras onto
 * MyInfoAlterChatTypeActivity.
 */
public final class MyInfoAlterChatTypeActivity_ extends MyInfoAlterChatTypeActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TYPE = "type";
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.myinfo_alter_chat_type);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        this.contentEdit = ((EditText) finder.findViewById(R.id.et_myinfo_alter_chat_content));
        this.deleteChatInfoText = ((TextView) finder.findViewById(R.id.tv_delete_chat_info));
        View back = finder.findViewById(R.id.titile_bt_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoAlterChatTypeActivity_.this.onBackClicked();
                }
            });
        }
        View save = finder.findViewById(R.id.titile_bt_right);
        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoAlterChatTypeActivity_.this.onSaveClicked();
                }
            });
        }
        View delete = finder.findViewById(R.id.tv_delete_chat_info);
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoAlterChatTypeActivity_.this.onDeleteClicked();
                }
            });
        }
        setupViews();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_CONTENT)) {
                this.content = extras.getString(EXTRA_CONTENT);
            }
            if (extras.containsKey(EXTRA_TYPE)) {
                this.type = extras.getString(EXTRA_TYPE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder {
        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, MyInfoAlterChatTypeActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            this.context = fragment.getActivity();
            this.intent = new Intent(this.context, MyInfoAlterChatTypeActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        public IntentBuilder content(String content) {
            intent.putExtra(EXTRA_CONTENT, content);
            return this;
        }

        public IntentBuilder type(String type) {
            intent.putExtra(EXTRA_TYPE, type);
            return this;
        }
    }
}
