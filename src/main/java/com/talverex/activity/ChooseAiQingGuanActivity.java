/*
 * Lets the user pick a level from a list and saves it to the profile; each level is an integer id
 * with a name, a tip and a colour loaded through AppUtils. After views are bound, init fills the
 * list and preselects either the user's current level or a default derived from the user's month
 * value. Each selection goes through onSelectListener, which updates the preview and enables the
 * right button. submit maps the shown tip back to its id and sends it through ApiClient, and
 * requestCallback returns that id to the caller on success.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.LabelListAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.activity_choose_ai_qing_guan)
public class ChooseAiQingGuanActivity extends BaseActivity {

	@ViewById
	TextView titleView, aiQingGuanView, tipsView;

	@ViewById
	Button rightButton;

	@ViewById
	ListView listView;

	/**
	 * Filled by the generated subclass from the launching intent's "user" extra before init runs;
	 * init dereferences it without a null check.
	 */
	@Extra
	User user;

	/**
	 * Assigned in init, so submit relies on the views having been bound first.
	 */
	MyApplication myApplication;

	private LoadingDialog loadingDialog;
	private LinkedHashMap<Integer, String> titleMap;
	private LinkedHashMap<Integer, String> tipMap;
	private LinkedHashMap<Integer, String> colorMap;
	private LabelListAdapter adapter;
	/**
	 * Id sent in the last update request; kept so requestCallback can return it, since the
	 * callback receives only the server response.
	 */
	private int selectedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in init because the generated subclass runs this before the
		// layout is set and views are injected.
		this.loadingDialog = new LoadingDialog(this);
	}

	@Click
	void close() {
		finish();
	}

	@Click
	void submit() {
		// Finds the level id by reverse lookup: the tip currently shown is compared with each tip
		// in tipMap, and the first matching entry in insertion order wins. Nothing happens when
		// the tip view is empty or no entry matches.
		if (!TextUtils.isEmpty(tipsView.getText()) && tipMap != null) {
			for (Entry<Integer, String> entry : tipMap.entrySet()) {
				Integer id = entry.getKey();
				String value = entry.getValue();
				if (value.equals(tipsView.getText())) {
					// A fresh User carrying only the new level is sent, not the full current
					// profile.
					User user = new User();
					user.setLoveview(id);
					// The application's current user is changed before the server answers, so it
					// keeps the new level even if the request fails.
					myApplication.getCurrentUser().setLoveview(id);

					if (this.loadingDialog != null) {
						this.loadingDialog.showLoading();
					}

					selectedId = id;
					api.updateProfile(user, requestCallback);
					return;
				}
			}
		}
	}

	@AfterViews
	void init() {
		myApplication = (MyApplication) getApplication();
		titleView.setText("");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("");

		// Submit stays disabled until onSelectListener accepts a level.
		AppUtils.setButtonEnabled((TextView) rightButton, false);

		titleMap = AppUtils.getLoveviewNames(this);
		tipMap = AppUtils.getLoveviewTips(this);
		colorMap = AppUtils.getLoveviewColors(this);

		if (titleMap != null && tipMap != null && colorMap != null) {

			// Titles and colours are copied in each map's iteration order, so the adapter's rows
			// line up only if the three maps share the same key order.
			List<String> titleList = new ArrayList<String>(titleMap.size());
			for (Entry<Integer, String> entry : titleMap.entrySet()) {
				String value = entry.getValue();
				titleList.add(value);
			}

			List<Integer> colorList = new ArrayList<Integer>(colorMap.size());
			for (Entry<Integer, String> entry : colorMap.entrySet()) {
				String value = entry.getValue();
				colorList.add(Color.parseColor(value));
			}

			// A level above zero means the user already has one: it is shown directly and its
			// title is passed to the adapter as the preselected row. This branch does not enable
			// the button itself.
			if (user.getLoveview() > 0) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(AppUtils.getLoveviewTip(this, user));
				aiQingGuanView.setText(AppUtils.getLoveviewName(this, user));
				aiQingGuanView.setBackgroundColor(Color.parseColor(colorMap.get(user.getLoveview())));

				adapter = new LabelListAdapter(titleMap, titleList, colorList, onSelectListener, this, titleMap.get(user.getLoveview()));
				listView.setAdapter(adapter);
			} else {
				tipsView.setVisibility(View.VISIBLE);
				// Default level for users without one is 1 when month is below 2, else (month - 1)
				// * 5; for example, month 2 gives 5 and month 3 gives 10. Calling onSelectListener
				// fills the preview and enables the button as if that row were tapped.
				int level = 1;
				if (user.getMonth() >= 2) {
					level = (user.getMonth() - 1) * 5;
				}
				onSelectListener.onAction(level);
				adapter = new LabelListAdapter(titleMap, titleList, colorList, onSelectListener, this, titleMap.get(level));
				listView.setAdapter(adapter);
			}
		}
	}

	private ItemActionCallback onSelectListener = new ItemActionCallback() {
		@Override
		public void onAction(Object obj) {
			// Ignores null, non-positive levels and calls made before the maps are loaded;
			// otherwise it enables submit and shows the level's tip, title and colour.
			if (obj != null) {
				int level = (Integer) obj;
				if (tipMap != null && colorMap != null && level > 0) {
					AppUtils.setButtonEnabled((TextView) rightButton, true);
					tipsView.setVisibility(View.VISIBLE);
					tipsView.setText(tipMap.get(level));

					aiQingGuanView.setText(titleMap.get(level));
					aiQingGuanView.setBackgroundColor(Color.parseColor(colorMap.get(level)));
				}
			}
		}
	};

	private ApiClient api = new ApiClient();

	ResultCallback requestCallback = new ResultCallback() {
		@Override
		public void onResult(Object obj) {
			if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}
			ApiJsonResponseReward response = (ApiJsonResponseReward) obj;

			// A null response only dismisses the dialog and leaves the screen open. The status is
			// compared case-insensitively with "success"; any other status shows the server
			// message.
			if (response != null) {
				if (!"success".equalsIgnoreCase(response
						.getStatus())) {
					AlertDialogs
							.makeText(getBaseContext(), response.getMessage(),
									Toast.LENGTH_SHORT).show();
					// 错误
				} else {
					// 成功
					AlertDialogs.makeText(getBaseContext(), "",
							Toast.LENGTH_SHORT).show();
					
					// Hands the chosen id back under "ai_qing_guan_key" with RESULT_OK, for a
					// caller that started this screen for a result.
					Intent intent = new Intent();
					intent.putExtra("ai_qing_guan_key", selectedId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

}
