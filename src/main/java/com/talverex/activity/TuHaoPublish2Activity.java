/*
 * Collects the text for a Rich entry and keeps the publish button enabled only while the trimmed
 * text has at least five characters. On publish it writes the comment flag and the text into the
 * Rich that came in as an extra. It then opens TuHaoPublish3Activity_ with a DynamicPublishInfo
 * that carries the same text. The view fields are filled before setupViews runs, and
 * updatePublishButton runs after every edit of the input.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.dto.Rich;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.activity.ActivityStack;

@org.androidannotations.annotations.EActivity(R.layout.tuhao_publish_view)
public class TuHaoPublish2Activity extends BaseActivity {
	@org.androidannotations.annotations.ViewById
	EditText commentInput;
	@org.androidannotations.annotations.ViewById
	TextView tipsText, titleText;
	@org.androidannotations.annotations.ViewById
	Button publishButton;
	@org.androidannotations.annotations.ViewById
	CheckBox commentCheckBox;
	@org.androidannotations.annotations.App
	MyApplication application;
	@org.androidannotations.annotations.Extra
	Rich rich;
	private ApiClient api;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Registers with the shared ActivityStack before the base class runs its own creation
		// steps.
		ActivityStack.getInstance().add(this);
		super.onCreate(savedInstanceState);
	}

	@org.androidannotations.annotations.AfterViews
	void setupViews() {
		api = new ApiClient();
		titleText.setText("我要上土豪榜");
		// The button starts disabled because the input starts empty; only updatePublishButton
		// turns it on.
		publishButton.setEnabled(false);
		publishButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
	}

	@org.androidannotations.annotations.AfterTextChange
	void updatePublishButton(Editable e) {
		// Leading and trailing spaces are ignored when counting. For example, "  abc  " trims to 3
		// characters and stays disabled, while "hello" reaches 5 and enables the button.
		if (e.toString().trim().length() >= 5) {
			publishButton.setEnabled(true);
			publishButton.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
		} else {
			publishButton.setEnabled(false);
			publishButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
		}
	}

	@org.androidannotations.annotations.Click
	void publish() {
		final String comment = commentInput.getText().toString();
		// This checks the raw, untrimmed text. The button only fires once updatePublishButton has
		// seen five trimmed characters, and the text is passed on untrimmed.
		if (StringUtils.isEmpty(comment)) {
			AlertDialogs.makeText(this, "请表达你的诚意话语", 0).show();
		} else {
			// This writes to the Rich object received through the "rich" extra, so that extra must
			// have been supplied. A ticked box maps to 1 and an unticked box maps to 0.
			if (commentCheckBox.isChecked()) {
				rich.setComment(1);
			} else {
				rich.setComment(0);
			}
			rich.setContent(comment);
			// The next screen publishes a "rich" DynamicPublishInfo read under
			// "mDynamicPublishInfo"; this text-only step gives it the text.
			DynamicPublishInfo publishInfo = new DynamicPublishInfo("rich");
			publishInfo.setText(comment);
			IntentHelper.start(this, TuHaoPublish3Activity_.class, "mDynamicPublishInfo", publishInfo);
		}
	}

	@org.androidannotations.annotations.Click
	void cancel() {
		// Closes this screen without publishing. The Rich object keeps any flag or text already
		// set on it.
		finish();
	}
}
