/*
 * Binds a list of WideRecord entries to rows of a SwipeListView, where each row has a front
 * content area and a back action area of fixed width that is shown by swiping. The msgType given
 * to the constructor chooses which of three text formats fills the content line. The record list
 * is held by reference: the mutators change it and call notifyDataSetChanged, while scrollToTop
 * and scrollTo move the list view passed in. Tapping the back area resets the swipe and passes the
 * row position to the ItemActionCallback; tapping the avatar opens the user info screen for the
 * record's parentKey.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talverex.activity.UserInfoActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.chat.MessageType;

import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.SwipeListView;

public class MessageListAdapter2 extends BaseAdapter {

	private List<WideRecord> messages;
	private Activity activity;
	MyApplication app;
	/**
	 * Width of the back action area, applied to every row in getView.
	 */
	private int actionWidth = 0;
	private ItemActionCallback actionListener = null;
	SwipeListView listView;
	
	/**
	 * getView compares this with -1, -2 and -3; any other value leaves the content text unset, so
	 * a recycled row keeps its earlier text.
	 */
	long msgType;

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public MessageListAdapter2(Activity act, List<WideRecord> messages, int actionWidth,SwipeListView listView,long msgType,
			ItemActionCallback listener) {
		this.activity = act;
		this.messages = messages;
		this.msgType = msgType;
		this.listView = listView;
		this.app = (MyApplication) act.getApplication();
		this.actionWidth = actionWidth;
		this.actionListener = listener;
	}
	
	/**
	 * Sets grade to 1 on every record, the field getView compares with 0; a null list is skipped
	 * and causes no refresh.
	 */
	public void markAllRead() {
		if (messages != null) {
			for (WideRecord m : messages) {
				m.setGrade((short) 1);
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * The position must be in 0..getCount()-1, or List.get throws before anything is marked.
	 */
	public void markRead(int position) {
		WideRecord m= getMessage(position);
		m.setGrade((short) 1);
		this.notifyDataSetChanged();
	}

	/**
	 * The argument must be non-null; there is no null check here.
	 */
	public void addMessages(List<WideRecord> messages) {
		this.messages.addAll(messages);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<WideRecord> getMessages() {
		return this.messages;
	}
	
	public void scrollToTop(){
		this.listView.setSelection(0);
	}
	
	public void scrollTo(int pos){
		this.listView.setSelection(pos);
	}

	/**
	 * Clears and refills the same list instead of swapping the reference, so callers holding
	 * getMessages() see the new content. The argument must be a different list, because clearing
	 * first would empty it too.
	 */
	public void replaceMessages(List<WideRecord> messages) {
		this.messages.clear();
		this.messages.addAll(messages);
		this.notifyDataSetChanged();
	}

	public void removeMessage(int position) {
		this.messages.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public WideRecord getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WideRecord message = getMessage(position);
		ListViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
					.inflate(R.layout.message_list_all_item, parent, false);

			holder = new ListViewHolder();
			holder.font = (View) convertView.findViewById(R.id.message_font);
			holder.back = (View) convertView.findViewById(R.id.message_back);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_message_alllistitem_head); // 头像
			holder.nick = (TextView) convertView.findViewById(R.id.iv_message_alllistitem_nick); // 昵称
			holder.time = (TextView) convertView.findViewById(R.id.iv_message_alllistitem_time); // 时间
			holder.content = (TextView) convertView.findViewById(R.id.tv_message_allistitem_message); // 内容
			holder.chatButton = (TextView) convertView.findViewById(R.id.iv_message_listitem_chat);
			holder.sexLabel = (TextView) convertView.findViewById(R.id.iv_message_alllistitem_labelsex); //标签
			holder.bottomLine = (View) convertView.findViewById(R.id.view_message_list_all_item_bottom_lineid);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		
		if(message.getGrade() == (short)0){
			
		}
		// The front area fills the row. Params are set on every bind, so front and back widths
		// stay fixed whatever the recycled view held.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT);
		
		holder.font.setLayoutParams(lp);
		
		// the swipe action area behind the item has a fixed width
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(
				actionWidth,
		        ViewGroup.LayoutParams.MATCH_PARENT);
		
		holder.back.setLayoutParams(lp2);
		// The position is captured when the row is bound. The swipe is reset before the callback
		// runs, and with no callback a tap does nothing.
		holder.back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(actionListener != null){
					
					listView.resetSwipe();
					actionListener.onAction(v,position);
				}
			}
		});
		
		// Only the last row shows its bottom line; both branches run because recycled rows keep
		// their old visibility.
		if(getCount() -1 == position ){
			holder.bottomLine.setVisibility(View.VISIBLE);
		}else{
			holder.bottomLine.setVisibility(View.GONE);
		}
		
        com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity,message.getTag(), 5)).placeholder(R.drawable.head_126).error(R.drawable.head_126).into(holder.avatar);
		// The User built here carries only the uid, taken from the record's parentKey.
		holder.avatar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				User user = new User();
				user.setUid(message.getParentKey());
				IntentHelper.startActivityWithObject(activity,UserInfoActivity_.class, "user", user);
			}
		});
        holder.nick.setText(StringUtils.safeString(message.getRemark()));
        // The chat button is hidden by default and shown only in the -1 branch, so a recycled row
        // never keeps it visible by mistake.
        holder.chatButton.setVisibility(View.GONE);

		// The -1 and -2 branches begin with the formatted creation time and end with MessageType's
		// display text for the record's code and description; -3 combines the remark with the
		// total count.
		if(msgType == -1){
			holder.content.setText(AppUtils.formatTime(message.getCreatedAt(), true,true) + " 向你打了声招呼：" + MessageType.toDisplayText(message.getCode(), message.getDescription()));
			holder.chatButton.setVisibility(View.VISIBLE);
		}
		else if(msgType == -2){
			holder.content.setText(AppUtils.formatTime(message.getCreatedAt(), true,true) + " 你向" +  StringUtils.safeString(message.getRemark()) + "打了声招呼：" + MessageType.toDisplayText(message.getCode(), message.getDescription()) );
		}
		else if(msgType == -3){
			holder.content.setText(StringUtils.safeString(message.getRemark()) + "共送了你：" + message.getTotal() + "朵花");
		}
		holder.time.setVisibility(View.GONE);
		
		// The path field holds the label text; a status of 1 picks one background and any other
		// value the other.
		if(StringUtils.isEmpty(message.getPath())){
			holder.sexLabel.setVisibility(View.GONE);
		}else{

			if(message.getStatus() ==(short)1){//男性标签
				holder.sexLabel.setBackgroundResource(R.drawable.new_shape_common_boylabel_coner8_bg);
			}
			else{
				holder.sexLabel.setBackgroundResource(R.drawable.new_shape_common_girllabel_coner8_bg);
			}
			holder.sexLabel.setText(""+StringUtils.safeString(message.getPath()));
			holder.sexLabel.setVisibility(View.VISIBLE);
		}
		
		Log.d("adp",position+"-"+message.getRemark()+message.toString());
		return convertView;
	}

	/**
	 * Caches the row's child views, including the front and back swipe areas, so they are looked
	 * up once per inflated row.
	 */
	class ListViewHolder {
		View font;
		View back;
		ImageView avatar;
		TextView nick;
		TextView time;
		TextView content;
		View bottomLine;
		TextView chatButton;
		TextView sexLabel;
	}
}
