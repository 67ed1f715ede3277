/*
 * Builds a themed dialog whose layout holds a title row, a message or custom content area and a
 * bar with two buttons, each shown or hidden according to what the caller passes. The three
 * shorter static factories pass nulls into createDialogWithButtons. That method creates a new
 * instance, toggles the top area and the button bar through hasTitle and hasButtons, then fills
 * them through setTitle, setMessage, setPositiveButton and setNegativeButton. Button clicks arrive
 * in onClick, which forwards them to the listeners stored by those setters.
 */
package com.prinovik.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

/**
 * 通用框
 */
public class GenericDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds only the most recently created dialog. onClick reports the dialog whose button was
     * clicked to the listeners.
     */
    private static GenericDialog instance;

    /**
     * View references into the inflated layout, assigned once by initViews during construction and
     * read by every setter below.
     */
    private LinearLayout rootLayout;
    private LinearLayout topLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private View titleLine;
    private LinearLayout contentLayout;
    private TextView messageText;
    private LinearLayout bottomLayout;
    private Button positiveButton;
    private Button negativeButton;
    private View bottomLine;

    /**
     * Set only when a button is configured with both text and listener; onClick skips a null
     * listener, so a button without one does nothing when clicked.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Kept to get a LayoutInflater for custom content views.
     */
    private Context context;

    public GenericDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.context = context;
        // The layout must be set before initViews, because findViewById searches the content view
        // and would return null otherwise.
        setContentView(R.layout.common_dialog_generic);
        initViews();
        bindListeners();

        // The back key and outside taps both cancel by default; createDialogWithButtons sets the
        // same again.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
        topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
        titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
        titleText = (TextView) findViewById(R.id.dialog_generic_htv_title);
        titleLine = (View) findViewById(R.id.dialog_generic_view_titleline);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
        messageText = (TextView) findViewById(R.id.dialog_generic_htv_message);
        bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
        positiveButton = (Button) findViewById(R.id.dialog_generic_btn_button1);
        negativeButton = (Button) findViewById(R.id.dialog_generic_btn_button2);
        bottomLine = (View) findViewById(R.id.bottom_line_common_dialog_generic);

        // The root and the title divider start visible whatever the layout XML says;
        // setTitleLineVisibility and hideBottomLine can change the dividers later.
        rootLayout.setVisibility(View.VISIBLE);
        setTitleLineVisibility(LinearLayout.VISIBLE);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setContentLayout(int layout) {
        // Inflated with no parent, so the root element's layout attributes are not applied, and
        // addView gives it the content layout's default params.
        View view = LayoutInflater.from(context).inflate(layout, null);
        // Any earlier child, from this or a previous call, is removed first, so the content area
        // holds only the new view.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view);
    }

    /**
     * Same replacement as setContentLayout, but with caller-supplied params to make up for the
     * attributes lost by inflating without a parent.
     */
    public void setContentLayoutWithParams(int layout, LinearLayout.LayoutParams params) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view, params);
    }

    public static GenericDialog createDialog(Context context, CharSequence title, CharSequence message) {

        // With every button argument null, hasButtons returns false and the button bar is hidden.
        return createDialogWithButtons(context, title, message, null, null, null, null,null,null);
    }

    public static GenericDialog createDialogWithOneButton(Context context, CharSequence title, CharSequence message,
                                                          CharSequence positiveText, final DialogInterface.OnClickListener positiveListener) {

        return createDialogWithButtons(context, title, message, positiveText, positiveListener, null, null,null,null);
    }

    public static GenericDialog createDialogWithTwoButtons(Context context, CharSequence title, CharSequence message,
                                                           CharSequence positiveText, final DialogInterface.OnClickListener positiveListener,
                                                           CharSequence negativeText, final DialogInterface.OnClickListener negativeListener) {

        return createDialogWithButtons(context, title, message, positiveText, positiveListener, negativeText,
                negativeListener,null,null);
    }

    /**
     * Each call makes a new dialog and replaces the static instance. Example: title "T", message
     * null, first pair ("OK", l): hasTitle shows the top area, setTitle shows the title,
     * setMessage(null) hides the content area; hasButtons shows the bar, button1 gets "OK" and l,
     * and setNegativeButton(null, null) hides button2.
     */
    public static GenericDialog createDialogWithButtons(Context context, CharSequence title, CharSequence message,
                                                        CharSequence positiveText1, final DialogInterface.OnClickListener positiveListener1,
                                                        CharSequence positiveText2, final DialogInterface.OnClickListener positiveListener2,
                                                        CharSequence positiveText3, final DialogInterface.OnClickListener positiveListener3) {

        instance = new GenericDialog(context);
        if (instance.hasTitle(title, message)) {
            instance.setTitle(title);
            instance.setMessage(message);
        }
        // The first text/listener pair goes to the positive button and the second to the negative
        // one.
        if (instance.hasButtons(positiveText1, positiveListener1, positiveText2, positiveListener2, positiveText3, positiveListener3)) {
            instance.setPositiveButton(positiveText1, positiveListener1);
            instance.setNegativeButton(positiveText2, positiveListener2);
        }
        instance.setCancelable(true);
        instance.setCanceledOnTouchOutside(true);
        return instance;
    }

    /**
     * Besides returning the answer, this hides the whole top area when title and message are both
     * null and shows it otherwise, so it returns false only in that case.
     */
    public boolean hasTitle(CharSequence title, CharSequence message) {
        boolean hasTitle = true;
        if (title == null && message == null) {
            topLayout.setVisibility(View.GONE);
            hasTitle = false;
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        return hasTitle;
    }

    /**
     * Overrides Dialog.setTitle without calling it, so only the in-layout title row changes; null
     * hides that row instead of clearing its text.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null hides the entire content area, which also hides any view added through
     * setContentLayout, since both use contentLayout.
     */
    public void setMessage(CharSequence message) {
        if (message != null) {
            contentLayout.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button bar when at least one of the three pairs has both its text and its listener
     * non-null; a pair with only one of them does not count.
     */
    public boolean hasButtons(CharSequence positiveText, final DialogInterface.OnClickListener positiveListener,
                              CharSequence negativeText, final DialogInterface.OnClickListener negativeListener, CharSequence negativeText2,
                              final DialogInterface.OnClickListener negativeListener2) {
        boolean hasButtons = true;
        if ((positiveText != null && positiveListener != null) || (negativeText != null && negativeListener != null) ||
                (negativeText2 != null && negativeListener2 != null)) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            hasButtons = false;
        }
        return hasButtons;
    }

    public void setPositiveButton(CharSequence positiveText, final DialogInterface.OnClickListener positiveListener) {
        // Text and listener are both required; if either is null the button is hidden and any
        // earlier listener stays stored. A valid call also shows the bar again, even after
        // hasButtons hid it.
        if (positiveText != null && positiveListener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            this.positiveListener = positiveListener;
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the label; visibility and listener stay as they are.
     */
    public void setPositiveButtonText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setNegativeButton(CharSequence negativeText, final DialogInterface.OnClickListener negativeListener) {
        if (negativeText != null && negativeListener != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            this.negativeListener = negativeListener;

        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public void setNegativeButtonText(CharSequence text) {
        negativeButton.setText(text);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(View.GONE);
    }

    public void setPositiveButtonBackground(int resId) {
        positiveButton.setBackgroundResource(resId);
    }

    public void setNegativeButtonBackground(int resId) {
        negativeButton.setBackgroundResource(resId);
    }

    /**
     * Takes a View visibility constant such as View.GONE; initViews starts it as visible.
     */
    public void setTitleLineVisibility(int visibility) {
        titleLine.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The which argument is 0 for the first button and 1 for the
        // second, not the DialogInterface BUTTON_ constants. The dialog is not dismissed here, so
        // a listener that wants it closed must dismiss it.
        switch (v.getId()) {
            case R.id.dialog_generic_btn_button1:
                if (positiveListener != null) {
                    positiveListener.onClick(this, 0);
                }
                break;
            case R.id.dialog_generic_btn_button2:
                if (negativeListener != null) {
                    negativeListener.onClick(this, 1);
                }
                break;
        }
    }


    interface Action{
        public void perform();
    }
}
