/*
 * Wires the annotations for EdittextExpressionFragment. onCreate briefly installs this fragment's
 * own notifier so that injectFields can set application and register the fragment as a view
 * listener, then it restores the previous notifier. After the view is created, onViewCreated
 * notifies that listener, and onViewChanged runs setUpViews. findViewById searches the stored root
 * view and returns null before onCreateView has run. builder() returns a FragmentBuilder that
 * creates an instance with an empty argument Bundle.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EdittextExpressionFragment_
    extends EdittextExpressionFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView5;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept locally and put back after super.onCreate, so this
        // fragment's registration goes only to its own injector.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View findViewById(int id) {
        return ((rootView5 == null)?null:rootView5 .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent already inflates the layout, so inflation here happens only if it returned
        // null.
        rootView5 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView5 == null) {
            rootView5 = inflater.inflate(R.layout.edittext_exp_fragment, container, false);
        }
        return rootView5;
    }

    private void injectFields(Bundle bundle) {
        application = MyApplication_.getInstance();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    public static EdittextExpressionFragment_.FragmentBuilder builder() {
        return new EdittextExpressionFragment_.FragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setUpViews();
    }

    public static class FragmentBuilder {

        private Bundle args;

        private FragmentBuilder() {
            args = new Bundle();
        }

        public EdittextExpressionFragment build() {
            EdittextExpressionFragment_ fragment_ = new EdittextExpressionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
