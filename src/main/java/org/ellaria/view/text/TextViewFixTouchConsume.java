/*
 * A TextView whose onTouchEvent counts a touch as handled only when LocalLinkMovementMethod found
 * a clickable span under it. The view clears linkHit, lets the superclass pass the touch to the
 * movement method, and returns what the method set, so touches on plain text go on to the views
 * behind.
 */
package org.ellaria.view.text;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView with clickable spans that takes a touch only when it lands on a link, so taps on
 * plain text still reach the row or view behind it. Use with {@link LocalLinkMovementMethod}.
 */
public class TextViewFixTouchConsume extends TextView {

	private boolean linkHit;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		super.onTouchEvent(event);
		// Returning false on ACTION_DOWN means the rest of that gesture is not sent to this view.
		return linkHit;
	}

	/** Link movement that marks a TextViewFixTouchConsume as hit when a touch is on a link. */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {

		private static LocalLinkMovementMethod instance;

		public static LocalLinkMovementMethod getInstance() {
			if (instance == null) {
				instance = new LocalLinkMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getActionMasked();
			// Moves are not handled, so a drag over a link is never consumed.
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
				return false;
			}
			// Turns the touch position into layout coordinates by removing the padding and adding
			// the scroll.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout == null) {
				return false;
			}
			int line = layout.getLineForVertical(y);
			int offset = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
			// getOffsetForHorizontal gives the nearest offset even past the end of the line, so a
			// touch to the right of the line's text would otherwise hit a link ending there.
			if (links.length == 0 || x > layout.getLineRight(line)) {
				Selection.removeSelection(buffer);
				return false;
			}
			// Down only highlights the link's text; up runs its click.
			if (action == MotionEvent.ACTION_UP) {
				links[0].onClick(widget);
			} else {
				Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
			}
			if (widget instanceof TextViewFixTouchConsume) {
				((TextViewFixTouchConsume) widget).linkHit = true;
			}
			return true;
		}
	}
}
