/*
 * Single-field text input dialog on GenericDialog. It is opened with initial text and the cursor
 * placed after it. Setters tune the field's length limit, hint and line mode, and show a tip.
 * getInputText reads what the user typed. setupInput clears the field for another round.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;

/**
 * 文字输入框：标题、一行输入、提示和两个按钮（GenericDialog）。
 */
public class TextInputDialog extends GenericDialog {

	private EditText inputEdit;
	private TextView tipText;

	/**
	 * @param text 输入框的初始内容
	 */
	public TextInputDialog(Activity activity, String text) {
		super(activity);
		setContentLayout(R.layout.dialog_text_input);
		inputEdit = (EditText) findViewById(R.id.et_text_input_dialog);
		tipText = (TextView) findViewById(R.id.tv_text_input_dialog_tip);
		inputEdit.setText(text);
		// Puts the cursor at the end of the initial text.
		inputEdit.setSelection(inputEdit.length());
	}

	public void setMaxLength(int maxLength) {
		// Replaces any existing filters with one LengthFilter, so typed or pasted text is cut at
		// maxLength.
		inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void setHint(String hint) {
		inputEdit.setHint(hint);
	}

	public void setSingleLine(boolean singleLine) {
		inputEdit.setSingleLine(singleLine);
	}

	public void setTipText(String tip) {
		tipText.setText(tip);
		// The tip stays hidden until the first call here.
		tipText.setVisibility(View.VISIBLE);
	}

	/** 清空上次的输入，准备再次输入 */
	public void setupInput() {
		inputEdit.setText("");
		// Focuses the cleared field so the user can type straight away.
		inputEdit.requestFocus();
	}

	public String getInputText() {
		return inputEdit.getText().toString();
	}
}
