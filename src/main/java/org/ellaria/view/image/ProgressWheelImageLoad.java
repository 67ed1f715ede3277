/*
 * Draws a circular progress wheel: a full rim ring, a bar arc, a filled inner circle and centred
 * multi-line text. Progress is measured in degrees from 0 to 360. A Handler drives both modes.
 * Each message invalidates the view; while spinning, it also advances progress by spinSpeed and
 * reposts itself after delayMillis, and a short arc of barLength then rotates. Otherwise the bar
 * sweeps progress degrees from the top. onSizeChanged computes the geometry and loads the colour
 * and width fields into the paints, so most setters take effect only after the next size change.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import com.galnebex.talverex.R;

public class ProgressWheelImageLoad extends View {

	private int viewHeight = 0;
	private int viewWidth = 0;
	
	//圆环的半径
	private int outerRadius = 100;
	//中心背景圆的半径
	private int circleRadius = 80;

    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private int topInset = 5;
    private int bottomInset = 5;
    private int leftInset = 5;
    private int rightInset = 5;
    private int barColor = 0xAA000000;
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColorValue = 0xFF000000;

    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();

    private int spinSpeed = 2;

    // The number of milliseconds to wait inbetween each draw
    private int delayMillis = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Example
     * wrap: with speed 2, progress 360 becomes 362, which exceeds 360 and resets to 0.
     */
    private Handler spinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();

            if(spinning) {
            	progress += spinSpeed;
                // Next cycle
                if (progress > 360) {
                    progress = 0;
                }
                spinHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        }
    };

    int progress = 0;
    boolean spinning = false;

    private String text = "";
    private String[] textLines = new String[0];

    public ProgressWheelImageLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // readAttributes recycles the array when it finishes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheelImageload);
        readAttributes(a);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Share the dimensions
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Bounds are computed before the paints are set up; both must be ready before the
        // invalidate below draws.
        calculateBounds();
        initPaints();
        
        invalidate();
    }

    private void initPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColorValue);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

    }

    /**
     * Fits a square into the view, centred. The excess of the longer side is split evenly into the
     * insets, on top of the real padding, which is read through super because this class overrides
     * the padding getters. For a 300x200 view with no padding, the left and right insets are 50
     * each.
     */
    private void calculateBounds() {
    	int min = Math.min(viewWidth, viewHeight);
    	int wDiff = viewWidth - min;
    	int hDiff = viewHeight - min;
    	
    	topInset = super.getPaddingTop() + hDiff / 2;
    	bottomInset = super.getPaddingBottom() + hDiff / 2;
    	
    	leftInset = super.getPaddingLeft() + wDiff / 2;
    	rightInset = super.getPaddingRight() + wDiff / 2;
    	
    	// These rects use the measured view width and height.
    	outerRect = new RectF(leftInset, topInset, viewWidth - rightInset, viewHeight - bottomInset);

    	// The rim and bar are both stroked on innerRect, pulled in by barWidth so the stroke stays
    	// inside outerRect.
    	innerRect = new RectF(leftInset + barWidth, topInset + barWidth, viewWidth - rightInset - barWidth, viewHeight - bottomInset - barWidth);
    	outerRadius = (viewWidth - rightInset - barWidth)/2;
    	circleRadius = outerRadius - barWidth + 1;
    }

    // Styleable indices: 0 text, 1 textColor, 2 textSize, 3 barColor, 4 rimColor,
    // 5 rimWidth, 6 spinSpeed, 7 delayMillis, 8 circleColor, 10 barWidth, 11 barLength
    private void readAttributes(TypedArray a) {

        // getDimension applies the attribute's unit and returns pixels; the cast truncates.
        barWidth = (int) a.getDimension(
            10,
            barWidth);

        rimWidth = (int) a.getDimension(
            5,
            rimWidth);

        // Read as a dimension, so a value given in dp is scaled to pixels and then used as degrees
        // per tick.
        spinSpeed = (int) a.getDimension(
            6,
            spinSpeed);

        delayMillis = a.getInteger(
            7,
            delayMillis);

        // Negative delays are clamped to 0, which reposts immediately.
        if(delayMillis < 0) {
            delayMillis = 0;
        }

        barColor  = a.getColor(
		    3,
		    barColor);

        barLength = (int) a.getDimension(
            11,
            barLength);

        textSize = (int) a.getDimension(
            2,
            textSize);
        
        textColorValue = a.getColor(
            1,
            textColorValue);
        
        // Text is replaced only when the attribute is present, which keeps the empty default
        // otherwise.
        if (a.hasValue(0)) {
            setText(a.getString(0));
        }

        rimColor = a.getColor(
    		4,
    		rimColor);
        
        circleColor = a.getColor(
        	8,
        	circleColor);
        
        // The array must not be read after this call.
        a.recycle();
    }

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);


		// Draw the rim
		canvas.drawArc(innerRect, 360, 360, false, rimPaint);

		// Draw the bar
        if(spinning) {
            // Spinning mode draws a fixed barLength-degree arc starting at progress. The -90 puts
            // 0 at the top.
            canvas.drawArc(innerRect, progress - 90, barLength, false, barPaint);
        } else {
            // Static mode sweeps clockwise from the top by progress degrees.
            canvas.drawArc(innerRect, -90, progress, false, barPaint);
        }

		// Draw the inner circle
		canvas.drawCircle(innerRect.width() / 2 + rimWidth + leftInset, innerRect.height() / 2 + rimWidth + topInset, circleRadius, circlePaint);


		// Draw the text (attempts to center it horizontally and vertically)
        int offset = 0;
    	// Lines are spaced textSize apart, and the block is centred on half the height. Three
    	// lines at size 20 in a 200px view get baselines 80, 100 and 120.
    	for (String line : textLines) {
        	canvas.drawText(line,
                    this.getWidth() / 2 - textPaint.measureText(line) / 2,
                    this.getHeight() / 2 + textSize * offset - (textSize / 2) * (textLines.length - 1),
                    textPaint);
        	offset ++;
    	}
	}

    /**
     * Does not change spinning; a running spin keeps advancing from 0.
     */
    public void reset() {
        progress = 0;
        setText("0%");
        invalidate();
    }

    /**
     * Removing pending messages ends the repost chain. No redraw is requested here.
     */
    public void stopSpinning() {
        spinning = false;
        progress = 0;
        spinHandler.removeMessages(0);
    }

    /**
     * Each call posts a new message, and that chain then reposts itself for as long as spinning
     * stays true.
     */
    public void startSpinning() {
        spinning = true;
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Converts degrees to a rounded percent: 90 degrees shows 25%. The single message redraws once
     * and does not repost, because spinning is false.
     */
    public void incrementProgress() {
        spinning = false;
        progress++;

        setText(Math.round(((float) progress / 360) * 100) + "%");

        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Unlike incrementProgress, this leaves the text unchanged.
     */
    public void setProgress(int i) {
        spinning = false;
        progress = i;
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Splitting on newlines feeds onDraw's line layout. A null text throws here.
     */
    public void setText(String text) {
        this.text = text;
        this.textLines = this.text.split("\n");
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

	public int getBarLength() {
		return barLength;
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		// onDraw uses this field for line spacing straight away, but the paint's text size changes
		// only in initPaints.
		this.textSize = textSize;
	}

    /**
     * The padding getters return the computed insets; calculateBounds reads the view's own padding.
     */
    @Override
    public int getPaddingTop() {
        return topInset;
    }

    /**
     * calculateBounds overwrites this value on the next size change; until then, onDraw's inner
     * circle uses it.
     */
    public void setPaddingTop(int topInset) {
        this.topInset = topInset;
    }

    @Override
    public int getPaddingBottom() {
        return bottomInset;
    }

    public void setPaddingBottom(int bottomInset) {
        this.bottomInset = bottomInset;
    }

    @Override
    public int getPaddingLeft() {
        return leftInset;
    }

    public void setPaddingLeft(int leftInset) {
        this.leftInset = leftInset;
    }

    @Override
    public int getPaddingRight() {
        return rightInset;
    }

    public void setPaddingRight(int rightInset) {
        this.rightInset = rightInset;
    }

	public int getBarColor() {
		return barColor;
	}

	/**
	 * Only stored. barPaint receives it in initPaints on the next size change.
	 */
	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}

	public Shader getRimShader(){
		return rimPaint.getShader();
	}

	/**
	 * Set on the paint directly, so it applies from the next draw without a size change.
	 */
	public void setRimShader(Shader shader){
		this.rimPaint.setShader(shader);
	}

    public int getTextColor() {
        return textColorValue;
    }

    public void setTextColor(int textColor) {
        this.textColorValue = textColor;
    }

    public int getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    /**
     * Not clamped, unlike the value read from attributes.
     */
    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

}
