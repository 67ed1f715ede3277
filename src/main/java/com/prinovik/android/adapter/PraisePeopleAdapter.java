/*
 * Shows the people on a post's like, award or paid-view list, each with avatar, nick and one
 * optional extra text. The extra text is chosen per bind. setShowNumber shows the same diamond
 * number on every row. setShowCount counts how often the row's uid occurs in the loaded list. With
 * neither set the extra is hidden. addPraisePeople appends pages to the shared list.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.DynamicPraisePeople;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

/**
 * The people who liked, awarded or paid to see a post. With setShowNumber each row shows the
 * number given by setNumber (the diamonds a viewer paid); with setShowCount each row shows how
 * many times that person appears in the list (awards).
 */
public class PraisePeopleAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<DynamicPraisePeople> people;
	/**
	 * The setters below do not refresh the list, so call them before the adapter is attached, or
	 * call notifyDataSetChanged afterwards.
	 */
	private boolean showNumber;
	/**
	 * One value for all rows, taken from setNumber rather than from each record.
	 */
	private int number;
	private boolean showCount;

	public PraisePeopleAdapter(Activity activity, List<DynamicPraisePeople> people) {
		this.activity = activity;
		this.people = people;
	}

	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	/**
	 * Appends to the constructor's list and refreshes; later countOf results include the new
	 * records.
	 */
	public void addPraisePeople(List<DynamicPraisePeople> list) {
		people.addAll(list);
		notifyDataSetChanged();
	}

	public DynamicPraisePeople getPraisePeople(int position) {
		return people.get(position);
	}

	@Override
	public int getCount() {
		return people.size();
	}

	@Override
	public Object getItem(int position) {
		return getPraisePeople(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the record's own id rather than its position, unlike the other adapters here.
		return people.get(position).getId();
	}

	/**
	 * A linear scan over all loaded records on every call, so binding n rows costs about n²
	 * comparisons. For example, uids [7, 9, 7] give 2 for uid 7 and 1 for uid 9.
	 */
	private int countOf(long uid) {
		int count = 0;
		for (DynamicPraisePeople p : people) {
			if (p.getUid() == uid) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.me_praise_list_item, parent, false);
		}
		DynamicPraisePeople p = getPraisePeople(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_me_praise_list_head);
		TextView nick = (TextView) convertView.findViewById(R.id.iv_me_praise_list_nick);
		TextView time = (TextView) convertView.findViewById(R.id.iv_me_praise_list_time);
		TextView extra = (TextView) convertView.findViewById(R.id.tv_me_praise_list_like);
		// Prefers the record's own head, falls back to the nested user's head, and passes null to
		// headImageUrl when neither exists.
		String head = p.getHead() != null ? p.getHead() : (p.getUser() != null ? p.getUser().getHead() : null);
		com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, head, 5))
				.placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle)
				.transform(new CircleTransform(activity)).into(avatar);
		// A record without a nested user shows an empty nick.
		nick.setText(p.getUser() != null ? p.getUser().getNick() : "");
		// The time view is hidden on every row, whichever mode is on.
		time.setVisibility(View.GONE);
		// showNumber takes priority when both flags are set.
		if (showNumber) {
			extra.setVisibility(View.VISIBLE);
			extra.setText(number + "钻石");
		} else if (showCount) {
			extra.setVisibility(View.VISIBLE);
			// Every row of the same person shows the same total; with uids [7, 9, 7], both rows of
			// 7 read 打赏2次.
			extra.setText("打赏" + countOf(p.getUid()) + "次");
		} else {
			extra.setVisibility(View.GONE);
		}
		return convertView;
	}
}
