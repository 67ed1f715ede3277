/*
 * Wires MessageNotifyComment's annotated members. onCreate injects app and registers this as a
 * view listener on its own notifier. onViewCreated fires that notifier, so onViewChanged binds
 * progressBar and notifyListView by id and then calls init, after the view exists. Builder creates
 * an instance whose argument Bundle is empty.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageNotifyComment_
    extends MessageNotifyComment
    implements HasViews, OnViewChangedListener
{

    private View contentView;
    private final OnViewChangedNotifier viewRegistry =
        new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewRegistry makes the listener registered in setupInjection land in it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(viewRegistry);
        setupInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView stores the view; onViewChanged finds views through this
        // method.
        return ((contentView == null)?null:contentView.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass returns its inflated rootView, so this inflate runs only if that result
        // is null.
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
        super.onViewCreated(view, savedInstanceState);
        viewRegistry.notifyViewChanged(((HasViews)this));
    }

    public static MessageNotifyComment_.Builder builder() {
        return new MessageNotifyComment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_message_notify_fragment));
        // Both fields are set before init, which uses notifyListView at once.
        notifyListView = ((PullToRefreshListView) hasViews.findViewById(R.id.listview));
        init();
    }

    /**
     * A fluent interface to build a MessageNotifyComment_ instance.
     */


    public static class Builder {

        private Bundle bundle_;

        private Builder() {
            bundle_ = new Bundle();
        }

        /**
         * Build an instance of MessageNotifyComment_.
         */


        public MessageNotifyComment build() {
            MessageNotifyComment_ fragment_ = new MessageNotifyComment_();
            // The empty Bundle gives the fragment no arguments.
            fragment_.setArguments(bundle_);
            return fragment_;
        }

    }

}
