/*
 * Shows a photo-upload requirements dialog whose title and tip text depend on type. The OK button
 * dismisses the dialog and then reports action 1 to the callback. The close icon only dismisses,
 * so the caller hears only about confirmation. Outside touches do not close it, and show and
 * dismiss are skipped while the activity is finishing.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.ellaria.app.callback.ItemActionCallback;

public class UploadPhotosAttentionDialog {

    private Activity activity;
    private ItemActionCallback listener;
    private TextView titleView;
    private TextView tipsView;
    private Button okButton;
    private ImageView closeIcon;
    private Dialog dialog;

    public UploadPhotosAttentionDialog(Activity activity, ItemActionCallback listener, int type) {
        this.activity = activity;
        this.listener = listener;
        dialog = new Dialog(activity, R.style.alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_upload_photos_attention, null);
        closeIcon = (ImageView) view.findViewById(R.id.titile_iv_right);
        titleView = (TextView) view.findViewById(R.id.titile_tv_title);

        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the callback runs with the dialog already closed. A null
                // listener throws here on click.
                dismiss();
                listener.onItemAction(1);
            }
        });
        dialog.setContentView(view);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Type 0 selects the private-photo texts and 1 the public-photo texts. Any other value
        // leaves the title and tips as the layout defines them.
        switch (type) {
            case 0: // private photos;
                titleView.setText("私房照片要求");
                tipsView.setText(activity.getResources().getString(R.string.upload_private_photos_tip));
                break;
            case 1:
                titleView.setText("公开照片要求");
                tipsView.setText(activity.getResources().getString(R.string.upload_public_photos_tip));
                break;
        }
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
