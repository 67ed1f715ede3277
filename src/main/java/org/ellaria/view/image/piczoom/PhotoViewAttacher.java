/*
 * Gives an ImageView matrix-based zoom and pan: baseMatrix fits the drawable into the view,
 * suppMatrix holds the user's zoom and pan, and their product becomes the image matrix. onTouch
 * feeds every event to a pinch detector and a drag/tap detector; each gesture edits suppMatrix and
 * calls applyMatrix, which pulls the picture back into place and records which horizontal edge
 * shows. onScroll uses that edge to decide whether the parent may take the drag. update must run
 * again whenever the drawable or the view size changes.
 */
package org.ellaria.view.image.piczoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch, double-tap and drag zoom for an ImageView. The picture is first fitted into the view
 * and centred; zooming runs from 1x to 3x. A drag that reaches the picture's left or right edge
 * is given back to the parent (e.g. a ViewPager) so paging still works.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * Bounds for suppMatrix's scale; MID_SCALE is the double-tap step.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3f;

	/**
	 * Which horizontal edges of the picture are on screen, as last found by applyMatrix; EDGE_BOTH
	 * when the picture is no wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final ImageView imageView;
	/** Fits the drawable into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of the fit. */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Scratch matrix that getDisplayRect and applyMatrix each rebuild as baseMatrix followed by
	 * suppMatrix.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private int scrollEdge = EDGE_BOTH;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// setImageMatrix only affects drawing when the scale type is MATRIX.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the resulting zoom to MIN..MAX and passes the relative factor
						// that reaches it: at 2.8x a factor of 1.2 would give 3.36, so the target
						// is 3 and zoomBy gets 3/2.8, about 1.07.
						float scale = getScale();
						float factor = detector.getScaleFactor();
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
						zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags are ignored while a pinch runs, so the two don't both move the picture.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// distanceX/Y are the previous minus the current position, so they are negated to
				// move the picture with the finger; applyMatrix then pulls it back inside the
				// limits.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				// onTouch stopped the parent from intercepting on ACTION_DOWN. Interception is
				// allowed again when the drag pushes against a showing edge: a rightward finger
				// move (distanceX < 0) at the left edge, a leftward one at the right edge, or
				// either way when the whole width shows.
				ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
				if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && distanceX < 0)
						|| (scrollEdge == EDGE_RIGHT && distanceX > 0))) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Below MID_SCALE zoom in to it, otherwise go back to 1x: from 1x the target is
				// 1.75, from 2.5x it is 1.
				float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoomBy(target / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener == null) {
					return false;
				}
				// Taps outside the shown picture are not reported. Inside it, the tap becomes
				// fractions of the rect, so x 50 on a rect starting at 0 and 200 wide gives 0.25.
				RectF rect = getDisplayRect();
				if (rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
					return true;
				}
				return false;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Current zoom, 1 when the picture just fits. */
	public float getScale() {
		// Only suppMatrix is read, so the fit in baseMatrix doesn't count; all scaling is uniform,
		// so the x scale stands for both axes.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Refits the picture after the drawable or the view size changed, dropping any zoom. */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Both matrices are reset, so zoom and pan are lost. Without a drawable, or with a
		// zero-sized view, the base stays identity until a later call.
		baseMatrix.reset();
		suppMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0
				&& viewHeight > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** Where the picture is drawn inside the view, or null without a drawable. */
	public RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		// The drawable's own size, mapped through the fit and then the user's matrix, without the
		// view's padding.
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/** Keeps the picture covering the view where it can, centred where it is smaller, and shows it. */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			float dx = 0;
			float dy = 0;
			// A picture no taller than the view is centred: with view height 400, rect top 50 and
			// height 200, dy = 100 - 50 = 50. A taller picture is pulled so that no gap shows at
			// the top or bottom.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			// Same rule horizontally, also recording which edge now shows for onScroll.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
				scrollEdge = EDGE_BOTH;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				scrollEdge = EDGE_LEFT;
			} else if (rect.right <= viewWidth) {
				dx = viewWidth - rect.right;
				scrollEdge = EDGE_RIGHT;
			} else {
				scrollEdge = EDGE_NONE;
			}
			// The shift goes into suppMatrix, so the correction carries into the next gesture.
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a drawable the touch is left to the view's normal handling.
		if (imageView.getDrawable() == null) {
			return false;
		}
		// Keeps the parent from taking the gesture at its start; onScroll may allow it again at an
		// edge.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The scale detector runs first so that isInProgress is current when the gesture detector
		// calls onScroll for the same event. Returning true keeps the rest of the gesture coming
		// here.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public interface OnPhotoTapListener {
		/** x and y: where the picture was tapped, as fractions (0..1) of its width and height. */
		void onPhotoTap(View view, float x, float y);
	}
}
