/*
 * Keeps the image view square: it takes the width the parent offers, then re-measures with an
 * exact spec of that width for both sides, ignoring the height spec.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageview extends ImageView {

    public SquareImageview(Context context) {
        super(context);
    }

    public SquareImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// With a default of 0, getDefaultSize gives the spec's size when the spec is bounded and 0
    	// when it is unspecified, so an unbounded width yields a 0x0 view.
    	setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));    
    	//为了让视图的宽高一样，这里把两个参数的高宽都调成一样的就行了  
    	int childWidthSize = getMeasuredWidth();
    	widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
    	heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
