/*
 * An ImageView that draws a BitmapDrawable as a circle framed by a white ring and a gray ring,
 * instead of using the normal image drawing. On each onDraw the bitmap is scaled to a square whose
 * side is the view's width. It is then masked to a circle with the two rings stroked over it in a
 * new bitmap, which is drawn at the view's top-left. Other drawables fall back to ImageView's
 * drawing. The view registers itself as its own click listener, whose handler does nothing.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircleImageView extends ImageView implements View.OnClickListener{

	private Paint paint;

	private static final int BORDER_WIDTH 	= 3;	// 圆边宽度
	private static final int SHADOW_WIDTH 	= 6;	// 圆边阴影宽度
	private static final String TAG = "CircleImageView";

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			// scaleToWidth makes the bitmap width by width; for example, a 240x180 bitmap in a
			// 120-pixel-wide view becomes 120x120, so makeCircleBitmap can use the width as the
			// diameter.
			bitmap = makeCircleBitmap(scaleToWidth(bitmap));

			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// The source and destination rectangles are the same, so the result is drawn unscaled
			// from the view's top-left corner.
			Rect dst = src;

			paint.reset();
			canvas.drawBitmap(bitmap, src, dst, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * 生成圆形头像 
	 * 边宽度为3dp的白边、6dp的阴影及圆形头像。
	 **/
	private Bitmap makeCircleBitmap(Bitmap bitmap) {	
		// 生成个圆形大小的目标画布
		Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// 加载个看图小画笔
		Canvas canvas = new Canvas(circleBitmap);
		// 展示区域为原图，如果原图是方形的，我最后得到显示的一张圆形图被原方型图包裹着，所以不建议以后获取方形图传递给这个方法生成圆形图，顾以后请务必获取原图至少为园形的尺寸大小。
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true); // 抗锯齿，更好看点。。。
		
		// 先画个圆形，用来裁剪原图
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		int len = bitmap.getWidth();
		// The circle is centered on the width alone, which works because scaleToWidth already made
		// the bitmap square; integer division rounds odd widths down.
		canvas.drawCircle(len / 2, len / 2, len / 2, paint);

		// SRC_IN keeps bitmap pixels only where the black circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// 得到相应的像素
		float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels; at density 2, width = 3*2+0.5 = 6.5 and shadowWidth = 6*2+0.5 =
		// 12.5.
		float width = (float) (BORDER_WIDTH * scale + 0.5);
		float shadowWidth = (float) (SHADOW_WIDTH * scale + 0.5);

		paint.reset();
		// 先画个外圈
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setAntiAlias(true);
		// For a 120-pixel bitmap at density 2, the white ring is 6.5 wide and centered at radius
		// 60-12.5 = 47.5. The gray ring, drawn after it, is 12.5 wide at radius 53.5, covering the
		// white ring's outer edge and ending just inside the bitmap edge.
		canvas.drawCircle(len / 2, len / 2, len / 2 - shadowWidth, paint);

		paint.reset();
		// 再画外圈阴影
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(shadowWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(len / 2, len / 2, len / 2 - width, paint);

		return circleBitmap;
	}

	/** 
	 * 将目标图片的宽和高都缩放到控件宽度
	 * **/
	private Bitmap scaleToWidth(Bitmap target) {
		int width = target.getWidth();
		int height = target.getHeight();

		float widthTarget = getWidth();

		Matrix matrix = new Matrix();

		// Scales width and height separately, so the aspect ratio is not kept; 240x180 in a
		// 120-pixel view is scaled by 0.5 and about 0.667.
		matrix.postScale(widthTarget / width, widthTarget / height);

		target = Bitmap.createBitmap(target, 0, 0, width, height, matrix, true);

		return target;
	}

	@Override
	public void onClick(View v) {
	}
}
