/*
 * Draws a horizontal progress line spanning matcherWidth pixels, with the percent label above it,
 * five marker dots and a gradient thumb at the progress point. Vertically, the text row comes
 * first, then a gap of topOffset, then a band as tall as the thumb's diameter with the line
 * through its middle. One Paint is shared by every drawing step, so each step sets its own colour
 * or shader first. The setters only store values and do not call invalidate, so a redraw must be
 * requested separately.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import org.ellaria.view.activity.DisplayUtils;

public class PercentLineImageView extends View {
    /**
     * Used as a raw pixel length. Unlike the radii and sizes below, it is not converted from dp.
     */
    private int matcherWidth = 400;//最大匹配度宽度
    private int percent = 0;//匹配度比例

    private int dotRadius = 4;
    private int thumbRadius = 12;

    private Paint paint = new Paint();

    private int strokeWidth = 2;
    private int activeColor = Color.rgb(173,202,47);//"#adca2f";
    private int inactiveColor = Color.rgb(169,169,169);//"#a9a9a9";
    private int textColor = Color.rgb(147,205,64);//"#93cd40";

    private int gradientStartColor = Color.rgb(173,202,47);//"#adca2f";
    private int gradientEndColor = Color.rgb(142,205,67);//"#8ecd43";
    private int textSize = 18;
    private int topOffset = 8;
    private String percentText = "";

    public PercentLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The defaults above are in dp and are converted to pixels here, once per construction.
        // Both constructors repeat the same steps.
        dotRadius = DisplayUtils.dpToPx(context, dotRadius);
        thumbRadius = DisplayUtils.dpToPx(context, thumbRadius);
        strokeWidth = DisplayUtils.dpToPx(context, strokeWidth);
        textSize = DisplayUtils.dpToPx(context, textSize);
        topOffset = DisplayUtils.dpToPx(context, topOffset);

        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(textColor);
        this.paint.setTextSize(textSize);

        percentText = percent + "%";
    }

    public PercentLineImageView(Context context) {
        super(context);
        setWillNotDraw(false);
        dotRadius = DisplayUtils.dpToPx(context, dotRadius);
        thumbRadius = DisplayUtils.dpToPx(context, thumbRadius);
        strokeWidth = DisplayUtils.dpToPx(context, strokeWidth);
        textSize = DisplayUtils.dpToPx(context, textSize);
        topOffset = DisplayUtils.dpToPx(context, topOffset);

        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(textColor);
        this.paint.setTextSize(textSize);

        percentText = percent + "%";
    }

    public void setMatcherWidth(int matcherWidth) {
        this.matcherWidth = matcherWidth;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        percentText = this.percent + "%";
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height covers the text row, the gap and the full thumb diameter, so the thumb is not
        // clipped.
        setMeasuredDimension( widthMeasureSpec, getFontHeight() + topOffset + thumbRadius*2);// 简单所见，设置对应的宽和高的值
    }

    public int getFontHeight() {
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        // Rounds the text's ascent-to-descent span up and adds 2px. For example, ascent -16.7 and
        // descent 4.4 give ceil(21.1) + 2 = 24.
        return (int) (Math.ceil(fm.descent - fm.ascent) + 2);
    }


    public int getFontWidth() {
        return (int) this.paint.measureText(percentText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // X where the filled part ends. For example, width 400 at 45% gives 180.
        int progressLineEndX = new Float(this.matcherWidth * this.percent/100.0).intValue();
        int percentLeft = 0;
        int fontWidth = this.getFontWidth();
        int fontHeight = this.getFontHeight();

        // Centres the label on the progress end, then clamps it to both edges. For example, with
        // width 400, end 390 and fontWidth 40, the label first starts at 370; the right gap of 10
        // is under 20, so it moves to 360.
        percentLeft = progressLineEndX - fontWidth / 2;
        if (percentLeft < 0)
            percentLeft = 0;
        if ((matcherWidth - progressLineEndX) < fontWidth / 2) {
            percentLeft = matcherWidth - fontWidth;
        }
        // The y argument is the text baseline, so fontHeight places the whole label inside the
        // text row.
        canvas.drawText(this.percentText, percentLeft, fontHeight, this.paint);

        int progressLineY = 0;
        // Line y = text row + gap + thumb radius, which centres the thumb in the band that
        // onMeasure reserved.
        progressLineY += fontHeight + topOffset;
        progressLineY += this.thumbRadius;

        // 进度条
        this.paint.setColor(activeColor);
        canvas.drawLine(0, progressLineY, progressLineEndX, progressLineY, this.paint);
        this.paint.setColor(inactiveColor);
        canvas.drawLine(progressLineEndX, progressLineY, matcherWidth, progressLineY, this.paint);
        // 进度条5个点
        int xLoc = this.dotRadius;
        // Dots start at dotRadius and step by (width - 2*dotRadius)/4. The last one is pinned to
        // width - dotRadius to absorb integer rounding. Width 401 with radius 8 gives a step of
        // 96, and the last dot lands at 393 instead of 392.
        for(int i = 0;i < 5; i ++) {
            if (i == 4)
                xLoc = this.matcherWidth - this.dotRadius;

            // Dots beyond the progress end are grey and the rest are green, matching the two line
            // segments.
            if (xLoc > progressLineEndX)
                this.paint.setColor(inactiveColor);
            else
                this.paint.setColor(activeColor);

            canvas.drawCircle(xLoc, progressLineY, this.dotRadius, this.paint);
            xLoc = (this.matcherWidth - this.dotRadius*2)/4 + xLoc;
        }

        this.paint.setColor(activeColor);

        int irisLeft = progressLineEndX - this.thumbRadius;
        int irisRight = progressLineEndX + this.thumbRadius;
        int thumbX = progressLineEndX;

        // Keeps the thumb circle inside [0, matcherWidth] near either end. Its gradient box moves
        // with it.
        if (progressLineEndX < this.thumbRadius) {
            irisLeft = 0;
            irisRight = this.thumbRadius * 2;
            thumbX = this.thumbRadius;
        }

        if ((matcherWidth - progressLineEndX) < this.thumbRadius) {
            irisLeft = this.matcherWidth - this.thumbRadius * 2;
            irisRight = this.matcherWidth;
            thumbX = this.matcherWidth - this.thumbRadius;
        }


        //渐变
        Shader shader = new LinearGradient(irisLeft,progressLineY - this.thumbRadius,irisRight,progressLineY + this.thumbRadius,
                this.gradientStartColor,this.gradientEndColor, Shader.TileMode.MIRROR);//CLAMP, MIRROR, REPEAT;
        this.paint.setShader(shader);
        canvas.drawCircle(thumbX, progressLineY, this.thumbRadius, this.paint);      //画个圆
        // The shader is cleared because the shared paint would otherwise tint the text and lines
        // in the next draw.
        this.paint.setShader(null);
    }
}
