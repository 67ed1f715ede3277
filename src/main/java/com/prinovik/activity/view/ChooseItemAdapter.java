/*
 * Adapter for a single-choice list of strings backed by either a List or an array, depending on
 * which constructor was used. Each row is a TextView that carries its position as a tag. A shared
 * click handler reads that tag, records the selection, and passes it on to an optional
 * ItemClickListener. The selection is kept both as an index and as the selected text, and getView
 * highlights rows by comparing text rather than index.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.util.List;

/**
 * 点评选择城市 选择分类的listAdapter
 *
 */
public class ChooseItemAdapter extends ArrayAdapter<String> {
	private Context context;
	/** 点评选择城市 选择分类的 item list */
	private List<String> items;
	private String[] itemArray;
	/** 图标*/
	private Drawable iconDrawable;
	/** 点评选择城市 选择分类的  item list index */
	private int selectedIndex = -1;
	/** 点评选择城市 选择分类的 item list content*/
	private String selectedItem = "";
	/** 选择字体大小*/
	private float textSize;
	private int displayFlags;

	private OnClickListener itemClickHandler;
	private ChooseItemAdapter.ItemClickListener itemClickListener;

	public ChooseItemAdapter(Context context, List<String> items,int iconResId, int displayFlags) {
		// The row resource passed to the superclass does not shape the rows, because getView
		// inflates choose_item itself.
		super(context, R.string.no_data, items);
		this.context = context;
		this.items = items;
		this.iconDrawable =context.getResources().getDrawable(iconResId);
		this.displayFlags = displayFlags;
		//为其中的 点评选择城市 选择分类的 item 添加监听事件
		bindClickHandler();
	}

	public ChooseItemAdapter(Context context, String[] itemArray,int iconResId, int displayFlags) {
		super(context, R.string.no_data, itemArray);
		this.context = context;
		this.itemArray = itemArray;
		this.iconDrawable = context.getResources().getDrawable(iconResId);
		this.displayFlags = displayFlags;
		bindClickHandler();
	}

	/***
	 * 为其中的 点评选择城市 选择分类的 item 添加监听事件
	 */
	private void bindClickHandler() {
		this.itemClickHandler = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// getView set this tag to the row position, so it holds an Integer here.
				selectedIndex = (Integer) view.getTag();
				// Sets selectedItem and refreshes the rows so the highlight moves before the
				// listener is called.
				setSelectedPosition(selectedIndex);

				if (itemClickListener != null) {
					itemClickListener.onItemClick(view,selectedIndex);
				}
			}
		};
	}

	public void setSelectedPosition(int position) {
		// The List takes precedence when both are set. A position beyond the data changes nothing
		// and requests no refresh.
		if ((items != null) && (position < items.size())) {
			selectedIndex = position;
			selectedItem = items.get(position);
			this.notifyDataSetChanged();
		} else if ((itemArray != null) && (position < itemArray.length)) {
			selectedIndex = position;
			selectedItem = itemArray[position];
			notifyDataSetChanged();
		}
	}

	/***
	 * 用于静默选择，选中时不刷新列表
	 */
	public void selectPositionSilently(int position) {
		// Unlike setSelectedPosition, this stores the index even when it is out of range and
		// requests no refresh, so the highlight only changes when rows are next redrawn.
		selectedIndex = position;

		if ((items != null) && (position < items.size())) {
			selectedItem = items.get(position);
		} else if ((itemArray != null) && (position < itemArray.length)) {
			selectedItem = itemArray[position];
		}
	}

	public int getSelectedPosition() {
		// With the initial index of -1 the first check passes and -1 is returned. An index beyond
		// the data, such as 5 with 3 items, falls through to the final -1.
		if ((itemArray != null) && (selectedIndex < itemArray.length)) {
			return selectedIndex;
		} else if ((items != null) && (selectedIndex < items.size())) {
			return selectedIndex;
		}

		return -1;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, which relies on choose_item having a TextView as its
		// root.
		TextView textView = (TextView) convertView;

		if (textView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			textView = (TextView) inflater.inflate( R.layout.choose_item, parent, false);
		}

		// The click handler reads this position back as the selected index.
		textView.setTag(position);

		String text = "";
		if (items != null) {
			if (position < items.size()) {
				text = items.get(position);
			}
		} else if (itemArray != null) {
			if (position < itemArray.length) {
				text = itemArray[position];
			}
		}

		textView.setText(text);
		// textSize is 0 until setTextSize is called, so callers set it before rows are shown.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// Matching is by text, so if the data holds the same string twice, both rows are
		// highlighted.
		if ((selectedItem != null) && selectedItem.equals(text)) {
			textView.setBackgroundColor(context.getResources().getColor(R.color.choose_eara_item_press_color));
			textView.setTextColor(context.getResources().getColor(R.color.dianping_choose_item_yellow));
		} else {
			textView.setBackgroundColor(context.getResources().getColor(R.color.white));
			textView.setTextColor(context.getResources().getColor(R.color.dianping_choose_item_black));
		}

		textView.setOnClickListener(itemClickHandler);

		return textView;
	}

	/**
	 * 点评选择城市 选择分类的 item 的监听
	 *
	 */
	public interface ItemClickListener {
		public void onItemClick(View view,int position);
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

}
