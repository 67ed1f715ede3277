/*
 * Screen that looks up a user by a numeric id typed into a text field. A click on the right title
 * button validates the trimmed input, shows a loading dialog and asks ApiClient whether the user
 * exists. callback hides the dialog and either shows the server's message or opens
 * UserInfoActivity_ with a User carrying that id. app, apiClient and progressDialog are set in
 * onCreate, while the views are bound later and initViews sets the title texts.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.friend_query)
@WindowFeature({ Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS })
public class FriendQueryActivity extends BaseActivity {
	@ViewById(R.id.titile_tv_title)
	TextView titleView;

	@ViewById(R.id.titile_bt_right)
	TextView rightButton;

	@ViewById(R.id.et_friend_query)
	EditText queryInput;

	@ViewById(R.id.tv_friend_query_message)
	TextView messageView;

	MyApplication app;
	ApiClient apiClient;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pushed onto the shared activity stack before the parent's onCreate runs.
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		initApiClient();
		// Created once per activity and reused for every search.
		progressDialog = new LoadingDialog(this, "");
	}

	@AfterViews
	void initViews() {
		titleView.setText(R.string.friend_query);
		rightButton.setText(R.string.friend_find);
	}

	void initApiClient() {
		apiClient = new ApiClient();
	}

	@Click(R.id.titile_bt_left)
	void onBackClicked() {
		finish();
	}

	@Click(R.id.titile_bt_right)
	void onSearchClicked() {
		// Clears any message left from an earlier search before validating.
		messageView.setText("");
		// Blank input is checked after trimming, and the later checks use the trimmed text too.
		if (StringUtils.isEmpty(queryInput.getText().toString().trim())) {
			AlertDialogs.create(FriendQueryActivity.this, "乐园号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The id must be 5 to 11 digits, as the message states.
			if (!queryInput.getText().toString().trim().matches("\\d{5,11}")) {
				AlertDialogs.create(FriendQueryActivity.this, "乐园号在5-11位之间", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.show();
				// The input has been checked to hold only 5 to 11 digits, so it fits in a long.
				apiClient.checkUserExists(Long.valueOf(queryInput.getText().toString().trim()), callback);
			}
		}
	}

	// Held in a field and passed to every checkUserExists call.
	ResultCallback callback = new ResultCallback() {

		@Override
		public void onResult(Object response) {
			// The null check only guards dismiss; a null response then leaves the screen unchanged
			// apart from the closed dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			ApiJsonResponse result = (ApiJsonResponse) response;
			if (result != null) {
				// Any status other than "success", compared ignoring case, counts as failure, and
				// its message is shown both in messageView and in a short alert.
				if (!"success".equalsIgnoreCase(result.getStatus())) {
					messageView.setText(result.getMessage());
					AlertDialogs.create(getBaseContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					User user = new User();
					// The uid is parsed again from the input field when the response arrives.
					user.setUid(Long.valueOf(queryInput.getText().toString().trim()));
					IntentHelper.startActivity(FriendQueryActivity.this, UserInfoActivity_.class, "user", user);
				}
			}
		}
	};
}
