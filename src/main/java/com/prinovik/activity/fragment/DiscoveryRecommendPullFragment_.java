/*
 * Adds layout inflation, view binding and application injection to DiscoveryRecommendPullFragment,
 * plus a builder. onCreate registers this fragment with its own notifier while the application is
 * injected. onViewCreated fires that notifier, which binds the pull layout and progress bar from
 * the stored root view and then calls loadData.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.quaneren.PullToNextLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoveryRecommendPullFragment_
    extends DiscoveryRecommendPullFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; findViewById searches inside it.
     */
    private View rootView4;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only during init_ and super.onCreate, so the
        // registration lands on it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null until onCreateView has stored a root.
        if (rootView4 == null) {
            return null;
        }
        return rootView4.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used when present; otherwise the layout is inflated without
        // attaching it to the container.
        rootView4 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView4 == null) {
            rootView4 = inflater.inflate(R.layout.discovery_recommend_pull_fragment, container, false);
        }
        return rootView4;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DiscoveryRecommendPullFragment_ .DiscoveryRecommendPullFragmentBuilder builder() {
        return new DiscoveryRecommendPullFragment_ .DiscoveryRecommendPullFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToNext = ((PullToNextLayout) hasViews.findViewById(R.id.quaneRen));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_dynamic_recommend_fragment));
        // The fields are bound first because loadData uses both the progress bar and the pull
        // layout right away.
        loadData();
    }

    public static class DiscoveryRecommendPullFragmentBuilder {

        private Bundle args_;

        private DiscoveryRecommendPullFragmentBuilder() {
            args_ = new Bundle();
        }

        public DiscoveryRecommendPullFragment build() {
            DiscoveryRecommendPullFragment_ fragment_ = new DiscoveryRecommendPullFragment_();
            // The arguments are always an empty bundle.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
