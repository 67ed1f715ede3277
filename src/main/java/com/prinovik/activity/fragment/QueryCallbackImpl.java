/*
 * Receives the price list response. On success a new ChargeItemAdapter over the returned list
 * replaces whatever adapter the list view had. On a failure status the server's message is shown,
 * and a null response only closes the loading dialog.
 */
package com.prinovik.activity.fragment;

import com.prinovik.android.adapter.ChargeItemAdapter;
import com.prinovik.api.dto.ApiJsonResponseHash;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/** FragmentBuy: the price list. */
class QueryCallbackImpl implements ResultCallback {

	private final FragmentBuy host;

	QueryCallbackImpl(FragmentBuy host) {
		this.host = host;
	}

	@Override
	public void onResult(Object result) {
		host.loadingDialog.dismiss();
		ApiJsonResponseHash response = (ApiJsonResponseHash) result;
		if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
			host.chargeAdapter = new ChargeItemAdapter(response.getData().getList(), host.activity);
			host.priceListView.setAdapter(host.chargeAdapter);
		} else if (response != null) {
			AlertDialogs.create(host.activity, response.getMessage(), 0).show();
		}
	}
}
