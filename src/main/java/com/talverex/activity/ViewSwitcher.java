/*
 * Shows one view at a time inside a ViewGroup, keyed by an integer position. showView adds a view
 * to the container the first time its position is seen, then makes every stored view invisible and
 * only that position's view visible. setContainer must be called before the first showView.
 */
package com.talverex.activity;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 按位置在容器中切换显示的视图，首次显示时加入容器
 */
public class ViewSwitcher {
    private static final String FRAGMENT_MANAGER_TAG = "frag_manager";
    private HashMap<Integer, View> views = new HashMap<>();
    private ViewGroup container;

    private static final int POSITION_FIRST = 0;
    private static final int POSITION_SECOND = 1;
    private static final int POSITION_THIRD = 2;
    private static final int POSITION_FOURTH = 2;
    private static final int POSITION_FIFTH = 2;

    public ViewSwitcher() {
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void showView(int position, View view) {
        // For a repeated position the view argument is ignored and the view stored first is shown.
        // Invisible views still take layout space.
        if (!views.containsKey(position)) {
            views.put(position, view);
            container.addView(view);
        }
        for (Object i : views.keySet()) {
            views.get(i).setVisibility(View.INVISIBLE);
        }
        views.get(position).setVisibility(View.VISIBLE);
    }
}
