package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.a.b.c.a_2;
import org.a.b.c.b_2;
import org.a.b.c.c_2;
import org.ellaria.view.ScrollListView;

public final class TreasureGoldFragment_ extends TreasureGoldFragment
    implements a_2, b_2
{

    private View rootView10;
    private final c_2 viewBinder = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final c_2 previousViewBinder = c_2.a(viewBinder);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousViewBinder);
    }

    @Override
    public View findViewById(int id) {
        return ((rootView10 == null)?null:rootView10 .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView10 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView10 == null) {
            rootView10 = inflater.inflate(R.layout.me_treasure_gold, container, false);
        }
        return rootView10;
    }

    private void initInjections(Bundle instanceState) {
        c_2.a((b_2) this);
        app = MyApplication_.initQupai();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.a((a_2) this);
    }

    public static TreasureGoldFragment_.Builder builder() {
        return new TreasureGoldFragment_.Builder();
    }

    @Override
    public void a(a_2 hasViews) {
        titleTextView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        priceListView = ((ScrollListView) hasViews.findViewById(R.id.rg_charge_price));
        shareTipsTextView = ((TextView) hasViews.findViewById(R.id.tv_paopao_share_bottom_tipsid));
        goldNumberTextView = ((TextView) hasViews.findViewById(R.id.tv_gold_number));
        {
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
        initViews();
    }

    public static class Builder {

        private Bundle args = new Bundle();

        private Builder() {
            super();
        }

        public TreasureGoldFragment build() {
            TreasureGoldFragment_ fragment_ = new TreasureGoldFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
