/*
 * A foreground span whose alpha can change after creation: updateDrawState paints the span's RGB
 * with alpha mAlpha * 255. The Parcel constructor and writeToParcel carry mAlpha after the
 * parent's data.
 */
package com.prinovik.activity.view;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan
{

	private float mAlpha;

	public AlphaForegroundColorSpan(int color)
	{
		super(color);
	}

	public AlphaForegroundColorSpan(Parcel src)
	{
		super(src);
		mAlpha = src.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeFloat(mAlpha);
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		ds.setColor(getAlphaColor());
	}

	public void setAlpha(float alpha)
	{
		mAlpha = alpha;
	}

	public float getAlpha()
	{
		return mAlpha;
	}

	private int getAlphaColor()
	{
		int foregroundColor = getForegroundColor();
		// For example, mAlpha 0.5 gives (int) 127.5 = 127; with the int constructor mAlpha starts
		// at 0, which draws fully transparent text.
		return Color.argb((int) (mAlpha * 255), Color.red(foregroundColor), Color.green(foregroundColor), Color.blue(foregroundColor));
	}

}
