/*
 * AndroidAnnotations subclass that performs the injection for MessageChatFragment. onCreate
 * installs this fragment's notifier and injects app, onCreateView inflates the layout, and
 * onViewCreated notifies the registry so onViewChanged can bind chatListView and call init.
 * findViewById searches only the content view, so lookups before onCreateView return null. Builder
 * creates instances with an empty argument bundle.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageChatFragment_
    extends MessageChatFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView;
    private final OnViewChangedNotifier viewRegistry =
        new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of onCreate, so the registration in
        // setupInjection lands in this fragment's registry; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(viewRegistry);
        setupInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView == null)?null:contentView.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent already inflates the layout; the fallback inflate runs only if it returned
        // null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.message_notify_fragment, container, false);
        }
        return contentView;
    }

    private void setupInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener)this));
        app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calling the parent first lets the base class wire the long-press menu before init
        // attaches this tab's listeners.
        super.onViewCreated(view, savedInstanceState);
        viewRegistry.notifyViewChanged(((HasViews)this));
    }

    public static MessageChatFragment_.Builder builder() {
        return new MessageChatFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // chatListView is bound to R.id.listview, the same view the parent stored as listView.
        chatListView = ((PullToRefreshListView) hasViews.findViewById(R.id.listview));
        init();
    }

    /**
     * A fluent interface to build a MessageChatFragment_ instance.
     */
    public static class Builder {

        private Bundle bundle_;

        private Builder() {
            bundle_ = new Bundle();
        }

        /**
         * The fragment gets the builder's bundle, which stays empty because the builder offers no
         * setters.
         */
        public MessageChatFragment build() {
            MessageChatFragment_ fragment_ = new MessageChatFragment_();
            fragment_.setArguments(bundle_);
            return fragment_;
        }

    }

}
