/*
 * Takes the PrizeInfo tapped in FragmentChange and exchanges it for phone credit to the current
 * user's phone. The phone is checked first; the request then goes through exchangeReward, and a
 * nested callback shows the server message and, on success, lowers the cached gold.
 */
package com.prinovik.activity.fragment;

import com.talverex.activity.MeSettingAccountBindMobileActivity_;
import com.talverex.activity.VideoAuthApplyActivity;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.PrizeInfo;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * FragmentChange: a tapped phone-credit prize is exchanged to the bound phone; without a bound
 * phone the bind-mobile screen opens.
 */
class ExchangeCallbackImpl implements ResultCallback {

	private final FragmentChange host;

	ExchangeCallbackImpl(FragmentChange host) {
		this.host = host;
	}

	@Override
	public void onResult(Object item) {
		PrizeInfo prize = (PrizeInfo) item;
		String phone = host.app.getCurrentUser().getPhone();
		if (StringUtils.isEmpty(phone)) {
			// The bind screen is started on the activity with request code 2112, so its result
			// goes to the activity and this exchange is not retried here.
			IntentHelper.startActivityForResult(host.activity, MeSettingAccountBindMobileActivity_.class, 2112);
			return;
		}
		// The amount sent is the prize gold divided by ten with integer division: 300 gold asks
		// for 30, and 25 would ask for 2.
		host.apiClient.exchangeReward("phone", prize.getGold() / 10, phone, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				ApiJsonResponseReward ret = (ApiJsonResponseReward) result;
				if (ret != null) {
					AlertDialogs.create(host.activity, ret.getMessage() + "", 0).show();
					if ("noauth".equalsIgnoreCase(ret.getStatus())) {
						IntentHelper.startActivity(host.activity, VideoAuthApplyActivity.class);
					} else if ("success".equalsIgnoreCase(ret.getStatus())) {
						// This is the same bookkeeping as a cash exchange: the spent gold the
						// server reports is subtracted from the cached user, and the gold text is
						// redrawn.
						host.app.getCurrentUser().setGold(host.app.getCurrentUser().getGold() - ret.getData().getGold());
						host.refreshGoldText();
					}
				}
			}
		});
	}
}
