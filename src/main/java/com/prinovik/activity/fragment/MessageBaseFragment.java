/*
 * Shared base for the message tabs. Subclasses assign rootView and listView in onCreateView and
 * set notifyType during their own setup. onViewCreated then attaches the long-press menu to
 * listView, so listView must be set before super.onViewCreated runs. Marking all read is delegated
 * to the hosting activity when it implements FragmentListener; deleting and clearing rows are left
 * to each tab.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.android.dialog.MessageOptionDialog;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * Base of the message tabs (notices, comments, private chats). A long press on a row opens
 * MessageOptionDialog: "read" asks the host (a FragmentListener) to mark this tab read with
 * {@link #notifyType}, "delete" removes the row through {@link #deleteItem(int)}.
 */
public abstract class MessageBaseFragment extends Fragment {

	protected View rootView;
	/**
	 * List that the long-press menu attaches to; if a subclass leaves it null, no menu is wired.
	 */
	protected PullToRefreshListView listView;
	/** What the host marks read for this tab: "notify", "comment" or "message". */
	protected String notifyType;
	/** Set when the last page was full, so another page may follow. */
	protected boolean hasMore = false;
	/**
	 * Stays null when the host activity does not implement FragmentListener, and markAllRead then
	 * does nothing.
	 */
	protected FragmentListener fragmentListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof FragmentListener) {
			fragmentListener = (FragmentListener) activity;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (listView != null) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
					// The position includes list headers such as the pull-to-refresh header; with
					// one header, position 1 becomes row 0.
					final int index = position - ((ListView) parent).getHeaderViewsCount();
					if (index < 0) {
						// Returning false leaves a long press on a header unconsumed.
						return false;
					}
					new MessageOptionDialog(getActivity(), new ItemActionCallback() {
						@Override
						public void onAction(Object item) {
							if ("clickRead".equals(item)) {
								markAllRead();
							} else if ("clickDelete".equals(item)) {
								// The index captured at the long press is the row that gets
								// deleted.
								deleteItem(index);
							}
						}
					}).show();
					// Returning true consumes the long press, so no item click follows it.
					return true;
				}
			});
		}
	}

	/** Asks the host to mark every message of this tab read. */
	public void markAllRead() {
		if (fragmentListener != null) {
			fragmentListener.onItemSelected(notifyType);
		}
	}

	/** Removes the row at the given position (without list headers) and its stored messages. */
	protected abstract void deleteItem(int position);

	/** Shows every row as read; the host has already marked the stored messages. */
	public abstract void clearItems();

	/** A pull from the top of the list began. */
	protected void onPullDownStarted() {
	}

	/** The pull from the top was let go. */
	protected void onPullDownFinished() {
	}
}
