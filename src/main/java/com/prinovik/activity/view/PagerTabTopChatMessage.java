/*
 * Keeps three tab labels in step with a ViewPager: a tap on a tab moves the pager to that index.
 * The pager's page changes come back through PageChangeHandler, which restyles the tabs and then
 * passes the change to an optional OnExtraPageChangeListener. Tabs and their underline views sit
 * in two parallel lists filled in layout order, so index i in either list stands for page i.
 * Unread badges are plain views that callers set, and the getters read them back as numbers.
 * setViewPager must be called once the pager already has its adapter.
 */
package com.prinovik.activity.view;

import android.content.Context;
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

/**
 * Three-tab strip of the message screen (通知/评论/私聊): a red dot on the notice tab and
 * unread counts on the comment and chat tabs, set from outside.
 */
public class PagerTabTopChatMessage extends RelativeLayout {

	/**
	 * Tab text colours as ARGB ints; selectTab picks one of them for every tab on each page
	 * change.
	 */
	private int unselectedColor = 0xFF999999;
	private int selectedColor = 0xFF353535;

	private ViewPager viewPager;
	private OnExtraPageChangeListener extraPageListener;
	/**
	 * Tab i and tabLines i both stand for pager page i, and both lists hold exactly three entries
	 * once inflateLayout has run.
	 */
	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<View> tabLines = new ArrayList<View>();

	private View notifyRedPointView;
	private TextView commentUnreadView;
	private TextView chatUnreadView;

	/**
	 * A single handler instance is installed on the pager, so page changes reach the tab strip
	 * before they reach the extra listener.
	 */
	private final PageChangeHandler pageHandler = new PageChangeHandler();

	public PagerTabTopChatMessage(Context context) {
		super(context);
		inflateLayout(context);
	}

	public PagerTabTopChatMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public PagerTabTopChatMessage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	/**
	 * Inflates into this view and fills the lists in notify, comment, chat order; that order fixes
	 * the page index each tab maps to.
	 */
	private void inflateLayout(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.message_tab_top, this);
		tabs.add((TextView) layout.findViewById(R.id.message_tab_notify));
		tabs.add((TextView) layout.findViewById(R.id.message_tab_comment));
		tabs.add((TextView) layout.findViewById(R.id.message_tab_chat));
		tabLines.add(layout.findViewById(R.id.message_tab_notify_line));
		tabLines.add(layout.findViewById(R.id.message_tab_comment_line));
		tabLines.add(layout.findViewById(R.id.message_tab_chat_line));
		notifyRedPointView = layout.findViewById(R.id.message_tab_notify_red);
		commentUnreadView = (TextView) layout.findViewById(R.id.message_tab_comment_unread);
		chatUnreadView = (TextView) layout.findViewById(R.id.message_tab_chat_unread);
		for (int i = 0; i < tabs.size(); i++) {
			// Copied into a final local so each click listener keeps its own index rather than the
			// loop variable.
			final int page = i;
			tabs.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps made before setViewPager do nothing.
					if (viewPager != null) {
						viewPager.setCurrentItem(page);
					}
				}
			});
		}
		// Shows the first tab as selected until a pager is attached and setViewPager syncs the
		// strip with the pager's current item.
		selectTab(0);
	}

	/**
	 * Attaches the pager and highlights its current page, throwing IllegalStateException if the
	 * pager has no adapter yet. setOnPageChangeListener replaces any listener set earlier the same
	 * way, so other code should observe page changes through setOnExtraPageChangeListener instead.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager.setOnPageChangeListener(pageHandler);
		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Styles the tab at position as selected (darker colour, fake bold, 16dp, underline visible)
	 * and every other tab as unselected (15dp, underline gone); a position outside 0..2 leaves all
	 * three unselected.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			boolean selected = i == position;
			tab.setTextColor(selected ? selectedColor : unselectedColor);
			tab.getPaint().setFakeBoldText(selected);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 16 : 15);
			tabLines.get(i).setVisibility(selected ? View.VISIBLE : View.GONE);
		}
	}

	/** true shows the red dot of the notice tab. */
	public void setNotifyRedPointView(boolean red) {
		notifyRedPointView.setVisibility(red ? View.VISIBLE : View.GONE);
	}

	public void setCommentUnreadText(String text, boolean show) {
		commentUnreadView.setText(text);
		commentUnreadView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setChatUnreadText(String text, boolean show) {
		chatUnreadView.setText(text);
		chatUnreadView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns the number shown on the comment badge, read back from its text by shownNumber.
	 */
	public int getCommentRedPointViewNumber() {
		return shownNumber(commentUnreadView);
	}

	public int getChatRedPointViewNumber() {
		return shownNumber(chatUnreadView);
	}

	/**
	 * Reads a badge as an int: 0 while it is not VISIBLE, and 0 when its trimmed text is not a
	 * plain integer. For example " 7 " gives 7, while "99+" gives 0.
	 */
	private static int shownNumber(TextView view) {
		if (view.getVisibility() != View.VISIBLE) {
			return 0;
		}
		try {
			return Integer.parseInt(view.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public OnExtraPageChangeListener getOnExtraPageChangeListener() {
		return extraPageListener;
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
		this.extraPageListener = listener;
	}

	/**
	 * Forwards every pager callback to the extra listener when one is set; only onPageSelected
	 * also restyles the tabs, and it does so first.
	 */
	private class PageChangeHandler implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (extraPageListener != null) {
				extraPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (extraPageListener != null) {
				extraPageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			if (extraPageListener != null) {
				extraPageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * No-op defaults, so callers override only the callbacks they need.
	 */
	public static class OnExtraPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageSelected(int position) {
		}
	}
}
