package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.a.b.c.a_2;
import org.a.b.c.b_2;
import org.a.b.c.c_2;

public final class TreasureLeDianFragment_ extends TreasureLeDianFragment
    implements a_2, b_2
{

    private View rootView11;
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
        return ((rootView11 == null)?null:rootView11 .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView11 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView11 == null) {
            rootView11 = inflater.inflate(R.layout.me_treasure_ledian, container, false);
        }
        return rootView11;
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

    public static TreasureLeDianFragment_.Builder builder() {
        return new TreasureLeDianFragment_.Builder();
    }

    @Override
    public void a(a_2 hasViews) {
        exchangeTextView = ((TextView) hasViews.findViewById(R.id.tv_exchange));
        refreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.listview));
        goldTextView = ((TextView) hasViews.findViewById(R.id.tv_ledian));
        {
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
        initViews();
    }

    public static class Builder {

        private Bundle args = new Bundle();

        private Builder() {
            super();
        }

        public TreasureLeDianFragment build() {
            TreasureLeDianFragment_ fragment_ = new TreasureLeDianFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
