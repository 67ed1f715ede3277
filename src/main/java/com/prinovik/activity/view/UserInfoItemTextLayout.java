/*
 * Builds a profile row from a styled title, a content text and a clickable see-more text, with an
 * optional divider line. The constructor reads the title and divider flag from XML attributes,
 * inflates the layout into itself and binds the views. Callers then switch the row between plain
 * text and the see-more prompt. Clicks on the prompt go to the listener set with
 * setOnItemTextSeeMore.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import org.ellaria.base.util.StringUtils;

public class UserInfoItemTextLayout extends RelativeLayout {

	private TextView titleView;
	private TextView contentView;
	private TextView seeMoreView;
	private View dividerView;
	private String title;
	private boolean hideDivider;

	private OnSeeMoreListener seeMoreListener;

	public UserInfoItemTextLayout(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.UserLayItemAttrs);
		// index 0: title text, index 1: whether the divider line is hidden
		title = style.getString(0);
		hideDivider = style.getBoolean(1, false);
		style.recycle();
		// title and hideDivider must be read before inflating, because bindViews applies them to
		// the views right away.
		inflateLayout(context);
	}

	public UserInfoItemTextLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserInfoItemTextLayout(Context context) {
		this(context, null);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.user_info_item_linearlayout, this);
		bindViews(view);
	}

	private void bindViews(View view) {
		contentView = (TextView) view.findViewById(R.id.tv_user_info_textid);
		seeMoreView = (TextView) view.findViewById(R.id.tv_dianji_see);

		titleView = (TextView) view.findViewById(R.id.tv_me_info_item_title);
		dividerView = view.findViewById(R.id.lineview_me_info_lineid);

		// With no title attribute, the title view keeps whatever text the layout gives it.
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title + "");
		}
		if (hideDivider) {
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
		initListeners();
	}

	/**
	 * Shows the text and hides and disables the see-more view, so its click listener cannot fire.
	 * A null txt is displayed as "null" because of the string concatenation.
	 */
	public void setTextViewTxt(String txt) {
		seeMoreView.setVisibility(GONE);
		contentView.setVisibility(VISIBLE);
		seeMoreView.setEnabled(false);
		contentView.setText(txt + "");
	}

	/**
	 * The reverse of setTextViewTxt: the content is hidden and see-more is shown and made
	 * clickable.
	 */
	public void showSeeMore() {
		seeMoreView.setVisibility(VISIBLE);
		contentView.setVisibility(GONE);
		seeMoreView.setEnabled(true);
	}

	public void setOnItemTextSeeMore(OnSeeMoreListener listener) {
		this.seeMoreListener = listener;
	}

	public static interface OnSeeMoreListener {
		void onSeeMore();
	}

	private void initListeners() {
		seeMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicks that arrive before a listener is set are ignored.
				if (seeMoreListener != null)
					seeMoreListener.onSeeMore();
			}
		});
	}
}
