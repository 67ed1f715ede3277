/*
 * Wraps a single loading dialog, built from a fixed layout, that outside taps cannot close. The
 * show and hide methods are thin wrappers around it, and the guarded pair does nothing once the
 * activity is finishing.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

public class WaitingDialog {
	 Activity activity;
	 private Dialog dialog;

	 public WaitingDialog(Activity activity, String text) {
		 this(activity);		
	}

	public WaitingDialog(Activity activity, int stringId) {
		this(activity);
	}

	public WaitingDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.dialog_waiting);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout v = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.chatlock_dialog_loding, null);

		// Width wraps the content and height is fixed at 30dp, converted to pixels for this
		// activity.
		dialog.setContentView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.dipToPx(activity, 30)));
	}
	public void show(int stringId){
		dialog.show();
	}
	public void showWithMessage(String message){
		dialog.show();
	}
	public void showIfActive(){
		if (!activity.isFinishing() ) {
			dialog.show();	
		}
	}
	public void dismissIfActive(){
		if (!activity.isFinishing() ) {
			dialog.dismiss();	
		}
	}
	public void showTip(){
		showIfActive();
	}
	public void hideTip(){
		dismissIfActive();
	}
}
