/*
 * Serves a pull-to-next pager from ViewModel items, reusing inflated views per layout id. attach
 * takes a free view for the model's layout, calls onCreate once per model, puts the view alone
 * into the operation's container and then calls onCreateView and onResumeView. detach calls
 * onPauseView and onStopView, takes the view out of its container and clears it from the model.
 * That frees the view for reuse by the next attach with the same layout.
 */
package com.quaneren.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaneren.Operation;
import com.quaneren.PullToNextAdapter;
import com.quaneren.model.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存View的多视图适配器
 */
public class ViewCacheAdapter extends PullToNextAdapter<ViewModel> {

    private Context context;

    /**
     * Maps a layout resource id to every view inflated for it; a view with no parent counts as
     * free.
     */
    private SparseArray<List<View>> viewCache = new SparseArray<List<View>>();

    /**
     * Unlike the fragment adapter, a null list is passed on unchanged.
     */
    public ViewCacheAdapter(final Context context, final List<ViewModel> viewModels) {
        super(viewModels);
        this.context = context;
    }

    @Override
    protected void clear() {
        // Drops only the cache lists; views still attached to containers stay where they are.
        viewCache.clear();
    }

    @Override
    public void setVisibleToUser(final int position, final boolean isVisibleToUser) {
        ViewModel vm = items.get(position);

        // double check
        if (vm.isVisibleToUser() != isVisibleToUser)
            vm.setVisibleToUser(isVisibleToUser);
    }

    @Override
    protected void attach(final Operation operation) {

        ViewModel vm = items.get(operation.getPosition());

        // create view
        View view = obtainView(vm.getLayoutId());

        // view model create callback
        if (!vm.isCreated()) {
            vm.onCreate(context);
            vm.setCreated(true);
        }
        vm.setView(view);

        final ViewGroup container = (ViewGroup) operation.getPullToNextView().findViewById(operation.getContainerId());
        // attach
        container.removeAllViews();
        container.addView(view);

        vm.onCreateView(operation.getPosition(), view, operation.getPullToNextView());
        vm.onResumeView(operation.getPosition(), view, operation.getPullToNextView());
    }

    @Override
    protected void detach(final Operation operation) {

        ViewModel vm = items.get(operation.getPosition());

        final ViewGroup container = (ViewGroup) operation.getPullToNextView().findViewById(operation.getContainerId());

        // pause->stop
        vm.onPauseView(operation.getPosition(), vm.getView(), operation.getPullToNextView());
        vm.onStopView(operation.getPosition(), vm.getView(), operation.getPullToNextView());

        // detach
        container.removeView(vm.getView());
        // Once cleared, getView returns null for this position and the removed view has no parent,
        // so it can be reused.
        vm.setView(null);

    }

    @Override
    public View getView(final int position) {
        return items.get(position).getView();
    }

    private View obtainView(final @LayoutRes int layout) {

        // Example: two models using the same layout attached together get two inflated views;
        // after one is detached, its view is returned here again.
        List<View> list = viewCache.get(layout);

        if (list != null) {

            View view = null;
            // find a cached view without parent
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getParent() == null) {
                    view = list.get(i);
                    break;
                }
            }

            // create
            if (view == null) {
                // Views are inflated with no parent so they can be added to any container.
                view = LayoutInflater.from(context).inflate(layout, null);
                list.add(view);
            }

            return view;

        } else {

            list = new ArrayList<View>();

            View view = LayoutInflater.from(context).inflate(layout, null);

            list.add(view);

            viewCache.put(layout, list);

            return view;

        }

    }

    public void releaseResources() {

        host.release();

    }

}
