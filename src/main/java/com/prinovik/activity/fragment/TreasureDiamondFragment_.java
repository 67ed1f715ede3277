/*
 * Subclass of TreasureDiamondFragment that binds its fields and views and then starts it. onCreate
 * registers this instance on a private OnViewChangedNotifier and sets application. onCreateView
 * keeps the inflated root. onViewCreated then fires the notifier, whose onViewChanged looks up
 * both views by id and runs initViews.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TreasureDiamondFragment_ extends TreasureDiamondFragment
    implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The private notifier is installed only while injectFields registers the listener, then
        // the previous one is restored.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public View findViewById(int id)
    {
        // Lookups go through the stored root view and return null before onCreateView has run.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View fragmentXml = super.onCreateView(inflater, container,
                savedInstanceState);
        // If the parent supplies no view, the me_treasure_diamond layout is inflated here.
        if (fragmentXml == null)
        {
            fragmentXml = inflater.inflate(R.layout.me_treasure_diamond,
                    container, false);
        }
        rootView = fragmentXml;
        return fragmentXml;
    }

    private void injectFields(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    public static FragmentBuilder builder()
    {
        return new FragmentBuilder();
    }

    public static class FragmentBuilder
    {
        private Bundle args = new Bundle();

        private FragmentBuilder()
        {
        }

        /**
         * Builds this subclass, so the binding steps above run, and attaches the builder's
         * argument bundle, to which nothing is added.
         */
        public TreasureDiamondFragment build()
        {
            TreasureDiamondFragment_ fragment_ = new TreasureDiamondFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

	@Override
	public void onViewChanged(HasViews hasViews) {
        pullToRefreshList = (PullToRefreshListView) hasViews.findViewById(R.id.me_gold_stat_list);
		totalText = (TextView) hasViews.findViewById(R.id.tv_diamond_received);
		// initViews uses pullToRefreshList and totalText, so it is called only after both are
		// bound.
		initViews();
	}
}
