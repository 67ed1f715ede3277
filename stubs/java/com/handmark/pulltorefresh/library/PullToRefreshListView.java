/*
 * Stand-in for the handmark (chrisbanes) Android-PullToRefresh library, which is not served:
 * a ListView with pull to refresh (see PullToRefreshBase, PullToRefreshAdapterViewBase).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// As in the library, the list's first row is the (here empty) header frame of the loading
		// layout, so item positions count it.
		listView.addHeaderView(new android.widget.FrameLayout(context), null, false);
		return listView;
	}
}
