/*
 * Lays out a set of rounded tag views left to right, wrapping them into rows, and lets the user
 * pick one at a time. The setTags overloads clear the group and add a TagView for each string,
 * with the primary or secondary colour style. onMeasure and onLayout use the same wrapping rule to
 * place the tags. A click notifies the OnTagChangeListener first, then moves the checked state to
 * the clicked tag. Each TagView sizes itself from the screen width and paints a pill-shaped
 * background behind its text.
 */
package org.ellaria.view.tagview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

public class TagSexViewGroup extends ViewGroup {
	private final int checkedPrimaryColor = Color.rgb(114, 202, 226);
	private final int checkedSecondaryColor=Color.rgb(236, 112, 112);

	private final int checkedTextColor = Color.rgb(255, 255, 255);

	private final int primaryTextColor = Color.rgb(255, 255, 255);
	private final int secondaryTextColor = Color.rgb(255, 255, 255);

	private final int primaryColor = Color.rgb(181, 227, 239);
	private final int secondaryColor = Color.rgb(247, 194, 194);
	private int sideMarginDp=30;
	/**
	 * These initializers run after the ViewGroup super constructor returns, so getResources() is
	 * already available to dpToPx and spToPx.
	 */
	private final float textSize = spToPx(13);
	private final float horizontalSpacing = dpToPx(10);
	private final float verticalSpacing = dpToPx(5);
	private final float horizontalPadding = dpToPx(10);
	private final float verticalPadding = dpToPx(3);
	private OnTagChangeListener changeListener;

	public TagSexViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TagSexViewGroup(Context context) {
		this(context, null);
	}

