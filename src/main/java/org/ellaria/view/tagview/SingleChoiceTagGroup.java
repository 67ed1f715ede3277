/*
 * Single-choice tag group. Each tag is a TagView whose click handler unchecks the previously
 * checked tag, checks the tapped one and reports its text and child index to the listener. The
 * checked state is each view's selected flag, and TagView.setChecked restyles the tag through the
 * parent TagGroup.
 */
package org.ellaria.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Tags of which at most one is checked: tapping a tag checks it and unchecks the previous one.
 */
public class SingleChoiceTagGroup extends TagGroup {

	private OnTagChangeListener changeListener;

	public SingleChoiceTagGroup(Context context) {
		super(context);
	}

	public SingleChoiceTagGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleChoiceTagGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected TextView newTagView() {
		TagView tag = new TagView(getContext());
		tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tag that is already checked leaves it checked and still notifies the
				// listener.
				TagView previous = getCheckedTagView();
				if (previous != null && previous != v) {
					previous.setChecked(false);
				}
				TagView tagView = (TagView) v;
				tagView.setChecked(true);
				if (changeListener != null) {
					changeListener.onTagSelected(SingleChoiceTagGroup.this, tagView.getText().toString());
					changeListener.onSelectedIndex(indexOfChild(tagView));
				}
			}
		});
		return tag;
	}

	/** The checked tag, or null. */
	public TagView getCheckedTagView() {
		// Returns the first selected child; the cast holds for children made by newTagView.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isSelected()) {
				return (TagView) getChildAt(i);
			}
		}
		return null;
	}

	public void setOnTagChangeListener(OnTagChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface OnTagChangeListener {
		void onTagSelected(SingleChoiceTagGroup group, String tag);

		void onSelectedIndex(int tagIndex);
	}

	public static class TagView extends TextView {

		public TagView(Context context) {
			super(context);
		}

		public void setChecked(boolean checked) {
			setSelected(checked);
			// Before the tag is added to a group there is no parent to restyle it; setTags styles
			// it anyway.
			if (getParent() instanceof TagGroup) {
				((TagGroup) getParent()).styleTag(this);
			}
		}
	}
}
