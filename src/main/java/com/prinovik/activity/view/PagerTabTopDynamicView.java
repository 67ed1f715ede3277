/*
 * Shows a two-entry tab strip above a ViewPager, plus a separate badge view that can be shown or
 * hidden on demand. Inflating the layout fills the parallel tabs and tabLines lists, finds the
 * badge, and highlights entry 0. setViewPager registers a private handler as the pager's
 * page-change listener. That handler restyles the tabs on each selection, stores currentPage, and
 * relays the callback to pageChangeListener and the ExtraPageListener. A tab click asks the pager
 * to move to that tab's index, and the change returns here through the handler. currentPage is
 * kept across state saves by SavedState.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.util.ArrayList;
import java.util.List;

public class PagerTabTopDynamicView  extends RelativeLayout {
	
	/**
	 * Last page index reported by the pager. It starts at 0 to match the initial selectTab(0) and
	 * is saved and restored through SavedState.
	 */
	private int currentPage = 0;
	
	/**
	 * Opaque ARGB text colours; the selected colour is darker than the unselected one.
	 */
	private int unselectedColor = 0xFF999999;
	private int selectedColor = 0xFF353535;
	
	private ViewPager viewPager;
	private ExtraPageListener extraPageListener;
	/**
	 * Parallel lists: entry i of tabs and of tabLines both belong to page index i, so they must
	 * stay the same length and order.
	 */
	private List<TextView> tabs;
	private List<View> tabLines;
	
	private TextView personTab,thingTab;
	private View personLine,thingLine;
	
	/**
	 * Public hook that still receives pager events, because setViewPager puts pageHandler in the
	 * pager's only listener slot.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	
	private final PageChangeHandler pageHandler = new PageChangeHandler();
	/**
	 * Badge view toggled by setZCRedPointView; it is not part of the tab lists.
	 */
	private TextView redPointView;
	
	public PagerTabTopDynamicView(Context context) {
		super(context);
		
		inflateLayout(context);
	}
	
	public PagerTabTopDynamicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflateLayout(context);
	}
	
	public PagerTabTopDynamicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself so the children belong to it. bindViews follows at once
		// because every other method uses the fields it sets.
		View layout = layoutInflater.inflate(R.layout.dynamic_topview, this);
		bindViews(layout);
	}
	
	private void bindViews(View layout) {
		personTab = (TextView) layout.findViewById(R.id.discovery_person);
		thingTab = (TextView) layout.findViewById(R.id.discovery_thing);
		
		personLine = layout.findViewById(R.id.discovery_person_line);
		thingLine = layout.findViewById(R.id.discovery_thing_line);
		redPointView = (TextView)layout.findViewById(R.id.zengcang_red_id);
		
		tabs = new ArrayList<TextView>();
		tabLines = new ArrayList<View>();
		
		// The add order fixes each tab's index (person 0, thing 1), matching the setCurrentItem
		// values in the click handlers.
		tabs.add(personTab);
		tabs.add(thingTab);
		tabLines.add(personLine);
		tabLines.add(thingLine);
		
		personTab.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// viewPager has no null check here, so setViewPager must have run before a tab can
				// be clicked.
				viewPager.setCurrentItem(0);
			}
		});
		
		thingTab.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		
		// Marks page 0 as selected before any pager is attached.
		selectTab(0);
	}
	
	/**
	 * Passing true makes redPointView visible; false sets it to GONE so it takes no space.
	 * bindViews must have run first so the field is set.
	 */
	public void setZCRedPointView(boolean isHideRed){
		if(isHideRed){
			redPointView.setVisibility(View.VISIBLE);
		}else{
			redPointView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set the ViewPager.
	 * 
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		
		// A pager with no adapter is rejected with IllegalStateException; pageHandler is only
		// registered after that check passes.
		PagerAdapter adapter = viewPager.getAdapter();
		if(adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// This replaces any page-change listener set earlier on the pager, so other code should
		// listen through pageChangeListener or the ExtraPageListener.
		viewPager.setOnPageChangeListener(pageHandler);
		
	}
	
	private void selectTab(int position) {
		// Highlights the tab at position and dims the rest. For position 0, tab 0 is highlighted
		// and tab 1 is dimmed; a position outside the list dims both.
		for(int i=0; i<tabs.size(); i++) {
			if(i == position) {
				highlightTab(tabs.get(i),tabLines.get(i));
			} else {
				dimTab(tabs.get(i),tabLines.get(i));
			}
		}
	}
	
	/**
	 * Highlight the passed in tab.
	 * @param tv
	 */
	public void highlightTab(TextView tv,View lineView) {
		// Only tv is checked for null, so lineView must be non-null whenever tv is.
		if(tv!=null){
			tv.setTextColor(selectedColor);
			tv.getPaint().setFakeBoldText(true);
			// Selected tabs use 16dip bold text, against 15dip plain text for dimmed tabs, and
			// only the selected underline is visible.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			lineView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Dim the tab.
	 * 
	 * @param tv
	 */
	public void dimTab(TextView tv,View lineView) {
		if(tv!=null){
			tv.setTextColor(unselectedColor);
			tv.getPaint().setFakeBoldText(false);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			lineView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Get the PageListener.
	 * 
	 * @return
	 */
	public ExtraPageListener getOnExtraPageChangeListener() {
		return extraPageListener;
	}

	/**
	 * Set the PageListener implementation for when the current page has
	 * changed.
	 * 
	 * @param listener
	 */
	public void setOnExtraPageChangeListener(ExtraPageListener listener) {
		this.extraPageListener = listener;
	}

	/**
	 * Relays pager events to pageChangeListener, then to extraPageListener.
	 */
	private class PageChangeHandler implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Redraws this strip on each scroll step before relaying the offsets.
			invalidate();

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			if (extraPageListener != null) {
				extraPageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}

			if (extraPageListener != null) {
				extraPageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// pageChangeListener is told before the tabs are restyled and currentPage is updated;
			// the ExtraPageListener is told after both.
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			selectTab(position);
			currentPage = position;

			if (extraPageListener != null) {
				extraPageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * Carries currentPage through instance-state saving, next to the superclass state.
	 */
	static class SavedState extends BaseSavedState {
		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Superclass state first, then currentPage. The Parcel constructor reads in this same
			// order, so the two must change together.
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}

		/**
		 * Required by Parcelable to rebuild SavedState objects and arrays from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the state was produced by this class's onSaveInstanceState; any other Parcelable
		// type fails the cast.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = currentPage;
		return savedState;
	}
	
	/**
	 * No-op defaults, so callers override only the callbacks they need.
	 */
	public static class ExtraPageListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageSelected(int position) {

		}
	}
	
}
