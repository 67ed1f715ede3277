/*
 * Attaches layout inflation, view lookup and application injection to DiscoveryPeopleFragment,
 * plus a builder for new instances. onCreate registers the fragment with a private notifier while
 * the application is injected. onCreateView keeps the root view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up the filter radios, groups, grid and top layout in
 * that root and then runs initViews. The view fields are therefore set only after onViewCreated.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoveryPeopleFragment_
    extends DiscoveryPeopleFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; every findViewById call on this fragment searches inside
     * it.
     */
    private View rootView3;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only while init_ runs, so the registration in init_
        // lands on it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has stored a root view, every lookup returns null.
        if (rootView3 == null) {
            return null;
        }
        return rootView3.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when that returns null, and
        // it is not attached to the container.
        rootView3 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView3 == null) {
            rootView3 = inflater.inflate(R.layout.discovery_people_fragment, container, false);
        }
        return rootView3;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, with this fragment serving the view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DiscoveryPeopleFragment_ .DiscoveryPeopleFragmentBuilder builder() {
        return new DiscoveryPeopleFragment_ .DiscoveryPeopleFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        manRadio = ((RadioButton) hasViews.findViewById(R.id.rb_near_filter_man));
        allSexRadio = ((RadioButton) hasViews.findViewById(R.id.rb_near_filter_all));
        listView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.ptrstgv));
        distanceGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_near_filter_distance));
        allDistanceRadio = ((RadioButton) hasViews.findViewById(R.id.rb_near_filter_distance_all));
        womanRadio = ((RadioButton) hasViews.findViewById(R.id.rb_near_filter_woman));
        sexGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_near_filter_sex));
        nearDistanceRadio = ((RadioButton) hasViews.findViewById(R.id.rb_near_filter_distance_near));
        filterLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_discovery_people_top));
        // Runs last, so initViews sees all nine bound fields.
        initViews();
    }

    public static class DiscoveryPeopleFragmentBuilder {

        private Bundle args_;

        private DiscoveryPeopleFragmentBuilder() {
            args_ = new Bundle();
        }

        public DiscoveryPeopleFragment build() {
            DiscoveryPeopleFragment_ fragment_ = new DiscoveryPeopleFragment_();
            // The arguments bundle is always empty, since the builder offers no setters.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
