package com.talverex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 修改一项联系方式（type 为 weixin、qq 或 email）：保存时把输入返回为 chatContent，
 * 删除时先在服务器上清除该项，再返回 clearChat。
 */
@EActivity(R.layout.myinfo_alter_chat_type)
public class MyInfoAlterChatTypeActivity extends BaseActivity {

	@ViewById
	TextView titleView;
	@ViewById
	EditText contentEdit;
	@ViewById
	TextView deleteChatInfoText;
	@Extra
	String content;
	@Extra
	String type;

	private LoadingDialog loadingDialog;

	void setupViews() {
		loadingDialog = new LoadingDialog(this);
		if ("weixin".equals(type)) {
			titleView.setText("微信");
			contentEdit.setHint("请输入微信号");
		} else if ("qq".equals(type)) {
			titleView.setText("QQ");
			contentEdit.setHint("请输入QQ号");
		} else {
			titleView.setText("邮箱");
			contentEdit.setHint("请输入邮箱");
		}
		if (StringUtils.isNotEmpty(content)) {
			contentEdit.setText(content);
			contentEdit.setSelection(contentEdit.length());
			deleteChatInfoText.setVisibility(View.VISIBLE);
		} else {
			deleteChatInfoText.setVisibility(View.GONE);
		}
	}

	@Click
	void onBackClicked() {
		finish();
	}

	@Click
	void onSaveClicked() {
		Intent data = new Intent();
		data.putExtra("chatContent", contentEdit.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}

	@Click
	void onDeleteClicked() {
		loadingDialog.showLoading();
		new ApiClient().clearInfo(type, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				loadingDialog.hideLoading();
				ApiJsonResponse res = (ApiJsonResponse) result;
				if (res != null && "success".equalsIgnoreCase(res.getStatus())) {
					Intent data = new Intent();
					data.putExtra("clearChat", true);
					setResult(RESULT_OK, data);
					finish();
				} else if (res != null) {
					AlertDialogs.makeText(MyInfoAlterChatTypeActivity.this, res.getMessage(), 0).show();
				}
			}
		});
	}
}
