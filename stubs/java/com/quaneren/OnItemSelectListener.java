/*
 * Stand-in for the PullToNextLayout library the app renamed to com.quaneren (not served):
 * told which page comes on screen, and (app-added) when a pull goes past the last page.
 */
package com.quaneren;

import android.view.View;

public interface OnItemSelectListener {

	void onSelectItem(int position, View view);

	void onTimeUp();
}
