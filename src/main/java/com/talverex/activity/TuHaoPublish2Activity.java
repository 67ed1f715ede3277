package com.talverex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.client.ApiClient;
import com.prinovik.api.dto.Rich;

import org.ellaria.app.launch.ActivityLauncher;
import org.ellaria.util.text.StringUtils;
import org.ellaria.view.dialog.CustomToast;
import org.ellaria.view.manager.ScreenManager;

/**
 * Layout and fields are bound by the generated subclass TuHaoPublish2Activity_, which is the class
 * to launch; starting this class directly leaves the annotated fields null.
 */
@org.a.a.k(a = R.layout.tuhao_publish_view)
public class TuHaoPublish2Activity extends BaseActivity {
	@org.a.a.bc
	EditText commentInput;
	@org.a.a.bc
	TextView tipsText, titleText;
	@org.a.a.bc
	Button publishButton;
	@org.a.a.bc
	CheckBox commentCheckBox;
	@org.a.a.d
	MyApplication application;
	@org.a.a.u
	Rich rich;
	private ApiClient api;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Registered before super.onCreate so the screen manager tracks this screen even while the
		// base class sets up.
		ScreenManager.getInstance().add(this);
		super.onCreate(savedInstanceState);
	}

	@org.a.a.c_2
	void setupViews() {
		api = new ApiClient();
		titleText.setText("我要上土豪榜");
		publishButton.setEnabled(false);
		publishButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
	}

	@org.a.a.b_2
	void updatePublishButton(Editable e) {
		// Needs at least 5 non-blank characters after trimming; "  abcd " counts as 4 and keeps
		// the button disabled.
		if (e.toString().trim().length() >= 5) {
			publishButton.setEnabled(true);
			publishButton.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
		} else {
			publishButton.setEnabled(false);
			publishButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
		}
	}

	@org.a.a.i
	void publish() {
		final String comment = commentInput.getText().toString();
		// Only the untrimmed text is checked here, so whitespace-only input passes this check and
		// relies on the disabled button to block it.
		if (StringUtils.isEmpty(comment)) {
			CustomToast.makeText(this, "请表达你的诚意话语", 0).show();
		} else {
			// The checkbox maps to an int flag: 1 when checked, 0 otherwise.
			if (commentCheckBox.isChecked()) {
				rich.setComment(1);
			} else {
				rich.setComment(0);
			}
			rich.setContent(comment);
			// Passes the same Rich onward under the "rich" key, which the next screen reads as a
			// Serializable extra.
			ActivityLauncher.start(this, TuHaoPublish3Activity_.class, "rich", rich);
		}
	}

	@org.a.a.i
	void cancel() {
		finish();
	}
}
