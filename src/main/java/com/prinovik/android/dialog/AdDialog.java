/*
 * Builds the ad popup in code: the ad's text, a 去看看 button and a 关闭 button. Either button
 * dismisses the dialog and reports the choice to the ItemActionCallback as a Boolean: true for
 * open, false for close. open() shows it.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.Ad;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * The start-up ad popup: tells the caller through the callback whether the user chose to open the
 * ad (true) or closed it (false).
 */
public class AdDialog extends Dialog {

	/**
	 * Called exactly once per button tap, through answer.
	 */
	private final ItemActionCallback callback;

	public AdDialog(Activity activity, Ad ad, ItemActionCallback callback) {
		// Uses the app's alert_dialog style rather than the default dialog theme.
		super(activity, R.style.alert_dialog);
		this.callback = callback;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
		TextView link = new TextView(activity);
		// Shows the text returned by the ad's getAndroid().
		link.setText(ad.getAndroid());
		layout.addView(link);
		Button open = new Button(activity);
		open.setText("去看看");
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(true);
			}
		});
		layout.addView(open);
		Button close = new Button(activity);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(false);
			}
		});
		layout.addView(close);
		setContentView(layout);
	}

	/**
	 * Dismisses first, so whatever the callback shows is not covered by this dialog; the choice is
	 * boxed with Boolean.valueOf.
	 */
	private void answer(boolean open) {
		dismiss();
		callback.onAction(Boolean.valueOf(open));
	}

	public void open() {
		show();
	}
}
