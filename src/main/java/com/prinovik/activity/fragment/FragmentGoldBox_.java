/*
 * Subclass of FragmentGoldBox that injects the application object, binds the pull-to-refresh list,
 * and then calls setupListAndLoad. onCreate swaps in its own notifier while registering itself and
 * restores the old one afterwards. onViewCreated fires the notifier and so reaches onViewChanged.
 * findViewById searches the root view kept from onCreateView and returns null before that view
 * exists. The static builder creates instances with an empty argument bundle.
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

public final class FragmentGoldBox_
    extends FragmentGoldBox
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView!= null) {
            return (rootView.findViewById(id));
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_gold_stat_list, container, false);
        }
        return rootView;
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app is set before super.onCreate and before any view setup.
        this.app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static GoldBoxFragmentBuilder fragmentBuilder() {
        return new GoldBoxFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the list is bound here and no click handlers are attached. setupListAndLoad
        // installs the list listeners itself.
        goldListView = ((PullToRefreshListView) hasViews.findViewById(R.id.me_gold_stat_list));
        setupListAndLoad();
    }

    public static class GoldBoxFragmentBuilder {

        private Bundle args;

        private GoldBoxFragmentBuilder() {
            args = new Bundle();
        }

        /**
         * Returns the subclass, so binding and injection take place.
         */
        public FragmentGoldBox build() {
            FragmentGoldBox fragment = new FragmentGoldBox_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
