/*
 * Wraps a masked dialog with three buttons. Each button calls its optional listener and then
 * always dismisses the dialog. The listeners are read at click time, so the setters can be called
 * after construction or even after show.
 */
package com.prinovik.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnebex.talverex.R;

/**
 * 封装三个按钮的操作框
 */
public class ThreeButtonDialog {

	private Dialog dialog;
	
	public ThreeButtonDialog(Context context) {
		//初始化 Dialog
		dialog = new Dialog(context, R.style.mask_dialog);
		LinearLayout dialogContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog_menu_me_voice, null);

		//绑定button 并初始化
		// 第一个
		button1 = (Button) dialogContainer.findViewById(R.id.dialog_generic_btn_button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(button1Listener != null){
					// The listener receives null instead of the clicked view, so its argument
					// cannot tell the buttons apart.
					button1Listener.onClick(null);
				}
				dialog.dismiss();
			}
		});
		// 第二个
		button2 = (Button) dialogContainer.findViewById(R.id.dialog_generic_btn_button2);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(button2Listener != null){
					button2Listener.onClick(null);
				}
				dialog.dismiss();
			}
		});
		// 第三个
		button3 = (Button) dialogContainer.findViewById(R.id.dialog_generic_btn_button3);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(button3Listener != null){
					button3Listener.onClick(null);
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(dialogContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// An alpha of 0 makes the options-panel feature drawable fully transparent.
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL , 0);
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
		
	}
	
	/**
	 * These are declared after the constructor but assigned inside it; the click handlers read
	 * them through the enclosing instance.
	 */
	Button button1;
	Button button2 ;
	Button button3 ;
	/**
	 * Each listener may stay null, in which case its button only closes the dialog.
	 */
	View.OnClickListener button1Listener ;
	View.OnClickListener button2Listener ;
	View.OnClickListener button3Listener ;
	
	public void setButton1Listener(View.OnClickListener button1Listener) {
		this.button1Listener = button1Listener;
	}
	
	public void setButton2Listener(View.OnClickListener button2Listener) {
		this.button2Listener = button2Listener;
	}
	
	public void setButton3Listener(View.OnClickListener button3Listener) {
		this.button3Listener = button3Listener;
	}
}
