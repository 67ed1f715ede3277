/*
 * Wraps an Android Dialog that shows a waiting layout with an optional line of text. The
 * constructors inflate that layout once and keep its message TextView, which the setters and
 * showWithMessage overloads rewrite before showing. show and dismiss reach the dialog only while
 * the activity is not finishing. The showLoading, showProgress, showDialog, hideLoading,
 * dismissLoading and dismissDialog aliases all route through show and dismiss. The showWithMessage
 * overloads call dialog.show() directly, without that check.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

public class LoadingDialog {
    Activity activity;
    TextView  messageView;

    Button    firstButton;
    Button    secondButton;
    private Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;

        dialog = new Dialog(activity, R.style.alert_dialog);
        // Outside touches do not close it, but the back key still can, since setCancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.comm_dialog_waiting, null);
        messageView = (TextView) layout.findViewById(R.id.tv_dlg_loading);
        dialog.setContentView(layout);
    }

    public LoadingDialog(Activity activity, String message) {
        this(activity);

        // A null or empty message hides the text view rather than leaving a blank line. A later
        // setMessage sets text but does not make the view visible again.
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
            return;
        }

        messageView.setText(message);
    }

    public LoadingDialog(Activity activity, int resId) {
        this(activity);

        // Resource IDs are positive, so zero or a negative value means no message and hides the
        // text.
        if (resId <= 0) {
            messageView.setVisibility(View.GONE);
            return;
        }

        messageView.setText(activity.getResources().getString(resId));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The int goes to TextView.setText(int), so it must be a string resource ID, not a number to
     * display.
     */
    public void setMessage(int  message)
    {
        messageView.setText(message);
    }

    public String getMessage()
    {
        return messageView.getText().toString();
    }
    public void  showWithMessage(int message) {
        setMessage(message);
        dialog.show();
    }

    public void showWithMessage(String message)
    {
        setMessage(message);
        dialog.show();
    }

    /** Shows the dialog with the message it already has, like showWithMessage(String). */
    public void showWithMessage() {
        dialog.show();
    }

    public void show() {
        // Skipping this while the activity finishes avoids showing a dialog on a window that is
        // going away, which can raise WindowManager.BadTokenException.
        if (!activity.isFinishing())
            dialog.show();
    }

    public void dismiss() {
        if (!activity.isFinishing())
            dialog.dismiss();
    }

    public void showLoading() {
        show();
    }

    public void showProgress() {
        show();
    }

    public void showDialog() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
