/*
 * Subclass of DiscoveryDynamicFragment that binds its annotated fields. onCreate registers the
 * fragment with its own notifier and sets app. onCreateView inflates discovery_dynamic_fragment
 * when the superclass returns no view. onViewCreated triggers onViewChanged, which looks up the
 * list, progress bar and empty text and then calls initViews, so initViews sees bound views.
 * builder() creates instances with an empty argument bundle.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoveryDynamicFragment_
    extends com.prinovik.activity.fragment.DiscoveryDynamicFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in initApplication goes to
        // bindingHelper, then restores the previous one after onCreate.
        OnViewChangedNotifier parent = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        initApplication(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(parent);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has set rootView, instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discovery_dynamic_fragment, container, false);
        }
        return rootView;
    }

    private void initApplication(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the lookups in onViewChanged can find their views.
        bindingHelper.notifyViewChanged(this);
    }

    public static FragmentBuilder builder() {
        return new FragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews host) {
        emptyText = ((TextView) host.findViewById(R.id.tv_near_list_list_kong));
        listView = ((PullToRefreshListView) host.findViewById(R.id.listview));
        loadingProgress = ((ProgressBar) host.findViewById(R.id.pb_dynamic_near_fragment));
        // Called only after the three fields are assigned, because initViews uses listView at
        // once.
        initViews();
    }

    public static class FragmentBuilder {

        private android.os.Bundle args;

        private FragmentBuilder() {
            args = new Bundle();
        }

        /**
         * The instance is this subclass, so the binding above applies to built fragments.
         */
        public DiscoveryDynamicFragment build() {
            DiscoveryDynamicFragment_ fragment_ = new DiscoveryDynamicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
