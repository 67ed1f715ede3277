/*
 * Handles the server reply to a cash exchange started from FragmentChange, using the host's
 * activity, app user and gold text. Every non-null reply first shows its message in a dialog, and
 * then the status chooses the follow-up: binding, authentication or a gold update.
 */
package com.prinovik.activity.fragment;

import android.content.Intent;

import com.talverex.activity.MyChangeCashActivity_;
import com.talverex.activity.VideoAuthApplyActivity;
import com.prinovik.api.dto.ApiJsonResponseReward;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * FragmentChange: the cash exchange reply. Without a bound Alipay account the binding screen opens
 * under the host's requestCode, whose result retries the exchange.
 */
class CashExchangeCallback implements ResultCallback {

	private final FragmentChange host;

	CashExchangeCallback(FragmentChange host) {
		this.host = host;
	}

	@Override
	public void onResult(Object result) {
		ApiJsonResponseReward ret = (ApiJsonResponseReward) result;
		if (ret == null) {
			return;
		}
		AlertDialogs.create(host.activity, ret.getMessage() + "", 0).show();
		if ("nobind".equalsIgnoreCase(ret.getStatus())) {
			// Started through the fragment rather than the activity, so FragmentChange itself
			// receives the result under host.requestCode.
			host.startActivityForResult(new Intent(host.activity, MyChangeCashActivity_.class), host.requestCode);
		} else if ("noauth".equalsIgnoreCase(ret.getStatus())) {
			IntentHelper.startActivity(host.activity, VideoAuthApplyActivity.class);
		} else if ("success".equalsIgnoreCase(ret.getStatus())) {
			// The cached balance drops by the gold the server reports as spent, without reloading
			// the user; for example 500 held and 100 spent leaves 400.
			host.app.getCurrentUser().setGold(host.app.getCurrentUser().getGold() - ret.getData().getGold());
			host.refreshGoldText();
		}
	}
}
