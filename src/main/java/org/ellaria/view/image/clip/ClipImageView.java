/*
 * Keeps one Matrix as the single record of where the picture sits. reset computes it from the
 * frame; the pinch and drag listeners append to it; applyMatrix pulls it back over the frame and
 * hands it to ImageView. clip replays the same matrix onto a canvas shifted to the frame. The
 * frame and coverScale follow the view size, so both are recomputed on resize or a new picture,
 * which also drops the user's zoom.
 */
package org.ellaria.view.image.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture under a square crop frame centred in the view; outside the frame is dimmed. The user
 * pinches and drags the picture, which always covers the frame. {@link #clip()} returns what
 * lies inside the frame, as a bitmap of the frame's size.
 */
public class ClipImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * Scratch array for reading matrix entries, reused so no gesture allocates.
	 */
	private final float[] values = new float[9];
	private final Rect frame = new Rect();
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int framePadding;
	/** The scale at which the picture just covers the frame. */
	private float coverScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		setScaleType(ScaleType.MATRIX);
		maskPaint.setColor(0xAA000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the new scale between coverScale and MAX_ZOOM times it: with coverScale
				// 0.5, scale 1.8 and factor 1.5, the target 2.7 becomes 2, and the matrix is
				// scaled by 2 / 1.8 around the pinch focus.
				float target = Math.max(coverScale, Math.min(coverScale * MAX_ZOOM, scale * detector.getScaleFactor()));
				matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector deliver the scrolls that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous position minus the current one, so negating it moves
				// the picture with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets an XML src before this class's fields exist.
		if (frame != null) {
			reset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** Puts the picture back to just covering the frame, centred on it. */
	public void reset() {
		// With a 1080x1920 view and 60 px of padding (20 dp at density 3), the frame is 960 px
		// square at left 60, top 480.
		int size = Math.min(getWidth(), getHeight()) - 2 * framePadding;
		if (size <= 0) {
			frame.setEmpty();
			return;
		}
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		frame.set(left, top, left + size, top + size);
		matrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			// The larger ratio makes the shorter side fit: a 2000x1000 picture in a 960 frame gets
			// 0.96 and shows at 1920x960, centred.
			coverScale = Math.max((float) size / dw, (float) size / dh);
			matrix.postScale(coverScale, coverScale);
			matrix.postTranslate(frame.centerX() - dw * coverScale / 2, frame.centerY() - dh * coverScale / 2);
		}
		setImageMatrix(matrix);
		invalidate();
	}

	private float getScale() {
		matrix.getValues(values);
		// Only uniform scales and translations are ever applied to the matrix, so the x scale is
		// the scale.
		return values[Matrix.MSCALE_X];
	}

	/** Moves the picture back where it would leave part of the frame uncovered, then shows it. */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
			float dx = 0;
			float dy = 0;
			// The picture is never smaller than the frame, so at most one edge per axis can leave
			// a gap; e.g. a left edge at 80 with the frame at 60 shifts the picture by -20.
			if (rect.left > frame.left) {
				dx = frame.left - rect.left;
			} else if (rect.right < frame.right) {
				dx = frame.right - rect.right;
			}
			if (rect.top > frame.top) {
				dy = frame.top - rect.top;
			} else if (rect.bottom < frame.bottom) {
				dy = frame.bottom - rect.bottom;
			}
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null || frame.isEmpty()) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// Pans are ignored during a pinch, so the two gestures don't both move the picture.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		// Four bands above, below, left and right of the frame dim everything except the frame
		// itself.
		canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
		canvas.drawRect(frame, borderPaint);
	}

	/** The part of the picture inside the frame, frame-sized; null before layout or without a picture. */
	public Bitmap clip() {
		Drawable drawable = getDrawable();
		if (drawable == null || frame.isEmpty()) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the frame's corner maps its top-left to the bitmap's origin. The bitmap is
		// in view pixels, so its resolution matches the frame on screen, not the picture's own.
		canvas.translate(-frame.left, -frame.top);
		canvas.concat(matrix);
		drawable.draw(canvas);
		return bitmap;
	}
}
