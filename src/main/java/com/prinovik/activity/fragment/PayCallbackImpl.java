/*
 * Turns the server's answer to a payment-create request into an Alipay payment. On a success
 * status it builds the order string for the returned order id and the selected package's diamonds,
 * signs it, and runs the blocking PayTask on a worker thread. The raw result string goes back
 * through host.handler as PAY_RESULT_WHAT, where PayHandler clears the paying flag that this class
 * sets.
 */
package com.prinovik.activity.fragment;

import android.widget.Toast;

import com.alipay.android.a.Rsa;
import com.alipay.sdk.app.PayTask;
import com.prinovik.api.dto.ApiJsonResponsePaymentCreate;

import java.net.URLEncoder;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * FragmentBuy: the created order is signed and paid through Alipay off the main thread; the
 * result goes to the host's handler.
 */
class PayCallbackImpl implements ResultCallback {

	private final FragmentBuy host;

	PayCallbackImpl(FragmentBuy host) {
		this.host = host;
	}

	@Override
	public void onResult(Object result) {
		// The dialog is closed before any check, so it goes away on every outcome; a null response
		// then ends with nothing shown.
		host.loadingDialog.dismiss();
		ApiJsonResponsePaymentCreate response = (ApiJsonResponsePaymentCreate) result;
		if (response == null) {
			return;
		}
		if (!"success".equalsIgnoreCase(response.getStatus())) {
			AlertDialogs.create(host.activity, response.getMessage(), 0).show();
			return;
		}
		try {
			String orderInfo = host.buildOrderInfo(response.getData().getId(), host.selectedPayment.getDiamond() + "");
			String sign = URLEncoder.encode(Rsa.sign(orderInfo, ""));
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + host.getSignType();
			// Set before the worker starts; only PayHandler clears it, when the result message
			// arrives.
			host.paying = true;
			new Thread() {
				public void run() {
					// PayTask.pay blocks until the Alipay flow ends, which is why it runs here and
					// not on the main thread.
					String payResult = new PayTask(host.activity).pay(payInfo);
					host.handler.obtainMessage(FragmentBuy.PAY_RESULT_WHAT, payResult).sendToTarget();
				}
			}.start();
		} catch (Exception ex) {
			// The catch covers only building and signing; a failure inside the worker thread does
			// not reach it.
			ex.printStackTrace();
			Toast.makeText(host.activity, "Failure calling remote service", Toast.LENGTH_SHORT).show();
		}
	}
}
