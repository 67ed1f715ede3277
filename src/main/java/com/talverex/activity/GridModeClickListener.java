/*
 * Switches DynamicViewActivity's post list to grid mode and updates the mode icons to match.
 */
package com.talverex.activity;

import android.view.View;

/**
 * Shows DynamicViewActivity's posts as a grid.
 */
class GridModeClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    GridModeClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The list and the icons get the same mode, so they stay in step.
        host.switchMode(host.modeGrid);
        host.updateModeIcons(host.modeGrid);
    }
}
