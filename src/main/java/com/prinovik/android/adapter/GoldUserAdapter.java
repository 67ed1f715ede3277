/*
 * Shows one user's gift income as list rows, one per gold record. The list and the giving user are
 * fixed by the constructor. addItems appends a further page and refreshes. getView fills each row
 * with the giver's nick, the gift's Chinese name and the record's count.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.dto.GoldInfo;
import com.prinovik.api.dto.User;

import java.util.List;

/**
 * 某人的乐点记录: one row per gift the user gave me and the 乐点 it brought.
 */
public class GoldUserAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Kept by reference, so addItems grows the caller's own list, and that list must be mutable.
	 */
	private List<GoldInfo> records;
	/**
	 * The one giver named on every row; getView reads its nick each time a row is bound.
	 */
	private User user;

	public GoldUserAdapter(Activity activity, List<GoldInfo> records, User user) {
		this.activity = activity;
		this.records = records;
		this.user = user;
	}

	public void addItems(List<GoldInfo> more) {
		// notifyDataSetChanged makes the list view call getCount and getView again, so the new
		// rows show at once.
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
		// The row id is just the position, so ids shift if records are ever inserted other than at
		// the end.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; a reused row keeps both text views, and
		// both are overwritten below.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.me_wallet_list_item, parent, false);
		}
		// The name text is nick + 送的 + gift name, and the count text is a plus sign, cnt and 乐点;
		// for example, a cnt of 5 shows +5乐点.
		GoldInfo record = records.get(position);
		((TextView) convertView.findViewById(R.id.tv_wallet_item_name)).setText(user.getNick() + "送的"
				+ GiftInfo.getGiftNameCn(record.getGift()));
		((TextView) convertView.findViewById(R.id.tv_wallet_item_count)).setText("+" + record.getCnt() + "乐点");
		return convertView;
	}
}
