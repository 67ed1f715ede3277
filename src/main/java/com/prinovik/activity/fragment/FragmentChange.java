/*
 * Gold-to-cash exchange screen built on the platform Fragment. It shows the user's gold, lists
 * three fixed prizes whose adapter reports exchanges through exchangeCallback, and sends cash
 * exchange requests. onExchangeClick checks the typed amount before exchangeCash calls the server.
 * onActivityResult repeats the exchange with the same input when a RESULT_OK result arrives for
 * request code 2101.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.app.Fragment;
import android.text.Html;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.PrizeAdapter;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.PrizeInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.text.ClearEditText;

/**
 * @description: 兑换现金界面
 */
@EFragment(R.layout.me_gold_view)
public class FragmentChange extends Fragment {

	@ViewById
	TextView goldTextView;
	@ViewById
	TextView changeTipTextView;

	@ViewById
	ScrollListView prizeListView;
	@ViewById
	ClearEditText cashInput;

	@App
	MyApplication app;
	ApiClient apiClient;
	private PrizeAdapter prizeAdapter;
	Activity activity;
	private int exchangeRequestCode = 1001;
	int requestCode = 2101;
	/**
	 * Copied once in initViews. refreshGoldText reads the current user's gold again instead of
	 * using this copy.
	 */
	long gold = 0;
	private String cashText = null;

	@AfterViews
	void initViews() {
		activity = getActivity();
		gold = app.getCurrentUser().getGold();

		apiClient = new ApiClient();
		changeTipTextView.setText(Html.fromHtml(String
				.format(getResources().getString(
						R.string.my_gold_view_gold_change_txt))));

		refreshGoldText();
		List<PrizeInfo> list = new ArrayList<PrizeInfo>();
		// Builds three entries in order, costing 100, 500 and 1000 gold.
		for (int i = 0; i < 3; i++) {
			PrizeInfo prizeInfo = new PrizeInfo();
			if (i == 0) {
				prizeInfo.setName("10元话费");
				prizeInfo.setGold(100);
				list.add(prizeInfo);
			} else if (i == 1) {
				prizeInfo.setName("50元话费");
				prizeInfo.setGold(500);
				list.add(prizeInfo);
			} else if (i == 2) {
				prizeInfo.setName("100元话费");
				prizeInfo.setGold(1000);
				list.add(prizeInfo);
			}
		}
		prizeAdapter = new PrizeAdapter(activity, list, app, exchangeCallback);
		prizeListView.setAdapter(prizeAdapter);
	}

	void refreshGoldText() {
		goldTextView.setText(Html.fromHtml(String.format(getResources()
				.getString(R.string.my_gold_view_gold), "" + app.getCurrentUser()
				.getGold())));
	}

	@Click
	void onExchangeClick() {
		if (StringUtils.isEmpty(cashInput.getText()
				.toString())) {
			AlertDialogs.toastL(activity, "兑换现金数要大于10哦", 0).show();
		} else {
			// Input that is not numeric, or too large for an int, is rejected here.
			int cash;
			try {
				cash = Integer.parseInt(cashInput.getText()
						.toString());
			} catch (NumberFormatException e) {
				AlertDialogs.toastL(activity, "兑换现金数要大于10哦", 0).show();
				return;
			}
			// Worked cases: "9" is refused here, "10" goes to exchangeCash, and "abc" or
			// "3000000000" already failed parsing above.
			if (cash < 10) {
				AlertDialogs.toastL(activity, "兑换现金数要大于10哦", 0).show();
			} else {
				exchangeCash(cash);
			}
		}
	}

	ResultCallback exchangeCallback = new ExchangeCallbackImpl(this);

	private void exchangeCash(int cash) {
		// A new CashExchangeCallback is created for each request.
		apiClient.exchangeReward("cash", cash, null,
				new CashExchangeCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @description: 处理返回的语境
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// this.requestCode refers to the field, because the parameter of the same name hides
			// it. Only a match with 2101 repeats the exchange.
			if (requestCode == this.requestCode) {
				exchangeCash(Integer.parseInt(cashInput.getText()
						.toString()));
			}
			break;
		default:
			break;
		}
	}

}
