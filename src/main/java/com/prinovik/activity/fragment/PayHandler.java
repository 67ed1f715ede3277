/*
 * Handles the Alipay result string posted by the pay worker, and treats CHECK_RESULT_WHAT messages
 * the same way. It clears the host's loading and flag state, looks up the text for the result
 * code, shows it, and on code 9000 broadcasts the bought gold with MeActivity's class name as the
 * action.
 */
package com.prinovik.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.a.Result;
import com.talverex.activity.MeActivity;

import org.ellaria.view.dialog.AlertDialogs;

/**
 * FragmentBuy: the Alipay result. 9000 is paid: MeActivity hears of the gold bought.
 */
class PayHandler extends Handler {

	private final FragmentBuy host;

	PayHandler(FragmentBuy host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FragmentBuy.PAY_RESULT_WHAT:
		case FragmentBuy.CHECK_RESULT_WHAT:
			host.loadingDialog.dismiss();
			host.paying = false;
			host.pendingFlag = false;
			Result payResult = new Result((String) msg.obj);
			String status = Result.sResultStatus.get(payResult.getResultCode());
			// A code missing from sResultStatus ends here with no dialog and no broadcast, but the
			// dialog and flags above are already cleared.
			if (status == null) {
				return;
			}
			AlertDialogs.create(host.activity, status, 0).show();
			if ("9000".equals(payResult.getResultCode())) {
				Intent intent = new Intent(MeActivity.class.getName());
				intent.putExtra("gold", host.selectedPayment.getGold());
				host.activity.sendBroadcast(intent);
			}
			break;
		default:
			break;
		}
	}
}
