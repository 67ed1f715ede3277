/*
 * Draws the view's drawable into an offscreen layer the size of the view, then paints a mask
 * bitmap over it with DST_IN, so the drawable's pixels survive only where the mask is opaque.
 * Subclasses supply the mask. It is built lazily on the first draw and reused until it is
 * recycled.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
    /**
     * DST_IN scales what is already in the layer by the alpha of the bitmap drawn on top; it never
     * adds the mask's own colour.
     */
    private static final Xfermode maskXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Paint maskPaint;
    private Bitmap cachedBitmap;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onDraw calls this only when no mask is cached or the cached one is recycled. The result is
     * drawn at (0,0) without scaling, so layer areas outside its bounds are left unmasked.
     */
    public abstract Bitmap createMaskBitmap();

    @Override
    protected void onDraw(Canvas paramCanvas) {
        final Drawable localDrawable = getDrawable();
        if (localDrawable == null) {
            return;
        } // end of if
        try {
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(maskXfermode);
            }

            int height = 0;
            int width = 0;

            width = getWidth();
            height = getHeight();

            // The separate layer limits DST_IN to the drawable; without it, the mask would also
            // cut away whatever was drawn beneath this view. restoreToCount composites the layer
            // back.
            final int i = paramCanvas.saveLayer(0.0F, 0.0F, width, height, null, Canvas.ALL_SAVE_FLAG);

            localDrawable.setBounds(0, 0, width, height);
            localDrawable.draw(paramCanvas);

            if ((cachedBitmap == null) || (cachedBitmap.isRecycled())) {
                cachedBitmap = createMaskBitmap();
            } // end of if
            paramCanvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, maskPaint);
            paramCanvas.restoreToCount(i);
        } catch (Exception localException) {
            StringBuilder builder = new StringBuilder()
                    .append("Attempting to draw with recycled bitmap. View ID = ");
            System.out.println("localStringBuilder==" + builder);
        }
    }


}
