/*
 * Subclass that wires TreasureLeDianFragment to the me_treasure_ledian layout. onCreate injects
 * app while its own notifier is installed, and onCreateView keeps the root view that findViewById
 * searches. After onViewCreated, onViewChanged binds the gold label, list and exchange view,
 * routes exchange clicks to openExchange, then calls initViews. Builder returns instances with an
 * empty argument bundle.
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

public final class TreasureLeDianFragment_ extends TreasureLeDianFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView11;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initInjections must reach viewBinder, so the swap comes first and the
        // prior notifier is restored after super.onCreate.
        final OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public View findViewById(int id) {
        // Null until onCreateView stores a root, so lookups made earlier return null.
        return ((rootView11 == null)?null:rootView11 .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is a fallback used only when the superclass returns no view; attachToRoot is
        // false because the container adds the view.
        rootView11 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView11 == null) {
            rootView11 = inflater.inflate(R.layout.me_treasure_ledian, container, false);
        }
        return rootView11;
    }

    private void initInjections(Bundle instanceState) {
        // app is injected before super.onCreate, so it is available to every later lifecycle
        // method.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this as HasViews sends the binding lookups through the findViewById override.
        viewBinder.notifyViewChanged((HasViews) this);
    }

    public static TreasureLeDianFragment_.Builder builder() {
        return new TreasureLeDianFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        exchangeTextView = ((TextView) hasViews.findViewById(R.id.tv_exchange));
        // initViews reads this list's inner ListView, so an id missing from the layout would leave
        // it null.
        refreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.listview));
        goldTextView = ((TextView) hasViews.findViewById(R.id.tv_ledian));
        {
            // Clicks on the exchange text view open the exchange screen.
            View view = hasViews.findViewById(R.id.tv_exchange);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        TreasureLeDianFragment_.this.openExchange();
                    }

                }
                );
            }
        }
        // Runs after every field is bound, because initViews and its listeners use
        // refreshListView.
        initViews();
    }

    public static class Builder {

        private Bundle args = new Bundle();

        private Builder() {
            super();
        }

        /**
         * Returns the subclass so that injection and binding happen; arguments are set before
         * attachment.
         */
        public TreasureLeDianFragment build() {
            TreasureLeDianFragment_ fragment_ = new TreasureLeDianFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
