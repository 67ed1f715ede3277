/*
 * Builds a full-screen dialog with a fixed title and a tip read from a string resource and
 * rendered as HTML. The title bar's left button closes it. show and dismiss do nothing while the
 * activity is finishing.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import org.ellaria.app.callback.ItemActionCallback;

public class RemainSayHiChanceDialog {

    private Activity activity;

    private Dialog dialog;
    private TextView leftButton;
    private TextView titleView;
	private TextView tipsView;	

    public RemainSayHiChanceDialog(Activity activity, User mLogic, ItemActionCallback actionCallback2) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.full_screen_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The back key closes it, but a touch outside does not.
        dialog.setCancelable(true);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_remain_say_hi_chance, null);
        this.leftButton = (TextView) contentView.findViewById(R.id.titile_bt_left);
        leftButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.titleView = (TextView) contentView.findViewById(R.id.titile_tv_title);
        this.titleView.setText("提醒");
		this.tipsView = (TextView) contentView.findViewById(R.id.tv_remain_say_hi_chance);
		// String.format with no arguments still processes format specifiers, so a literal percent
		// sign in the resource must be written as %%. Html.fromHtml then turns the markup into
		// styled text.
		this.tipsView.setText(Html.fromHtml(String.format(activity.getString(R.string.say_hi_tips))));
        // Explicit FILL_PARENT layout params make the content fill the dialog window in both
        // directions.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    public void show() {
        if (!activity.isFinishing())
            dialog.show();
    }
    public void dismiss() {
        if (!activity.isFinishing())
            dialog.dismiss();
    }


}
