/*
 * Lists the prizes that can be exchanged for 乐点, one row per PrizeInfo. Each row has the prize
 * name, its gold price in brackets and a 兑换 button. A tap on the button passes that row's prize to
 * the ResultCallback, which carries out the exchange.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.PrizeInfo;

import java.util.List;

import org.ellaria.app.callback.ResultCallback;

/**
 * 话费兑换列表: one row per prize (name, 乐点); a tap on the price hands the prize to the callback.
 */
public class PrizeAdapter extends BaseAdapter {

	private Activity activity;
	private List<PrizeInfo> prizes;
	/**
	 * Receives the PrizeInfo of the tapped row through onResult.
	 */
	private ResultCallback callback;

	public PrizeAdapter(Activity activity, List<PrizeInfo> prizes, MyApplication app, ResultCallback callback) {
		this.activity = activity;
		this.prizes = prizes;
		this.callback = callback;
	}

	public int getCount() {
		return prizes.size();
	}

	public Object getItem(int position) {
		return prizes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.me_gold_view_listview_item, parent, false);
		}
		// Final so that the click listener below captures this row's prize.
		final PrizeInfo prize = prizes.get(position);
		((TextView) convertView.findViewById(R.id.tv_megoldviewitem_charge_gold)).setText(prize.getName());
		((TextView) convertView.findViewById(R.id.tv_megoldviewitem_charge_gold_second)).setText("(" + prize.getGold() + "乐点)");
		TextView priceText = (TextView) convertView.findViewById(R.id.tv_megoldviewitem_charge_price);
		priceText.setText("兑换");
		// A new listener is set on every bind, so a recycled row reports the prize it now shows,
		// not the one it was first made for.
		priceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the PrizeInfo object itself; nothing is exchanged inside the adapter.
				callback.onResult(prize);
			}
		});
		return convertView;
	}
}
