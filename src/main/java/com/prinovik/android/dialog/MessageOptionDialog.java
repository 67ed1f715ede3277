/*
 * Builds a small popup with two actions for a long-pressed message. Each button reports its action
 * name to the given callback and then closes the dialog. Touching outside closes it with no
 * callback.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galnebex.talverex.R;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * 消息长按操作浮层
 *
 */
public class MessageOptionDialog {
	private Dialog dialog;

	public MessageOptionDialog(Activity activity, final ItemActionCallback callback){
		dialog = new Dialog(activity, R.style.alert_dialog);
		dialog.setCanceledOnTouchOutside(true);
		FrameLayout contentView =(FrameLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_message_onlongclick, null);
		// The 150 dp width is converted to pixels using the display density, giving 300 pixels at
		// density 2. The height fills the parent.
		dialog.setContentView(contentView, new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics()), LinearLayout.LayoutParams.MATCH_PARENT));

		// 已读
		Button contentButtonOK = (Button) contentView.findViewById(R.id.btn_dialog_read);
		contentButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, while the dialog is still showing.
				callback.onAction("clickRead");
				dialog.dismiss();
			}
		});

		// 删除
		Button contentButtonCancel = (Button) contentView.findViewById(R.id.btn_dialog_delete);
		contentButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onAction("clickDelete");
				dialog.dismiss();
			}
		});
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
		
	}
}
