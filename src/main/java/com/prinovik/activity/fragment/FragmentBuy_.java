/*
 * Subclass of FragmentBuy that injects the application object, binds the price list and tip views,
 * routes list item clicks to onPriceItemSelected, and then calls initViews. onCreate swaps in its
 * own notifier while registering itself, so the notification sent from onViewCreated reaches
 * onViewChanged. findViewById searches the root view kept from onCreateView and returns null
 * before that view exists. The static builder creates instances with an empty argument bundle.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class FragmentBuy_
    extends FragmentBuy
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // app is injected here, before super.onCreate, so it is ready when initViews runs.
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
        // Uses the view from FragmentBuy if it supplies one; otherwise it inflates me_charge
        // without attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_charge, container, false);
        }
        return rootView;
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static BuyFragmentBuilder fragmentBuilder() {
        return new BuyFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        priceListView = ((ScrollListView) hasViews.findViewById(R.id.rg_charge_price));
        tipsTextView = ((TextView) hasViews.findViewById(R.id.tv_paopao_share_bottom_tipsid));
        // The price list gets the item click listener, and the raw position, with the header
        // counted, is passed on.
        View view = hasViews.findViewById(R.id.rg_charge_price);
        if (view != null) {
            ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onPriceItemSelected(((int) i));
                }

            }
            );
        }
        // Runs after binding so that initViews can use priceListView and tipsTextView.
        initViews();
    }

    public static class BuyFragmentBuilder {

        private Bundle args;

        private BuyFragmentBuilder() {
            args = new Bundle();
        }

        /**
         * Returns the subclass, so the view binding and injection above take place.
         */
        public FragmentBuy build() {
            FragmentBuy fragment = new FragmentBuy_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
