/*
 * Subclass that connects TreasureGoldFragment to its layout. During onCreate it installs its own
 * OnViewChangedNotifier so that listener registration and app injection attach to it. onCreateView
 * keeps the root view, inflating me_treasure_gold when the superclass gives none. After
 * onViewCreated it binds fields by id, hooks the share click and calls initViews. findViewById
 * searches only that root view, and Builder creates instances with an empty argument bundle.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class TreasureGoldFragment_ extends TreasureGoldFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView10;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before initInjections, so the registration lands on
        // viewBinder; the previous notifier is restored afterwards so other components are not
        // affected.
        final OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView or when there is no root, so any view lookup before
        // then finds nothing.
        return ((rootView10 == null)?null:rootView10 .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the superclass supplies no view, the layout is inflated with attachToRoot false,
        // because the container adds the returned view itself.
        rootView10 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView10 == null) {
            rootView10 = inflater.inflate(R.layout.me_treasure_gold, container, false);
        }
        return rootView10;
    }

    private void initInjections(Bundle instanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this object, whose lookups go through the findViewById
        // override above.
        viewBinder.notifyViewChanged((HasViews) this);
    }

    public static TreasureGoldFragment_.Builder builder() {
        return new TreasureGoldFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by these layout ids, not by field names; an id missing from the layout
        // leaves its field null.
        titleTextView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        priceListView = ((ScrollListView) hasViews.findViewById(R.id.rg_charge_price));
        shareTipsTextView = ((TextView) hasViews.findViewById(R.id.tv_paopao_share_bottom_tipsid));
        goldNumberTextView = ((TextView) hasViews.findViewById(R.id.tv_gold_number));
        {
            // The share action is attached to the tips text view itself.
            View view = hasViews.findViewById(R.id.tv_paopao_share_bottom_tipsid);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        TreasureGoldFragment_.this.showShareDialog();
                    }

                }
                );
            }
        }
        // Called last because initViews uses shareTipsTextView and priceListView, which are bound
        // just above.
        initViews();
    }

    public static class Builder {

        private Bundle args = new Bundle();

        private Builder() {
            super();
        }

        /**
         * Returns the subclass so that injection and binding take place; arguments are set before
         * the fragment is attached.
         */
        public TreasureGoldFragment build() {
            TreasureGoldFragment_ fragment_ = new TreasureGoldFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
