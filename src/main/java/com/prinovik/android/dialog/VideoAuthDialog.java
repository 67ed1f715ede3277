/*
 * Shows a video-authentication prompt at 80% of the screen width, with a submit button and a close
 * button. Neither the back key nor an outside touch closes it, so the two buttons are the only way
 * out. Each button reports "close" or "submit" to the callback before dismissing. show and dismiss
 * are skipped while the activity is finishing.
 */
package com.prinovik.android.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.talverex.activity.VideoAuthApplyActivity;
import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

import org.ellaria.app.callback.ItemActionCallback;

public class VideoAuthDialog {
    private Dialog dialog;
    private Button submitButton;
    private ImageButton closeButton;
    private VideoAuthApplyActivity activity;
    private ItemActionCallback listener;

    public VideoAuthDialog(VideoAuthApplyActivity activity, ItemActionCallback listener) {
        this.activity = activity;
        this.listener = listener;

        dialog = new Dialog(activity, R.style.alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.dialog_video_auth_view, null);
        closeButton = (ImageButton)frameLayout.findViewById(R.id.ibtn_video_auth_close);
        submitButton = (Button)frameLayout.findViewById(R.id.btn_dialog_video_auth);
        // This first setContentView is replaced by the one at the end of the constructor, which
        // adds the explicit width.
        dialog.setContentView(frameLayout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is sent before dismiss, so the listener runs while the dialog
                // is still showing.
                listener.onAction("close");
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("submit");
                dismiss();
            }
        });
        // 80% of the screen width
        int width = (int) (AppUtils.getScreenWidth(activity) * 0.8);
        // For example, a 720 px wide screen yields (int)(720 * 0.8) = 576 px.
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setContentView(frameLayout, new ViewGroup.LayoutParams(width, height));
    }

    public void  show() {
        if (!activity.isFinishing())
            dialog.show();
    }

    public void dismiss() {
        if (!activity.isFinishing())
            dialog.dismiss();
    }
}
