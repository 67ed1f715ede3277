/*
 * Binds a list of GiftInfo entries to list rows, inflating or recycling one row per entry and
 * filling it with the sender's avatar, nick, gold amount and sex label. The constructor keeps the
 * caller's list by reference, so addGifts, removeGiftsByUid and removeGift change it in place and
 * then call notifyDataSetChanged, which makes the list view rebind rows through getView. Each
 * row's chat button opens ChatActivity with the entry's user.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.ChatActivity;
import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.request.ApiUrls;

import java.util.Iterator;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;

public class MessageGiftAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor and changed in place; it must be non-null, because
	 * getCount, getGift and the mutators dereference it.
	 */
	private List<GiftInfo> gifts;
	private Activity activity;

	@Override
	public Object getItem(int position) {
		return getGift(position);
	}

	public MessageGiftAdapter(Activity activity, List<GiftInfo> gifts) {
		this.activity = activity;
		this.gifts = gifts;
	}


	/**
	 * A null argument is ignored and causes no refresh; otherwise the entries are appended after
	 * the existing ones.
	 */
	public void addGifts(List<GiftInfo> prizes) {
		if (prizes != null) {
			this.gifts.addAll(prizes);
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes every entry whose uid equals the argument through the iterator's own remove, so the
	 * loop does not break its iteration; the refresh runs even when nothing matched.
	 */
	public void removeGiftsByUid(long uid){
		Iterator<GiftInfo> it = gifts.iterator();
		while(it.hasNext()){
			GiftInfo gift = it.next();
			if(gift.getUid() == uid){
				it.remove();
			}
		}
		
		super.notifyDataSetChanged();
	}

	/**
	 * The position must be in 0..getCount()-1, or List.remove throws.
	 */
	public void removeGift(int position) {
		this.gifts.remove(position);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	public GiftInfo getGift(int position) {
		return gifts.get(position);
	}

	/**
	 * The id is the row position, so ids shift when earlier entries are removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GiftInfo gift = getGift(position);
		GiftViewHolder holder;
		// Only a newly inflated row looks up its child views; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {
			convertView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
					.inflate(R.layout.message_gift_user_list_item, parent, false);

			holder = new GiftViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_me_visitor_list_head); // 头像
			holder.nick = (TextView) convertView.findViewById(R.id.iv_me_visitor_list_nick); // 昵称
			holder.time = (TextView) convertView.findViewById(R.id.iv_me_visitor_list_time); // 时间
			holder.chatButton = (TextView) convertView.findViewById(R.id.iv_me_visitor_list_chat);
			holder.sexLabel = (TextView) convertView.findViewById(R.id.iv_message_alllistitem_labelsex); // 标签
			holder.divider = (View) convertView.findViewById(R.id.view_line_gone_or_visiable_message_gift_user_list_item);
			

			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind so that a recycled row opens chat for the entry
		// it now shows, not the one it showed before.
		holder.chatButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentHelper.startActivityWithObject(activity, ChatActivity.class, "user",gift.getUser());
			}
		});
		
        com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, gift.getUser().getHead(), 5)).placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(activity)).into(holder.avatar);
		holder.time.setText("回复可得：" + gift.getGold()+"乐点");
		holder.nick.setText(""+gift.getUser().getNick());

		// Only the last row shows the divider: with 3 entries, position 2 shows it and positions 0
		// and 1 hide it. Both branches set visibility because a recycled row keeps its old state.
		if(getCount() - 1 == position ){
			holder.divider.setVisibility(View.VISIBLE);
		}
		else {
			holder.divider.setVisibility(View.GONE);
		}
		
		// An empty sex label hides the view; otherwise a gender value of 1 picks one background
		// and any other value the other.
		if(StringUtils.isEmpty(gift.getUser().getSexlabel())){
			holder.sexLabel.setVisibility(View.GONE);
		}
		else {
			if (gift.getUser().getGender().intValue() == 1) {
				holder.sexLabel.setBackgroundResource(R.drawable.new_shape_common_boylabel_coner8_bg);
			} else {
				holder.sexLabel.setBackgroundResource(R.drawable.new_shape_common_girllabel_coner8_bg);
			}
			holder.sexLabel.setText(""+StringUtils.safeString(gift.getUser().getSexlabel()));
			holder.sexLabel.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	class GiftViewHolder {
		ImageView avatar;
		TextView nick;
		TextView time;
		TextView chatButton;
		TextView sexLabel;
		View divider;
	};
}
