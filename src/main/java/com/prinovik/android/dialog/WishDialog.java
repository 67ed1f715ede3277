/*
 * Edits the user's personal statement in the shared text-input layout. The field starts with the
 * user's current wish. Confirming hands the typed text to the ItemActionCallback through
 * onItemAction. The other button closes the dialog.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * 编辑个人独白（心愿）：确定时把输入的文字交给回调，由调用方保存并关闭。
 */
public class WishDialog extends GenericDialog {

	private EditText inputEdit;

	public WishDialog(Activity activity, User user, final ItemActionCallback callback) {
		super(activity);
		setContentLayout(R.layout.dialog_text_input);
		inputEdit = (EditText) findViewById(R.id.et_text_input_dialog);
		// A null user or null wish leaves the field empty.
		if (user != null && user.getWish() != null) {
			inputEdit.setText(user.getWish());
			inputEdit.setSelection(inputEdit.length());
		}
		setTitle("个人独白");
		// This button only closes the dialog, without calling back.
		setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				close();
			}
		});
		setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog stays open after the callback; the caller closes it with close(). A
				// null callback makes confirm do nothing.
				if (callback != null) {
					callback.onItemAction(inputEdit.getText().toString());
				}
			}
		});
	}

	public void open() {
		show();
	}

	public void close() {
		dismiss();
	}
}
