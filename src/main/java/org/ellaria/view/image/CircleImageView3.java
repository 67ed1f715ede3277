/*
 * Supplies MaskedImage with an oval mask that fills the view.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galnebex.talverex.R;

/**
 * A masked image whose mask is an oval filling the view.
 */
public class CircleImageView3 extends MaskedImage {

	public CircleImageView3(Context context) {
		super(context);
	}

	public CircleImageView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns a new view-sized ARGB_8888 bitmap that is transparent except for an anti-aliased
	 * white oval touching all four edges; in a square view the oval is a circle. Width and height
	 * must be positive, because createBitmap rejects zero sizes.
	 */
	@Override
	public Bitmap createMaskBitmap() {

		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.white));

		float width = getWidth();
		float height= getHeight();

		canvas.drawOval(new RectF(0, 0, width, height), paint);

		return mask;
	}

}
