/*
 * Turns the image into a circle cropped to the view's measured width and draws a ring around it.
 * Construction reads the android background attribute as the ring colour, makes the real
 * background transparent, and turns the left padding into the ring width before clearing all
 * padding. Images arrive either through setImageBitmap, which crops on a posted task, or from XML,
 * where the first onDraw crops the existing drawable.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/*******************************************************************************************************************************
 * 裁剪出一个圆和自己设置圆的边框的ImageView
 ********************************************************************************************************************************/
public class ClipCircleImageView extends ImageView {

	private Paint strokePaint;
	/**
	 * Ring colour used when no android background is given: opaque white.
	 */
	private int backgroundColor = 0xFFFFFFFF;
	// 如果该ImageView是get到的本地照片，可以重新裁剪
	// 如果直接set的一个bitmap，说明bitmap已经被裁剪过了，无需再次裁剪
	private boolean clipped = false;
	// 裁剪出的圆的边框宽度
	private int borderWidth = 0;

	public ClipCircleImageView(Context context) {
		super(context);
		readAttributes(null);
	}

	public ClipCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public ClipCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 属性操作
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			String color = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
			if (color != null) {
				if (color.startsWith("#")) {
					backgroundColor = Color.parseColor(color);
				} else {
					// A resource reference comes back as "@" plus a numeric id, so stripping "@"
					// leaves an integer resource id to look up.
					backgroundColor = this.getResources().getColor(Integer.parseInt(color.replaceAll("@", "")));
				}
			}
		}
		// 将原背景颜色设为透明
		setBackgroundResource(android.R.color.transparent);

		// 边框Paint
		strokePaint = new Paint();
		strokePaint.setColor(backgroundColor);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		// 左内边距用作边框宽度，然后清除内边距
		borderWidth = getPaddingLeft();
		// Padding is cleared so the image fills the whole square; the ring width keeps the old
		// left padding instead.
		setPadding(0, 0, 0, 0);

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 重写该方法，裁剪成圆形后再设置
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		// Cropping is deferred to the view's message queue, so toCircle reads the measured width
		// when the task runs, not when this is called.
		post(new Runnable() {
			@Override
			public void run() {

				clipped = true;
				ClipCircleImageView.super.setImageBitmap(toCircle(bitmap));

			}
		});

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 重写该方法，裁剪出一个圆形图像，裁剪出一个圆形边框
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDraw(Canvas canvas) {

		// The cast assumes a BitmapDrawable; setting clipped first stops later draws from cropping
		// again.
		if (!clipped && getDrawable() != null) {
			clipped = true;
			setImageBitmap(toCircle(((BitmapDrawable) getDrawable()).getBitmap()));
		}

		super.onDraw(canvas);

		strokePaint.setStrokeWidth(borderWidth);
		// The stroke is centred on the radius, half its width on each side: width 100 and border
		// 10 give radius 45 and a ring from 40 to 50, its outer edge on the view's edge.
		canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, (float) (getMeasuredWidth() * 0.5 - borderWidth * 0.5), strokePaint);

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Util
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public Bitmap toCircle(Bitmap bmp) {
		// Output is a cx by cx square; a cx of zero makes createBitmap throw.
		int cx = this.getMeasuredWidth();
		Bitmap circleBitmap = Bitmap.createBitmap(cx, cx, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, cx, cx);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawCircle(cx / 2, cx / 2, cx / 2, paint);// 画圆
		// SRC_IN keeps bitmap pixels only where the circle was painted and leaves the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置相交模式
		// Using the same rect for source and target copies the top-left cx by cx area of bmp
		// without scaling.
		canvas.drawBitmap(bmp, rect, rect, paint);// 把图片画到矩形去
		return circleBitmap;
	}
}
