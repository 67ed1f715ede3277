/*
 * Stand-in for the PullToNextLayout library the app renamed to com.quaneren (not served):
 * the adapter of a PullToNextLayout, one item per page; the host attaches the page on screen and
 * detaches the one it leaves.
 */
package com.quaneren;

import android.view.View;

import java.util.List;

public abstract class PullToNextAdapter<T> {

	protected List<T> items;
	protected PullToNextLayout host;

	public PullToNextAdapter(List<T> items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	protected abstract void clear();

	public abstract void setVisibleToUser(int position, boolean isVisibleToUser);

	protected abstract void attach(Operation operation);

	protected abstract void detach(Operation operation);

	public abstract View getView(int position);
}
