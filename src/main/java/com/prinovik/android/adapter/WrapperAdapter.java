/*
 * Lays the items of an inner adapter out as a grid inside a ListView. One wrapper position is a
 * horizontal LinearLayout of numColumns equal-width cells. The inner adapter fills each cell
 * through getView, reusing the view already in that cell. Change signals from the inner adapter
 * are forwarded, so the wrapper redraws with it. Taps on an item are reported with the item's
 * inner index.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows the items of an inner adapter in rows of several columns, so a ListView works as a grid:
 * one position of this adapter is one row of getNumColumns() items of the inner adapter.
 */
public class WrapperAdapter<T extends BaseAdapter> extends BaseAdapter {

	private final Activity activity;
	private final T adapter;
	/**
	 * Two columns until setNumColumns (or one of its aliases) changes it.
	 */
	private int numColumns = 2;
	private AdapterView.OnItemClickListener onItemClickListener;

	public WrapperAdapter(Activity activity, T adapter) {
		this.activity = activity;
		this.adapter = adapter;
		// Forwards change and invalidate signals, so callers only need to notify the inner
		// adapter.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setNumColumns(int numColumns) {
		// Clamped to at least 1, so getCount never divides by zero; 0 or -3 both become 1.
		this.numColumns = Math.max(1, numColumns);
		notifyDataSetChanged();
	}

	public void setColumnCount(int count) {
		setNumColumns(count);
	}

	/** The mode is the number of columns. */
	public void setMode(int mode) {
		setNumColumns(mode);
	}

	/** Told of a tap on one item, with the item's position in the inner adapter. */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 5 items in 2 columns give (5 + 2 - 1) / 2 = 3 rows, the last with one
		// item.
		return (adapter.getCount() + numColumns - 1) / numColumns;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first item of the row; with 2 columns, row 2 gives inner item 4.
		return adapter.getItem(position * numColumns);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// A recycled row is reused only when it has the current column count, so rows built before
		// a column change are rebuilt.
		if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < numColumns; i++) {
				LinearLayout cell = new LinearLayout(activity);
				// Width 0 with weight 1 splits the row into equal columns.
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		for (int i = 0; i < numColumns; i++) {
			// With 2 columns, row 2 column 1 is inner index 2 × 2 + 1 = 5.
			final int index = position * numColumns + i;
			LinearLayout cell = (LinearLayout) row.getChildAt(i);
			// The cell's current child is handed to the inner adapter as its convertView.
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			if (index >= adapter.getCount()) {
				// INVISIBLE rather than GONE, so the remaining cells in a short last row keep
				// their column width.
				cell.setVisibility(View.INVISIBLE);
				continue;
			}
			cell.setVisibility(View.VISIBLE);
			View item = adapter.getView(index, old, cell);
			// The cell's child is replaced only when the inner adapter returned a new view instead
			// of reusing the old one.
			if (item != old) {
				cell.removeAllViews();
				cell.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (onItemClickListener != null) {
				// Set again on every bind so that a recycled item reports its current index.
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The AdapterView argument is always null; the position and id are those
						// of the inner adapter.
						onItemClickListener.onItemClick(null, v, index, adapter.getItemId(index));
					}
				});
			}
		}
		return row;
	}
}
