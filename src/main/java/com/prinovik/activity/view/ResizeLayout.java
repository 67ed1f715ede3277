/*
 * Relays each size change of this RelativeLayout, after the superclass has handled it, to one
 * optional listener with the new and previous width and height.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout
{
    private OnResizeListener listener;
    public void setOnResizeListener(OnResizeListener l)
    {
        listener = l;
    }
    
    public interface OnResizeListener
    {
        void onResize(int w,int h, int oldw, int oldh);
    }
    
    public ResizeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Without a listener only the superclass handles the change.
        if (listener != null)
        {
            listener.onResize(w, h, oldw, oldh);
        }
    }
    
}
