/*
 * Declares two callbacks: one carries a selected item's title, the other a show flag together with
 * an account count.
 */
package com.prinovik.activity.fragment;

public interface FragmentListener {
	public void onItemSelected(String title);

	public void onStateChanged(boolean show, int accountCount);
}
