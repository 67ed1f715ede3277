/*
 * A pager adapter whose pages are the root views of platform fragments. instantiateItem adds a
 * fragment the first time it is shown and runs the transaction at once, so getView is ready; it
 * then attaches that view to the pager if the view has no parent. destroyItem only detaches the
 * view and leaves the fragment added, so the fragment can be reused. titles is read with the same
 * index as fragments.
 */
package com.prinovik.activity.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentViewPagerAdapter extends PagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;
    private int position = 0;
    private FragmentManager fragmentManager;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The fragment is added under its simple class name with no container id, so it
            // creates its view but the adapter has to place that view in the pager itself.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // A view that is still attached from an earlier instantiateItem is not added a second
        // time.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    public int getPosition() {
        return position;
    }

}
