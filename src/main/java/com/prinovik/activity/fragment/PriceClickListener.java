/*
 * Click listener that opens the share flow for the host fragment's activity, whatever view was
 * clicked.
 */
package com.prinovik.activity.fragment;

import android.view.View;

import com.prinovik.android.utils.AppUtils;

/** FragmentBuy: the header of the price list shares for free diamonds, as on MeChargeActivity. */
class PriceClickListener implements View.OnClickListener {

	private final FragmentBuy host;

	PriceClickListener(FragmentBuy host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openShare(host.activity);
	}
}
