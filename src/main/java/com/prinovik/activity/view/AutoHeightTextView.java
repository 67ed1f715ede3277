/*
 * Replaces a TextView's measured height with an estimate built from the text width and font
 * metrics, and keeps the width the parent allowed. onMeasure lets the superclass measure first,
 * then measureWrappedHeight turns that measured width into a line count times one line height.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.FloatMath;
import android.widget.TextView;

/**
 * 自定义 TextView （根据父布局宽度计算高度）
 *
 */
public class AutoHeightTextView extends TextView {
	private Context context;
	public AutoHeightTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){ 
	     super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	     if(getLayout()!=null){
		     // This runs only once a layout exists. The estimate is rounded up, then the top and
		     // bottom compound padding are added.
		     int height = (int)FloatMath.ceil(measureWrappedHeight(getText().toString())) + getCompoundPaddingTop() + getCompoundPaddingBottom(); 
		     setMeasuredDimension(getMeasuredWidth(), height); 
	     }
	}
	
	private float measureWrappedHeight(String txt){
        TextPaint mTextPaint = this.getPaint();
        float realWidth=getMeasuredWidth()-getCompoundPaddingLeft()-getCompoundPaddingRight();
        // Lines come from the whole text's single-line width divided by the usable width. For
        // example, text 250 px wide in 100 px gives ceil(2.5) = 3 lines.
        int lines = (int) Math.ceil(mTextPaint.measureText(txt) / realWidth);
        float lineHeight = mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent;
        return lines * lineHeight;
	}
}
