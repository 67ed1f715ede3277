package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talverex.activity.UserInfoActivity_;
import com.talverex.dao.gen.ChatUser;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.chat.MessageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;

/**
 * Chat conversation list with one ChatUser per peer. The list is held by reference, and most
 * mutators notify the list after changing it.
 */
public class MessageListAdapter extends BaseAdapter {
	private static final String TAG = MessageListAdapter.class.getSimpleName();
	private Activity activity;
	private List<ChatUser> messages;
	MyApplication app;

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public MessageListAdapter(Activity activity, List<ChatUser> messages) {
		this.activity = activity;
		this.messages = messages;
		app = (MyApplication) activity.getApplication();

	}

	public void clearAllUnread() {
		if (messages != null) {
			for (ChatUser u : messages) {
				u.setUnread((short) 0);
			}
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Only the first entry with a matching uid is updated. The int is cast to short, so counts
	 * above 32767 wrap around.
	 */
	public void setUnreadCount(long uid, int count) {
		if (messages != null) {
			for (ChatUser u : messages) {
				if (u.getUid() == uid) {
					u.setUnread((short) count);
					break;
				}
			}
			super.notifyDataSetChanged();
		}
	}

	public void clearUnreadAt(int position) {
		ChatUser user = getMessage(position);
		user.setUnread((short) 0);
		super.notifyDataSetChanged();
	}

	/**
	 * Only uids above 0 match, and entries with a null uid are skipped. The list is notified even
	 * when nothing matched.
	 */
	public void clearUnreadByUid(long uid) {
		for (int i = 0; i < messages.size(); ++i) {
			ChatUser user = getMessage(i);
			if (uid > 0 && user.getUid() != null && user.getUid() == uid) {
				user.setUnread((short) 0);
				break;
			}
		}
		super.notifyDataSetChanged();
	}

	public void addMessages(List<ChatUser> infos) {
		this.messages.addAll(infos);
		super.notifyDataSetChanged();
	}

	public List<ChatUser> getMessages() {
		return messages;
	}

	public void onSyncEmpty() {
	}

	public void onItemDeletedEmpty(int position) {
	}

	public void clearDraft(long uid) {
		for (int i = 0; i < messages.size(); ++i) {
			if (uid == messages.get(i).getUid()) {
				messages.get(i).setDraft("");
				break;
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Moves the peer's conversation to the top. If the uid is already present, the old entry is
	 * replaced and its unread count is added to the new one; for example, 3 old plus 2 new gives
	 * 5.
	 */
	public void mergeMessage(ChatUser message, Short unread, short priority) {
		if (messages == null) {
			messages = new ArrayList<ChatUser>();
		}
		boolean found = false;
		// An iterator is used so the old entry can be removed during the scan. The loop breaks
		// right after add(0), because that structural change invalidates the iterator.
		for (Iterator<ChatUser> iter = messages.iterator(); iter.hasNext();) {
			ChatUser u = iter.next();
			if (u.getUid().longValue() == message.getUid().longValue()) {
				message.setUnread((short) (u.getUnread() + unread));
				iter.remove();
				messages.add(0, message);
				found = true;
				break;
			}
		}
		if (!found) {
			// For a peer not yet listed, the unread count is taken as given rather than summed.
			message.setUnread(unread);
			messages.add(0, message);
		}
		super.notifyDataSetChanged();
	}

	public void onDetachEmpty() {
	}

	/**
	 * Clears and refills the same list instance, so callers holding it see the new contents.
	 */
	public void replaceMessages(List<ChatUser> messages) {
		this.messages.clear();
		this.messages.addAll(messages);
		super.notifyDataSetChanged();
	}

	public void removeMessage(int position) {
		this.messages.remove(position);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	public ChatUser getMessage(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final ChatUser chatUser = getMessage(position);
		MessageHolder hold = null;
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(
					R.layout.message_list_all_item_newchat, parent, false);
			hold = new MessageHolder();
			hold.headView = (ImageView) contentView
					.findViewById(R.id.iv_message_alllistitem_head);
			hold.nickView = (TextView) contentView
					.findViewById(R.id.iv_message_alllistitem_nick);
			hold.sexView = (TextView) contentView
					.findViewById(R.id.iv_message_alllistitem_labelsex);
			hold.timeView = (TextView) contentView
					.findViewById(R.id.iv_message_alllistitem_time);
			hold.messageView = (TextView) contentView
					.findViewById(R.id.tv_message_allistitem_message);
			hold.flowerTipView = (TextView) contentView
					.findViewById(R.id.iv_message_listitem_flowertips);
			hold.unreadView = (TextView) contentView
					.findViewById(R.id.tv_message_new_unread);
			contentView.setTag(hold);
		} else {
			hold = (MessageHolder) contentView.getTag();
		}
		// 设置未读消息条数
		if (chatUser.getUnread() != null && chatUser.getUnread() > 0) {
			hold.unreadView.setVisibility(View.VISIBLE);
			hold.unreadView.setText(chatUser.getUnread() + "");
		} else {
			hold.unreadView.setVisibility(View.GONE);
		}

		// 设置性别和年龄
		if (chatUser.getGender() != null && chatUser.getGender() == 1) {
			hold.sexView.setBackgroundResource(R.drawable.dynamic_sex_nan_720);// 男图标
		} else {
			hold.sexView
					.setBackgroundResource(R.drawable.dynamic_sex_nv_720); // 女图标
		}

		hold.sexView.setText(AppUtils.getAge(chatUser.getBirthday())
				+ "");

		
		Picasso
				.with(activity)
				.load(ApiUrls.headImageUrl(activity, chatUser.getHead(),
						5)).placeholder(R.drawable.default_head_circle)
				.error(R.drawable.default_head_circle).transform(new CircleTransform(activity))
				.into(hold.headView);
		hold.nickView.setText(StringUtils.safeText(chatUser.getNick()));
		// The listener is set on each bind so a recycled row opens the profile of the current
		// chatUser.
		hold.headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-negative uid is passed on. The profile screen receives a User with
				// just the uid set.
				if (chatUser.getUid() != null && chatUser.getUid() >= 0) {
					User user = new User();
					user.setUid(chatUser.getUid());
					IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
				}
			}
		});

		// Greeting messages get a fixed prefix. Every other type shows the display content alone.
		if (chatUser.getMsgType().equalsIgnoreCase("say_hi")) {
			hold.messageView.setText("招呼信息:" + ExpressionHelper.toExpressionText(
					activity,
					MessageType.getDisplayContent(chatUser.getMsgType(),
							chatUser.getLastContent())));
		} else {
			hold.messageView.setText(ExpressionHelper.toExpressionText(activity,
					MessageType.getDisplayContent(chatUser.getMsgType(),
							chatUser.getLastContent())));
		}
		hold.timeView.setText(AppUtils.formatChatTime(
				chatUser.getLastTime(), true, true));
		Log.d(TAG, position + "-" + chatUser.getNick() + chatUser.toString());
		return contentView;
	}

	class MessageHolder {
		ImageView headView;
		TextView nickView;
		TextView sexView;
		TextView timeView;
		TextView messageView;
		TextView flowerTipView;
		TextView unreadView; // 未读消息条数
	}
}
