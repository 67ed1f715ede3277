package com.talverex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * The feedback form that MeSettingActivity opens: sends the text through postAdvice.
 */
public class MeSettingSuguestActivity_ extends BaseActivity {

	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting_suguest);
		contentEdit = (EditText) findViewById(R.id.edt_me_setting_suguest);
		findViewById(R.id.btn_me_setting_suguest_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	void send() {
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			AlertDialogs.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
			return;
		}
		new ApiClient().postAdvice(content, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				ApiJsonResponse response = (ApiJsonResponse) result;
				if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
					AlertDialogs.makeText(MeSettingSuguestActivity_.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					AlertDialogs.makeText(MeSettingSuguestActivity_.this, response == null ? "提交失败" : response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
