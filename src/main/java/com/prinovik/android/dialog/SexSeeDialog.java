/*
 * Shows a dialog whose bottom tip text is the string passed as url, with a close button, sized to
 * 80% of the screen width. A touch outside, the back key or the close button dismisses it. show
 * and dismiss are skipped while the activity is finishing.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

public class SexSeeDialog {
    private Activity activity;
    private Dialog dialog;
    private TextView tipsView;
    private ImageButton closeButton;

    public SexSeeDialog(Activity activity, String url) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.alert_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sex_see_view, null);
        // This must run before the tipsView.setText below, because it is what looks tipsView up in
        // the inflated view.
        initViews(view);
        // 80% of the screen width
        int width = (int) (AppUtils.getScreenWidth(activity) * 0.8);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a 1080 px wide screen gives a width of (int)(1080 * 0.8) = 864, with the
        // height matching the parent.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        tipsView.setText(url);
    }

    private void initViews(View parent) {
        closeButton = (ImageButton) parent.findViewById(R.id.ibtn_close);
        tipsView = (TextView) parent.findViewById(R.id.tv_sex_bottom_tips_id);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
