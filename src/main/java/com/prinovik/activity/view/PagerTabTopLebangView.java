/*
 * Shows a three-entry tab strip above a ViewPager and keeps the highlighted tab in step with the
 * pager's page. Inflating the layout fills the parallel tabs and tabLines lists and highlights
 * entry 0. setViewPager then installs a private handler as the pager's page-change listener. That
 * handler restyles the tabs on each selection, stores currentPage, and forwards every pager
 * callback to the public pageChangeListener field and then to the ExtraPageListener. Clicking a
 * tab asks the pager to move to that tab's index (0, 1 or 2), which returns here through the
 * handler.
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

public class PagerTabTopLebangView  extends RelativeLayout {
	
	/**
	 * Last page index the pager reported. It starts at 0 to match the initial selectTab(0) and is
	 * carried through SavedState.
	 */
	private int currentPage = 0;
	
	/**
	 * Opaque ARGB text colours; the selected colour is darker than the unselected one.
	 */
	private int unselectedColor = 0xFF999999;
	private int selectedColor = 0xFF353535;
	
	private TextView tuijianTab;     //推荐    
	private TextView nvshenTab;      //女神
	private TextView tuhaoTab;       //土豪
	
	private ViewPager viewPager;
	private ExtraPageListener extraPageListener;
	/**
	 * Parallel lists: entry i of tabs and of tabLines belong to page i, so both must hold three
	 * entries in the same order.
	 */
	private List<TextView> tabs;
	private List<View> tabLines;
	
	private View tuijianLine;
	private View nvshenLine;
	private View tuhaoLine;
	
	/**
	 * Public hook that still gets pager events, because setViewPager gives the pager's only
	 * listener slot to pageHandler.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	
	private final PageChangeHandler pageHandler = new PageChangeHandler();
	
	public PagerTabTopLebangView(Context context) {
		super(context);
		inflateLayout(context);
	}
	
	public PagerTabTopLebangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflateLayout(context);
	}
	
	public PagerTabTopLebangView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself, so the looked-up views are its children. bindViews must
		// follow because every other method relies on the fields it sets.
		View layout = layoutInflater.inflate(R.layout.lebang_topview, this);
		bindViews(layout);
	}
	
	private void bindViews(View layout) {
		tuijianTab = (TextView) layout.findViewById(R.id.lebangtop_tuijian_id);
		nvshenTab = (TextView) layout.findViewById(R.id.lebangtop_nvshen_id);
		tuhaoTab = (TextView) layout.findViewById(R.id.lebangtop_tuhao_id);
		
		// The lines are looked up in a different order from the tabs; only the add order below
		// decides which line pairs with which tab.
		nvshenLine = layout.findViewById(R.id.lebangtop_nvshen_line);
		tuijianLine = layout.findViewById(R.id.lebangtop_tuijian_line);
		tuhaoLine = layout.findViewById(R.id.lebangtop_tuhao_line);
		
		tabs = new ArrayList<TextView>();
		tabLines = new ArrayList<View>();
		
		// The add order sets each tab's index (tuijianTab 0, nvshenTab 1, tuhaoTab 2), matching
		// the setCurrentItem values in the click handlers.
		tabs.add(tuijianTab);
		tabs.add(nvshenTab);
		tabs.add(tuhaoTab);
		
		tabLines.add(tuijianLine);
		tabLines.add(nvshenLine);
		tabLines.add(tuhaoLine);
		
		
		tuijianTab.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// viewPager is used without a null check, so setViewPager must be called before
				// any tab can be clicked.
				viewPager.setCurrentItem(0);
			}
		});
		
		nvshenTab.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		
		tuhaoTab.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		
		// Marks page 0 as selected before a pager is attached.
		selectTab(0);
	}
	
	/**
	 * Set the ViewPager.
	 * 
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		
		// A pager without an adapter is rejected with IllegalStateException; pageHandler is
		// registered only after the check passes.
		PagerAdapter adapter = viewPager.getAdapter();
		if(adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// This replaces any page-change listener set earlier on the pager; other code should
		// listen through pageChangeListener or the ExtraPageListener.
		viewPager.setOnPageChangeListener(pageHandler);
		
	}
	
	private void selectTab(int position) {
		// Highlights the tab at position and dims the others. For position 2, tabs 0 and 1 are
		// dimmed and tab 2 is highlighted; a position outside 0 to 2 dims all three.
		for(int i=0; i<this.tabs.size(); i++) {
			if(i == position) {
				highlightTab(this.tabs.get(i),tabLines.get(i));
			} else {
				dimTab(this.tabs.get(i),tabLines.get(i));
			}
		}
	}
	
	/**
	 * Highlight the passed in tab.
	 * @param tv
	 */
	public void highlightTab(TextView tv,View lineView) {
		// Only tv is null-checked, so lineView must be non-null whenever tv is.
		if(tv!=null){
			tv.setTextColor(selectedColor);
			tv.getPaint().setFakeBoldText(true);
			// The selected tab is 16dip and bold, against 15dip plain text for dimmed tabs, and
			// only its underline is shown.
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
			// Redraws the strip on every scroll step before the offsets are passed on.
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
			// pageChangeListener sees the selection before the tabs are restyled and currentPage
			// changes; the ExtraPageListener sees it after both.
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
	 * Carries currentPage through instance-state saving, alongside the superclass state.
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
			// Superclass state first, currentPage second. The Parcel constructor reads in this
			// order, so the two must stay matched.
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
		// Assumes the state came from this class's onSaveInstanceState; any other Parcelable type
		// fails the cast.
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
	 * Base class with empty callbacks. Callers subclass it, override only what they need, and
	 * register it with setOnExtraPageChangeListener.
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
