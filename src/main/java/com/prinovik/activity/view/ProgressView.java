/*
 * Draws a horizontal recording progress bar in one of two modes chosen by setIsSoundView. One mode
 * is a single bar scaled from one sound clip's duration; the other is consecutive segments, one
 * per recorded video part, separated by thin dividers. Both are scaled against a maximum set by
 * setMaxDuration and drawn over a fixed block at the left edge, with an 8-pixel blinking cursor
 * where the filled area ends. A Handler drives the blink: it starts when the view is attached,
 * toggles blinkOn and requests a redraw every 300 ms, and stops on detach. In video mode each
 * redraw also reports every part's duration to an optional callback.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talverex.activity.sound.SoundData;
import com.talverex.activity.video.MediaObject;
import com.galnebex.talverex.R;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.view.activity.DisplayUtils;

import java.util.HashMap;
import java.util.Iterator;

public class ProgressView extends View
{
    
    private static final int MSG_REFRESH = 1;
    private Paint basePaint, recordingPaint, flashPaint, splitPaint, deletePaint, threePaint,
        overflowPaint;
    /**
     * Width in pixels of the divider between video parts, converted from 1 dp in initPaints.
     */
    private int splitWidth;
    
    /**
     * detached stops the blink loop from rescheduling itself; blinkOn decides whether the cursor
     * is painted on the current frame and flips on each blink message.
     */
    private boolean recording, detached, blinkOn;
    private static final int MSG_BLINK = 0;
    
    /**
     * Scale for the bar, in the same units as the media durations: a duration equal to it fills
     * the whole measured width.
     */
    private int maxDuration;
    private boolean isSoundView=false;
    
    private MediaObject videoData;
    private SoundData soundData;       //声音数据
    private ItemActionCallback listenerEvent;
    
    public void setIsSoundView(final boolean isSoundView)
    {
        this.isSoundView = isSoundView;
    }
    
    public ProgressView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        
        initPaints();
    }
    
    public ProgressView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }
    
    public ProgressView(final Context context)
    {
        super(context);
        initPaints();
    }
    
    private void initPaints()
    {
        basePaint = new Paint();
        recordingPaint = new Paint();
        flashPaint = new Paint();
        splitPaint = new Paint();
        deletePaint = new Paint();
        threePaint = new Paint();
        overflowPaint = new Paint();
        
        splitWidth = DisplayUtils.dipToPx(getContext(), 1);
        
        setBackgroundColor(getResources().getColor(R.color.camera_bg));
        basePaint.setColor(0xff45c01a);
        basePaint.setStyle(Paint.Style.FILL);
        
        recordingPaint.setColor(getResources().getColor(R.color.camera_progress_recording));
        recordingPaint.setStyle(Paint.Style.FILL);
        
        flashPaint.setColor(getResources().getColor(R.color.white));

        flashPaint.setStyle(Paint.Style.FILL);
        
        splitPaint.setColor(getResources().getColor(R.color.camera_progress_split));

        splitPaint.setStyle(Paint.Style.FILL);
        
        deletePaint.setColor(getResources().getColor(R.color.camera_progress_delete));

        deletePaint.setStyle(Paint.Style.FILL);
        
        threePaint.setColor(getResources().getColor(R.color.camera_progress_three));

        threePaint.setStyle(Paint.Style.FILL);
        overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));

        overflowPaint.setStyle(Paint.Style.FILL);
    }
    
    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        if(isSoundView)
        {
            drawSoundProgress(canvas);
        }else
        {
            drawVideoProgress(canvas);
        }
    }
    
    /**
     * Only drawSoundProgress checks this flag; while it is false the sound bar is skipped and only
     * the left block and cursor are drawn, while video drawing ignores it.
     */
    private boolean running = true;
    
    public void pauseDrawing()
    {
        this.running = false;
    }
    
    public void resumeDrawing()
    {
        this.running = true;
    }
    
    private void drawSoundProgress(final Canvas canvas)
    {      
        int right = 0;
        int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        
        // The fixed block covers the first twelfth of the width, e.g. 50 px on a 600 px view, and
        // is drawn first so the progress paints over it.
        canvas.drawRect(0, 0, width / 12, height, threePaint);
        int maxDuration = this.maxDuration;
        maxDuration  = 0>this.maxDuration?0:maxDuration ;
        if(soundData != null && running)
        {
            int totalDuration = 0;
            final int duration = soundData.getDuration();
            Log.d("onDrawSoundProgress", " :pargduration "+duration);
            // The clip's width is its share of the maximum: 3000 of 12000 on a 600 px view gives
            // 150 px, drawn from the left edge.
            final int partWidth = (int)(duration * 1f / maxDuration * width);
            right = 0 + partWidth;
            canvas.drawRect(totalDuration, 0, partWidth + totalDuration, height, recordingPaint);
            totalDuration += duration;
        }
            
        if(blinkOn)
        {                
            // The cursor is pulled back so it never extends past the right edge, e.g. right 596 on
            // a 600 px view becomes 592.
            if(right + 8 >= width)
            {
                right = width - 8;
            }
            Log.d("onDrawSoundProgress", " :闪闪 right="+right);
            
            canvas.drawRect(right, 0, right + 8, getMeasuredHeight(), flashPaint);
        }
    }
    /**
     * Sets cursor visibility directly; the next blink message flips it again, so this only shifts
     * the phase of the blinking.
     */
    public void setActivityStateTrue(boolean b)
    {
        this.blinkOn = b;
    }
    private void drawVideoProgress(final Canvas canvas)
    {      
        int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        
        // In video mode the fixed block covers a third of the width instead of a twelfth.
        canvas.drawRect(0, 0, width / 3, height, threePaint);
        int right = 0;
        // getCurrentPart is only checked for null; segments are then drawn for each entry of
        // getMedias in order, each starting where the previous one ended.
        if(videoData != null && videoData.getCurrentPart() != null)
        {
            final Iterator<MediaObject.MediaPart> parts = videoData.getMedias().iterator();
            boolean hasNext = parts.hasNext();
            final int overflowDuration = videoData.getDuration();
            // the longer of the recorded total and the configured maximum spans the full width
            final int maxDuration = overflowDuration > this.maxDuration ? overflowDuration : this.maxDuration;
            int totalDuration = 0;
            while(hasNext)
            {
                final int duration = parts.next().getDuration();
                // With parts of 4000 and 2000, a maximum of 10000 and a 500 px width, the parts
                // span 0 to 200 and 200 to 300.
                final int partRight = right + (int)(duration * 1f / maxDuration * width);
                
                canvas.drawRect(right, 0, partRight, height, recordingPaint);
                // This runs once per part on every redraw, and the blink loop redraws every 300 ms
                // while attached, so the callback is told each part's duration repeatedly, with
                // show_red 1 once a part reaches 5000.
                if(null!=listenerEvent)
                {
                    HashMap<String,Object> object=new HashMap<String, Object>();
                    object.put("show_red", 0);
                    object.put("duration",duration);
                    if(duration>=5000)
                    {
                        object.put("show_red", 1);
                    }
                    listenerEvent.onEvent(object);
                }

                hasNext = parts.hasNext();
                // The divider sits inside the right end of a part only when another part follows,
                // so the last part ends without one.
                if(hasNext)
                {
                    canvas.drawRect(partRight - splitWidth,
                        0,
                        partRight,
                        height,
                        splitPaint);
                }
                
                totalDuration += duration;
                right = partRight;
            }
        }
            
        if(blinkOn)
        {                
            if(right + 8 >= width)
            {
                right = width - 8;
            }
            
            canvas.drawRect(right, 0, right + 8, getMeasuredHeight(), flashPaint);
        }
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        detached = false;
        blinkHandler.sendEmptyMessage(MSG_BLINK);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        detached = true;
        // Pending blinks are dropped, and the detached flag stops a message already being handled
        // from rescheduling, so blinking ends until the view is attached again.
        blinkHandler.removeMessages(MSG_BLINK);
    }
    
    private Handler blinkHandler = new Handler()
    {

        @Override
        public void dispatchMessage(Message msg)
        {
            switch(msg.what)
            {
                case MSG_BLINK:
                    invalidate();
                    blinkOn = !blinkOn;
                    if(!detached)
                        sendEmptyMessageDelayed(MSG_BLINK, 300);
                    break;
                // Redraws once and, only while startRecording has set recording, hands off to the
                // blink cycle after 50 ms.
                case MSG_REFRESH:
                    invalidate();
                    if(recording)
                        sendEmptyMessageDelayed(MSG_BLINK, 50);
                    break;
            }
            super.dispatchMessage(msg);
        }
        
    };
    
    /**
     * No invalidate is issued here, so the new data appears on the next redraw.
     */
    public void setData(final MediaObject video)
    {
        this.videoData = video;
    }
    public void setDataSound(final SoundData video)
    {
        this.soundData = video;
    }
    /**
     * Used by both modes; in video mode it is raised to the recorded total when that is larger.
     */
    public void setMaxDuration(final int maxDuration)
    {
        this.maxDuration = maxDuration;
    }

    
    
    public void startRecording()
    {
        recording = true;
    }

    public void stopRecording()
    {
        recording = false;
        
    }

    public ItemActionCallback getListenerEvent()
    {
        return listenerEvent;
    }

    public void setListenerEvent(ItemActionCallback listenerEvent)
    {
        this.listenerEvent = listenerEvent;
    }
    
}
