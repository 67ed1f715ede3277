/*
 * Hosts a pull-to-next pager whose pages are fragments, managed either by a parent fragment's
 * child manager or by a given FragmentManager. Each page's fragment is tagged "position" plus its
 * index. attach, detach and getView all find a page by that tag. Every transaction is committed
 * allowing state loss and then run at once, so a page's fragment is already added, attached or
 * detached when the call returns.
 */
package com.quaneren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quaneren.Operation;
import com.quaneren.PullToNextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi views adapter of legacy fragment.
 */
@Deprecated
public class LegacyFragmentAdapter extends PullToNextAdapter<Fragment> {

    private FragmentManager fragmentManager;


    /**
     * Taking the child fragment manager ties the pages to the given fragment's lifecycle. A null
     * list is swapped for an empty one, so later item lookups have a list to read.
     */
    public LegacyFragmentAdapter(final Fragment fragment, final List<Fragment> fragments) {
        super(fragments);
        if (fragments == null) {
            items = new ArrayList<Fragment>();
        }
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public LegacyFragmentAdapter(final FragmentManager fragmentManager, final List<Fragment> fragments) {
        super(fragments);
        if (fragments == null) {
            items = new ArrayList<Fragment>();
        }
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void clear() {

        // Removes every fragment the manager holds, not only the pages this adapter added; null
        // slots in that list are skipped.
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments == null || fragments.size() == 0)
            return;
        FragmentTransaction tr = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++)
            if (fragments.get(i) != null)
                tr.remove(fragments.get(i));
        tr.commitAllowingStateLoss();
        if (fragmentManager!=null)
            fragmentManager.executePendingTransactions();
    }

    @Override
    public void setVisibleToUser(final int position, final boolean isVisibleToUser) {

        // double check
        if (getItem(position).getUserVisibleHint() != isVisibleToUser) {
            getItem(position).setUserVisibleHint(isVisibleToUser);
            getItem(position).setMenuVisibility(isVisibleToUser);
        }

    }

    @Override
    public View getView(final int position) {

        // Null when no fragment carries the tag yet, or when its view has not been created.
        Fragment fragment = (Fragment) fragmentManager
                .findFragmentByTag("position" + position);

        return fragment != null ? fragment.getView() : null;

    }

    @Override
    protected void attach(final Operation operation) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment = (Fragment) fragmentManager
                .findFragmentByTag("position" + operation.getPosition());

        // Example: on the first visit to page 3, getItem(3) is added to the container under
        // "position3"; after a detach, that fragment is still in the manager, so coming back
        // re-attaches it with its state kept.
        if (fragment != null)
            transaction.attach(fragment);
        else
            transaction.add(operation.getContainerId(), getItem(operation.getPosition()),
                    "position" + operation.getPosition());

        transaction.commitAllowingStateLoss();

        // Running the transaction now lets getView find the page's view right after attach.
        fragmentManager.executePendingTransactions();

    }


    @Override
    protected void detach(final Operation operation) {

        Fragment fragment = (Fragment) fragmentManager
                .findFragmentByTag("position" + operation.getPosition());

        // A page that was never added has nothing to detach, but pending transactions still run.
        if (fragment != null) {

            fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();

        }
        if (fragmentManager!=null)
            fragmentManager.executePendingTransactions();

    }

}
