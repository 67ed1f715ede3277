/*
 * An ImageView that tells single clicks from double clicks within a 400 ms window. The first click
 * clears canClick and starts a thread that sleeps 400 ms. A second click inside that window sets
 * canClick back to true and reports a double click at once, so the waking thread finds canClick
 * true and sends nothing. With no second click, the thread reports a single click. Both reports go
 * through clickHandler, so the listener runs on the handler's thread.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageViewDoubleClickView extends ImageView implements View.OnClickListener {
	/**
	 * May be null; clicks are then used up without any callback.
	 */
	private OnDoubleClickListener listener;
	private boolean canClick=true;
	public ImageViewDoubleClickView(Context context) {
		super(context);   
		this.setOnClickListener(this);
	}
	public ImageViewDoubleClickView(Context context, AttributeSet attrs) {
		super(context, attrs);   
		this.setOnClickListener(this);
	}
	public ImageViewDoubleClickView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle); 
		this.setOnClickListener(this);
	 
	}
	@Override
	public void onClick(View v) {
		handleClick();
	}
	
	private void  handleClick(){
		if(canClick){
			canClick=false;
			Thread t=new Thread(){
				public void run() { 
					try {
						Thread.sleep(400);//设置暂停的时间 0.4 秒
					} catch (InterruptedException e) {  
						e.printStackTrace();
					}
					if(!canClick){//双击事件还没有出发，单击事件触发
						canClick=true;
						clickHandler.sendEmptyMessage(1);//单击
					}
				};
			};t.start();
		}else{
			canClick=true;
			clickHandler.sendEmptyMessage(2);//双击
		}
	}
	//点击事件
	private Handler clickHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1://单击
					if(listener!=null)
						listener.onSingleClick();
					break;
				case 2://双击
					if(listener!=null){
						listener.onDoubleClick();
					}
					break;
			}
		};
	};
	
	
	public void setOnImageClickListener(OnDoubleClickListener listener){
		this.listener=listener;
	}
	
	public interface OnDoubleClickListener{

		void onSingleClick();

		void onDoubleClick();
	}

}
