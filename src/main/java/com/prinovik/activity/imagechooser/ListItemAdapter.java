/*
 * A generic BaseAdapter over a list. The count and items come straight from the list, and an
 * item's id is its position. getView obtains a CommonViewHolder for the fixed layout, passing any
 * recycled view to CommonViewHolder.get. It then lets the subclass fill the holder through
 * bindHolder and returns the holder's view.
 */
package com.prinovik.activity.imagechooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListItemAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;
	protected final int layoutRes;

	public ListItemAdapter(Context context, List<T> items, int layoutRes) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		// items must not be null, or this throws a NullPointerException.
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = createHolder(position, convertView, parent);
		// bindHolder runs on every getView, so subclasses must set every view they use, whether
		// the view is new or recycled.
		bindHolder(holder, getItem(position));
		return holder.getConvertView();
	}

	private CommonViewHolder createHolder(int position, View convertView,
			ViewGroup parent) {
		return CommonViewHolder.get(context, convertView, parent, layoutRes,
				position);
	}

	/**
	 * Receives the holder for the current row and the item at that position.
	 */
	public abstract void bindHolder(CommonViewHolder holder, T item);

}
