/*
 * Opens MeGoldUserActivity_ for the tapped row, passing that row's user as the "user" extra.
 */
package com.prinovik.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talverex.activity.MeGoldUserActivity_;

import org.ellaria.app.helper.IntentHelper;

/** FragmentGoldBox: a row opens that user's records (the list's header takes position 0). */
class GoldBoxItemClickListener implements AdapterView.OnItemClickListener {

	private final FragmentGoldBox host;

	GoldBoxItemClickListener(FragmentGoldBox host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the list header, so valid rows are 1 through getCount(); position 3 maps
		// to adapter index 2. Taps on the header or on anything past the last row do nothing.
		// goldStatAdapter must already be set by the first page.
		if (position >= 1 && position <= host.goldStatAdapter.getCount()) {
			IntentHelper.startActivityWithObject(host.activity, MeGoldUserActivity_.class, "user",
					host.goldStatAdapter.getUser(position - 1));
		}
	}
}
