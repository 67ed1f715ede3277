/*
 * Renders each G2DInfo as a wallet row, with a label built from its type and the gold it cost
 * shown as a negative amount. setData appends to the caller's list rather than replacing it.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.G2DInfo;

import java.util.List;

/**
 * 乐点兑换记录 (home/g2dlist): what each exchange brought and the 乐点 it cost.
 */
public class ExchangeRecordAdapter extends BaseAdapter {

	private Activity activity;
	private List<G2DInfo> records;

	public ExchangeRecordAdapter(Activity activity, List<G2DInfo> records) {
		this.activity = activity;
		this.records = records;
	}

	/** Adds the next page of records. */
	public void setData(List<G2DInfo> more) {
		records.addAll(more);
		notifyDataSetChanged();
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.me_wallet_list_item, parent, false);
		}
		G2DInfo record = records.get(position);
		String name;
		// Type is compared ignoring case. cash and phone show the money amount as 元现金 or 元话费, and
		// any other type, null included, shows the diamond count; for example, type "CASH" with
		// money 10 gives 兑换10元现金.
		if ("cash".equalsIgnoreCase(record.getType())) {
			name = "兑换" + record.getMoney() + "元现金";
		} else if ("phone".equalsIgnoreCase(record.getType())) {
			name = "兑换" + record.getMoney() + "元话费";
		} else {
			name = "兑换" + record.getDiamond() + "钻石";
		}
		((TextView) convertView.findViewById(R.id.tv_wallet_item_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_wallet_item_count)).setText("-" + record.getGold() + "乐点");
		return convertView;
	}
}
