/*
 * Subclass of FragmentChange that injects the application object, binds the gold, tip, prize list
 * and cash input views, wires the cash button to onExchangeClick, and then calls initViews.
 * onCreate swaps in its own notifier while registering itself and restores the old one afterwards.
 * onViewCreated fires the notifier and so leads to onViewChanged. findViewById returns null until
 * onCreateView has stored the root view.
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
import org.ellaria.view.text.ClearEditText;

public final class FragmentChange_
    extends FragmentChange
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Injects app before super.onCreate, so initViews can read the current user's gold.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the view in rootView, whether it comes from FragmentChange or is inflated from
        // me_gold_view, so findViewById works from onViewCreated onward.
        View viewRoot = super.onCreateView(inflater, container, savedInstanceState);
        if (viewRoot == null) {
            viewRoot = (inflater.inflate(R.layout.me_gold_view, container, false));
        }
        rootView = viewRoot;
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

    public static ChangeFragmentBuilder fragmentBuilder() {
        return new ChangeFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        prizeListView = ((ScrollListView) hasViews.findViewById(R.id.listview_my_gold_view));
        changeTipTextView = ((TextView) hasViews.findViewById(R.id.tv_me_gold_view_change_txtid));
        goldTextView = ((TextView) hasViews.findViewById(R.id.tv_my_goldview_gold));
        cashInput = ((ClearEditText) hasViews.findViewById(R.id.et_my_goldview_charge_cash_number));
        // Only the cash button gets a listener here. Prize rows are handled by the adapter through
        // exchangeCallback.
        View view = hasViews.findViewById(R.id.tv_my_goldview_charge_cash);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onExchangeClick();
                }

            }
            );
        }
        // Runs after every field is bound, because initViews writes to changeTipTextView,
        // goldTextView and prizeListView.
        initViews();
    }

    public static class ChangeFragmentBuilder {

        private Bundle args;

        private ChangeFragmentBuilder() {
            args = new Bundle();
        }

        /**
         * Returns the subclass, so binding and injection take place.
         */
        public FragmentChange build() {
            FragmentChange fragment = new FragmentChange_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
