/*
 * Picasso transformation that crops the source to its centred square. It then draws that square
 * through a bitmap shader as a filled circle on a new bitmap of the same size.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that cuts the largest centred circle out of the picture.
 */
public class CircleTransform implements Transformation {

	public CircleTransform(Context context) {
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// Example: a 300x200 source gives size 200, x 50 and y 0, keeping the middle 200x200.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can hand back the source itself when nothing is cropped, so the source is
		// recycled only when a new bitmap was made. Picasso expects the source recycled when a
		// different bitmap is returned.
		if (square != source) {
			source.recycle();
		}
		Bitmap.Config config = square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap circle = Bitmap.createBitmap(size, size, config);
		Canvas canvas = new Canvas(circle);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		square.recycle();
		return circle;
	}

	@Override
	public String key() {
		// Every instance returns the same key, so Picasso treats all CircleTransform results for
		// one image as one cache entry.
		return "circle";
	}
}
