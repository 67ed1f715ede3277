/*
 * Multi-choice tag group. Each plain tag view toggles its selected flag on click and is restyled,
 * and the listener gets the new number of checked tags. setCheckedTagString presets checks from
 * texts, and getCheckedTagIndexString reads them back as one string.
 */
package org.ellaria.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Tags the user checks and unchecks by tapping; any number may be checked.
 */
public class TagViewGroup extends TagGroup {

	private OnTagChangeListener changeListener;

	public TagViewGroup(Context context) {
		super(context);
	}

	public TagViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected TextView newTagView() {
		TextView tag = super.newTagView();
		tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected flag is the checked state that styleTag and the counters read.
				v.setSelected(!v.isSelected());
				styleTag((TextView) v);
				if (changeListener != null) {
					changeListener.onTagChanged(getCheckedCount());
				}
			}
		});
		return tag;
	}

	/** Checks every tag whose text equals one of tags, ignoring case. */
	public void setCheckedTagString(String[] tags) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tag = (TextView) getChildAt(i);
			for (String text : tags) {
				// Only ever checks tags: tags already checked stay checked, and the listener is
				// not called.
				if (tag.getText().toString().equalsIgnoreCase(text)) {
					tag.setSelected(true);
					styleTag(tag);
				}
			}
		}
	}

	/** The checked tags' texts in tag order, joined with commas; empty when none is checked. */
	public String getCheckedTagIndexString() {
		// Tags a, b, c with a and c checked give "a,c".
		StringBuilder checked = new StringBuilder();
		for (int i = 0; i < getChildCount(); i++) {
			TextView tag = (TextView) getChildAt(i);
			if (tag.isSelected()) {
				if (checked.length() > 0) {
					checked.append(',');
				}
				checked.append(tag.getText());
			}
		}
		return checked.toString();
	}

	/**
	 * Scans every child, so the count is the total after the current tap.
	 */
	private int getCheckedCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isSelected()) {
				count++;
			}
		}
		return count;
	}

	public void setOnTagChangeListener(OnTagChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface OnTagChangeListener {
		/** checked: how many tags are checked after the tap. */
		void onTagChanged(int checked);
	}
}