	public TagSexViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Scales by screen density through TypedValue; at density 3, for example, 10dp becomes 30px.
	 */
	public float dpToPx(float dp) {
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()
		);
	}

	public float spToPx(float sp) {
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()
		);
	}

	public void setTags(List<String> tags) {
		setTags(tags.toArray(new String[]{}));
	}

	public void setOnTagChangeListener(OnTagChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setTags(String... tags) {
		removeAllViews();
		for (int i = 0; i < tags.length; i++) {
			// Positions 0,1,4,5,8,9,12,13 get the primary style and 2,3,6,7,10,11 the secondary
			// style, so the styles alternate in pairs; every position from 14 on is secondary.
			if (i==0||i==1||i==4||i==5||i==8||i==9||i==12||i==13){
				addTag(tags[i], TagView.TYPE_PRIMARY);
			}else {
				addTag(tags[i], TagView.TYPE_SECONDARY);
			}
		}
	}
	public void  setTags( boolean isPrimary,String... tags){
		removeAllViews();
		for(int i = 0; i < tags.length; i++){
			if (isPrimary){
				addTag(tags[i], TagView.TYPE_PRIMARY);
			}else {
				addTag(tags[i], TagView.TYPE_SECONDARY);
			}
		}

	}

	/**
	 * Checks every tag whose text matches, ignoring case, and unchecks none, so several tags can
	 * end up checked; getCheckedTagIndex then reports only the lowest one.
	 */
	public void setCheckedTagString(String tagString) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			TagView tagView = getTagView(i);
			if (tagView.getText().toString().equalsIgnoreCase(tagString)) {
				tagView.setChecked(true);
			}
		}
	}

	/**
	 * Appends the tag after the existing children, each with its own click listener that handles
	 * selection.
	 */
	protected void addTag(CharSequence text, int type) {
		int index = getChildCount();
		TagView tagView = new TagView(getContext(), text, type);
		tagView.setOnClickListener(new TagClickListener());
		addView(tagView, index);
	}

	protected TagView getCheckedTagView() {
		int checkedTagIndex = getCheckedTagIndex();
		return checkedTagIndex != -1 ? getTagView(checkedTagIndex) : null;
	}

	/**
	 * Returns the first checked child in order, or -1 when none is checked or the group is empty.
	 */
	protected int getCheckedTagIndex() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (getTagView(i).checked) {
				return i;
			}
		}
		return -1;
	}

	protected TagView getTagView(int i) {
		return (TagView) getChildAt(i);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// Children must be measured before the loop reads their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// height of the rows already completed
		int maxHeight = 0;
		int row = 0;
		int maxRowWidth = 0;
		int rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Wrap to a new row when the child doesn't fit
			int rowEnd = maxRowWidth + measuredWidth;
			// For example, with a 1080px width, 225px tags and 30px spacing, the fourth tag ends
			// at 765+225=990 and fits; a fifth would end at 1245, so it opens a new row.
			if (rowEnd > modeWidth) {
				// The float verticalSpacing is added and the result is truncated back to int by
				// the compound assignment.
				maxHeight += rowHeight + verticalSpacing;
				row++;
				rowHeight = measuredHeight;
				rowEnd = measuredWidth;
			} else {
				rowHeight = Math.max(rowHeight, measuredHeight);
			}
			// The running width includes a trailing horizontalSpacing after each tag, so the next
			// tag's start already includes the gap.
			maxRowWidth = (int) (rowEnd + horizontalSpacing);
		}
		int totalHeight = maxHeight + rowHeight + (getPaddingTop() + getPaddingBottom());
		// A single row reports its own width plus padding; once tags wrap, the row is taken to
		// fill the available width.
		int totalWidth = row == 0 ? getPaddingLeft() + getPaddingRight() + maxRowWidth : modeWidth;
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? modeWidth : totalWidth,
				heightMode == MeasureSpec.EXACTLY ? modeHeight : totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int paddingRight = getPaddingRight();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int childLeft = paddingLeft;
		int childTop = paddingTop;
		int childBottom = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			if (child.getVisibility() == GONE) {
				continue;
			}
			//如果当前子视图的宽度不够，则降低高度，重置子视图起点Left
			if ((childLeft + childWidth) > (width - paddingRight)) {
				childLeft = paddingLeft;
				// childBottom holds the tallest child of the row just finished, so the next row
				// starts below it plus the vertical spacing.
				childTop += childBottom + verticalSpacing;
				childBottom = childHeight;
			} else {
				childBottom = Math.max(childBottom, childHeight);
			}
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
			childLeft += childWidth + horizontalSpacing;
		}
	}

	private class TagView extends TextView {

		public static final int TYPE_PRIMARY = 1;

		public static final int TYPE_SECONDARY = 2;

		private RectF leftCornerRect;

		private RectF rightCornerRect;

		private RectF verticalRect;

		private RectF horizontalRect;

		private RectF cornerRect;

		private Paint paint;

		private boolean checked = false;

		private int cornerInset;

		private int type;

		public TagView(Context context, CharSequence text, int type) {
			super(context);
			this.type = type;
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
			leftCornerRect = new RectF();
			rightCornerRect = new RectF();
			horizontalRect = new RectF();
			verticalRect = new RectF();
			cornerRect = new RectF();
			// Used only to place cornerRect in onSizeChanged.
			cornerInset = 3;
			// Splits the usable screen width into four, so about four tags fit on a row.
			setWidth((computeTagWidth(context)/4));
			setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding, (int) verticalPadding);
			setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setGravity(Gravity.CENTER);
			setText(text);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			setClickable(true);
			setFocusable(false);
			setFocusableInTouchMode(false);

			if (TYPE_PRIMARY == type) {
				paint.setColor(primaryColor);
				setTextColor(primaryTextColor);
			} else {
				paint.setColor(secondaryColor);
				setTextColor(secondaryTextColor);
			}
		}

		public int computeTagWidth(Context context){
			/**屏幕宽度控制**/
			android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
			// The context must be an Activity; any other Context fails this cast.
			WindowManager windowManager = ((Activity)context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(dm);
			int margin=(int)dpToPx(sideMarginDp);
			// Example: a 1080px screen at density 3 gives 1080-90-90=900, so the constructor sets
			// a width of 225px.
			int width = dm.widthPixels-(int)horizontalSpacing*3;
			return width-margin;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
			applyColors(type);
		}

		@Override
		protected boolean getDefaultEditable() {
			return true;
		}

		/**
		 * Picks one of four paint and text colour pairs from the checked flag and the type, then
		 * invalidates so onDraw repaints with the new paint.
		 */
		private void applyColors(int type) {
			if (checked) {
				if ( TYPE_PRIMARY == type) {
					paint.setColor(checkedPrimaryColor);
					setTextColor(checkedTextColor);
				} else {
					paint.setColor(checkedSecondaryColor);
					setTextColor(checkedTextColor);
				}
			} else {
				if (TYPE_PRIMARY == type) {
					paint.setColor(primaryColor);
					setTextColor(primaryTextColor);
				} else {
					paint.setColor(secondaryColor);
					setTextColor(secondaryTextColor);
				}
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The two left arcs sweep from 90° to 270° to form the left half-circle; the right
			// arcs cover -90° to 90°. Together with the rectangles they make a pill shape.
			canvas.drawArc(leftCornerRect, -180, 90, true, paint);
			canvas.drawArc(leftCornerRect, -270, 90, true, paint);
			canvas.drawArc(rightCornerRect, -90, 90, true, paint);
			canvas.drawArc(rightCornerRect, 0, 90, true, paint);
			canvas.drawRect(horizontalRect, paint);
			canvas.drawRect(verticalRect, paint);
			canvas.save();
			canvas.rotate(45, cornerRect.centerX(), cornerRect.centerY());
			canvas.restore();
			// The background is drawn first so that TextView draws the text on top of it.
			super.onDraw(canvas);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			final int left = 0;
			final int top = 0;
			final int right = left + w;
			final int bottom = top + h;
			final int xPadding = 0;
			final int yPadding = 0;
			// The corner squares are as tall as the view, so each end cap is a half-circle of
			// radius h/2; for h=40, w=200, the caps span x 0..40 and 160..200.
			final int cornerSize = bottom - top - yPadding;
			final float cornerMiddle = cornerSize / 2.0F;
			leftCornerRect.set(left + xPadding, top + yPadding, left + xPadding + cornerSize, top + yPadding
					+ cornerSize);
			rightCornerRect.set(right - xPadding - cornerSize, top + yPadding, right - xPadding, top + yPadding
					+ cornerSize);
			int verticalSpacing = (int) cornerMiddle;
			horizontalRect.set(left, top + verticalSpacing, right, bottom - verticalSpacing);
			// This rectangle spans x from h/2 to w-h/2 at full height, filling the space between
			// the two caps (20..180 in the example).
			verticalRect.set(left + verticalSpacing, top, right - verticalSpacing, bottom);
			int offset = (int) (h / 2.5F);
			int middle = (bottom - top);
			cornerRect.set(right - offset - horizontalPadding + cornerInset, middle / 2 + top - offset / 2, right
					- horizontalPadding + cornerInset, bottom - middle / 2 + offset / 2);
		}
	}

	class TagClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			TagView tagView = (TagView) view;
			// The listener is called before the checked state moves, so inside the callback
			// getCheckedTagView still returns the previous selection.
			if (changeListener != null) {
				changeListener.onTagChange(TagSexViewGroup.this, tagView.getText().toString());
			}
			TagView preCheckedTagView = getCheckedTagView();
			// Only the first checked tag is cleared; clicking the tag that is already checked
			// unchecks it and then checks it again, so it stays selected.
			if (preCheckedTagView != null) {
				preCheckedTagView.setChecked(false);
			}
			tagView.setChecked(true);
		}
	}

	public interface OnTagChangeListener {

		/**
		 * newTag is the text of the clicked tag, passed even when that tag was already checked.
		 */
		void onTagChange(TagSexViewGroup viewGroup, String newTag);

	}
}
