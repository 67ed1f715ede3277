/*
 * A Dialog without a window title that shows its own title view, content text and two buttons from
 * one layout. The constructor finds all four views once and makes the cancel button cancel the
 * dialog. The setters then fill in text, hide the cancel button or attach the confirm action.
 */
package com.prinovik.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;

/**
 * A small notice dialog: a title, a text and a confirm button, with a cancel button unless
 * {@link #setSingleButton()} is called.
 */
public class TipDialog extends Dialog {

	private final TextView titleView;
	private final TextView contentView;
	private final Button cancelButton;
	private final Button confirmButton;

	public TipDialog(Context context) {
		super(context);
		// requestWindowFeature has to run before setContentView; called afterwards it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tip_dialog);
		titleView = (TextView) findViewById(R.id.tv_tip_dialog_title);
		contentView = (TextView) findViewById(R.id.tv_tip_dialog_content);
		cancelButton = (Button) findViewById(R.id.btn_tip_dialog_cancel);
		confirmButton = (Button) findViewById(R.id.btn_tip_dialog_confirm);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() also runs any cancel listener set on the dialog, which dismiss() alone
				// would not.
				cancel();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden so the text goes to the layout's own title view, since the window title bar
		// is turned off.
		titleView.setText(title);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/** Only the confirm button is shown. */
	public void setSingleButton() {
		cancelButton.setVisibility(View.GONE);
	}

	public void setConfirmButton(String text, View.OnClickListener listener) {
		confirmButton.setText(text);
		// The confirm button does nothing until this is called, and clicking it does not close the
		// dialog by itself, so the listener has to dismiss it.
		confirmButton.setOnClickListener(listener);
	}
}
