/*
 * Binds each Payment to a row showing its diamond count and price, reusing recycled rows. Only the
 * constructor that takes a callback makes the price text report the row's Payment through
 * ItemActionCallback; without one the list is display-only.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.Payment;

import java.util.List;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * 充值价格列表: one row per Payment (钻石数, 价格). With a callback, a tap on the price buys that row.
 */
public class ChargeItemAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the caller's later changes show after notifyDataSetChanged.
	 */
	private List<Payment> payments;
	private Activity activity;
	private ItemActionCallback callback;

	public ChargeItemAdapter(List<Payment> payments, Activity activity) {
		this.payments = payments;
		this.activity = activity;
	}

	public ChargeItemAdapter(Activity activity, List<Payment> payments, ItemActionCallback callback) {
		this(payments, activity);
		this.callback = callback;
	}

	public int getCount() {
		return payments.size();
	}

	public Payment getPayment(int position) {
		return payments.get(position);
	}

	public Object getItem(int position) {
		return getPayment(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, so they do not stay stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.me_gold_view_listview_item, parent, false);
		}
		final Payment payment = getPayment(position);
		((TextView) convertView.findViewById(R.id.tv_megoldviewitem_charge_gold)).setText(payment.getDiamond() + "钻石");
		TextView priceText = (TextView) convertView.findViewById(R.id.tv_megoldviewitem_charge_price);
		// For example, diamond 60 and money 6 show as 60钻石 and ￥6.
		priceText.setText("￥" + payment.getMoney());
		// The listener is set anew on each bind so a recycled row reports the Payment it now
		// shows.
		if (callback != null) {
			priceText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onItemAction(payment);
				}
			});
		}
		return convertView;
	}
}
