/*
 * Renders one conversation's records as a ListView of chat bubbles and handles the actions taken
 * on them: playing voice clips, opening images, accepting or refusing gifts and resending unsent
 * items. getItemViewType maps each record's code, direction (state 0 is the other side) and a few
 * flag fields to one of fifteen view types. getView inflates the matching layout once per recycled
 * row, caches its widgets in a ViewHolder, then binds data through bindAvatar, bindStatus,
 * bindImage and bindSound. The backing list is shared with the caller; the mutating methods edit
 * records in place, then call notifyDataSetChanged or patch a visible row through the ListView.
 * Voice playback keeps its state in fields shared by playVoice, animateVoice, playNextVoice and
 * the two Handlers, so a finished clip can chain into the next unheard incoming clip.
 */
package com.prinovik.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.talverex.activity.ChatActivity;
import com.talverex.activity.ChatToSeePrivatePicActivity_;
import com.talverex.activity.MainActivity;
import com.talverex.activity.MeTreasureFragmentActivity_;
import com.talverex.activity.PhotoOnclickRetureAllviewActivity_;
import com.talverex.activity.UserInfoActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.BrowserLauncher;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.chat.ChatMessageConverter;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.image.ImageSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMessageAdapter extends BaseAdapter
{
    /**
     * Ids 1 to 15 are all registered in initViewTypes; a new id must be registered there too, so
     * that getViewTypeCount stays above the largest id.
     */
    private static final int             VIEW_TYPE_FLASH_IMAGE_READ       = 12;                                             // 闪照阅后即焚我收到的
	private static final int             VIEW_TYPE_FLASH_IMAGE_UNREAD     = 13;
	private static final int             VIEW_TYPE_SAY_HI_ACCEPT          = 14;
	private static final int             VIEW_TYPE_EMPTY                  = 15;

    private static final int MAX_VOICE_LENGTH = 300;

    private static final int VIEW_TYPE_TEXT_ME = 1;

	private static final int             VIEW_TYPE_TEXT_OTHER             = 2;

	private static final int             VIEW_TYPE_IMAGE_ME               = 3;

	private static final int             VIEW_TYPE_IMAGE_OTHER            = 4;

	private static final int             VIEW_TYPE_FLASH_IMAGE_ME         = 5;

	private static final int             VIEW_TYPE_FLASH_IMAGE_OTHER      = 6;

	private static final int             VIEW_TYPE_GIFT_ME                = 7;

	private static final int             VIEW_TYPE_GIFT_OTHER             = 8;

	private static final int             VIEW_TYPE_SOUND_ME               = 9;

	private static final int             VIEW_TYPE_SOUND_OTHER            = 10;

	private static final int             VIEW_TYPE_PRIVATE_IMAGE          = 11;                                             // 私房照

    private static final String TAG = ChatMessageAdapter.class.getSimpleName();

	private ChatActivity                   activity;

	/**
	 * The caller's own list, held by reference: every add, clear and in-place edit here also
	 * changes the caller's data, and changes made from outside must be followed by
	 * notifyDataSetChanged.
	 */
	private List<WideRecord>               messages;

	private LayoutInflater               inflater;

	/**
	 * Record whose private picture was last opened by a long press, kept so callers can read it
	 * back with getSelectedMessage.
	 */
	private WideRecord                     selectedMessage;

	/**
	 * One player is shared by all voice rows. playVoice, stopVoice and the completion listeners
	 * release it and set it to null, and playVoice creates a new one when it finds null.
	 */
	private MediaPlayer                  mediaPlayer                      = new MediaPlayer();

	ListView                             listView;

	Timer                                timer                            = null;

	TimerTask                            timerTask                        = null;

    /**
     * Details of the clip most recently started by playVoice; replayHandler reads them to restart
     * that clip and to continue with the following clip when it finishes.
     */
    private int                          playingPosition;

    private ImageView                    playingIcon;

    private String                       playingPath;

    private boolean                        playingIsMine;

	private WideRecord                     pendingFlashMessage;

	int                                  pageNumber                       = 1;

	User                                 currentUser                      = null;

	private                              ArrayList<Integer> viewTypes = new ArrayList<Integer>();

	/**
	 * Drives the voice countdown. Each message with what 100 carries the list position in arg1,
	 * the seconds left in arg2 and the mine flag in obj, and animateVoice re-posts it once a
	 * second. Built with the no-argument constructor, it runs on the looper of the thread that
	 * creates the adapter.
	 */
	private Handler                      soundPlayHandler                 = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 100)
			{
				boolean isMine = (Boolean) msg.obj;
				if (msg.arg2 >= 0)
				{
					// 播放时间小于0 不闪
					Log.i("tag", "688sound...handleMessage");
					animateVoice(msg.arg1, msg.arg2, isMine);
				}
			}
		}
	};
	
	/**
	 * The activity must be the app's ChatActivity because voice playback calls its registerSensor
	 * and unregisterSensor. The application context is cast to MyApplication for the cache manager
	 * and the signed-in user, which bindStatus needs for the own avatar and the resend payload.
	 */
	public ChatMessageAdapter(ChatActivity activity, List<WideRecord> entityMessages, ListView listView)
	{
		this.activity = activity;
		this.messages = entityMessages;
		this.inflater = LayoutInflater.from(activity);
		this.listView = listView;
		this.initViewTypes();
		application = (MyApplication) this.activity.getApplicationContext();
		currentUser = ((MyApplication) this.activity.getApplicationContext()).getCurrentUser();
	}

    /**
     * Each call raises getViewTypeCount by one, even when the id is already present, because the
     * list keeps duplicates.
     */
    public void addViewType(int v){
        viewTypes.add(v);
    }

	MyApplication application;

	@Override
	public Object getItem(int arg0)
	{
		return getMessage(arg0);
	}

	/**
	 * Fills viewTypes with the fifteen ids that getItemViewType can return; its size sets the type
	 * count reported to the ListView.
	 */
	private void initViewTypes(){
        viewTypes.add(VIEW_TYPE_TEXT_ME);
        viewTypes.add(VIEW_TYPE_TEXT_OTHER);
        viewTypes.add(VIEW_TYPE_IMAGE_ME);
        viewTypes.add(VIEW_TYPE_IMAGE_OTHER);
        viewTypes.add(VIEW_TYPE_FLASH_IMAGE_ME);
        viewTypes.add(VIEW_TYPE_FLASH_IMAGE_OTHER);
        viewTypes.add(VIEW_TYPE_GIFT_ME);
        viewTypes.add(VIEW_TYPE_GIFT_OTHER);
        viewTypes.add(VIEW_TYPE_SOUND_ME);
        viewTypes.add(VIEW_TYPE_SOUND_OTHER);
        viewTypes.add(VIEW_TYPE_PRIVATE_IMAGE);
        viewTypes.add(VIEW_TYPE_FLASH_IMAGE_READ);
        viewTypes.add(VIEW_TYPE_FLASH_IMAGE_UNREAD);
        viewTypes.add(VIEW_TYPE_SAY_HI_ACCEPT);
        viewTypes.add(VIEW_TYPE_EMPTY);
    }

	public List<WideRecord> getMessages()
	{
		return messages;
	}

	public void setSelectedMessage(WideRecord entityMessage)
	{
		this.selectedMessage = entityMessage;
	}

	public WideRecord getSelectedMessage()
	{
		return selectedMessage;
	}

    /**
     * Order matters here: flash images (code image with level 1) are tested before plain images,
     * otherwise every image would land in the plain-image branch. Priority 0 hides the row
     * whatever its code, and getPriority() must not be null because it is unboxed. Unknown codes
     * fall back to a text bubble on either side.
     */
    @Override
	public int getItemViewType(int position)
	{
		WideRecord entityMessage = messages.get(position);
		String type = entityMessage.getCode();
		short state = entityMessage.getState();
		Short nameType = entityMessage.getLevel();
        if(entityMessage.getPriority().shortValue() == 0)
        {
            return VIEW_TYPE_EMPTY;
        }
        else if (state == 0)
		{
			if ("image".equalsIgnoreCase(type) && nameType != null && 1 == nameType.shortValue())
			{
				return VIEW_TYPE_FLASH_IMAGE_OTHER;
			}
			else if ("sound".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_SOUND_OTHER;
			}
			else if ("gift".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_GIFT_OTHER;
			}
			else if ("image".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_IMAGE_OTHER;
			}
			else if ("text".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_TEXT_OTHER;
			}
			else if ("image_private".equalsIgnoreCase(type))
			{
                if(entityMessage.getLevel() != null && entityMessage.getLevel() == 1){
                    return VIEW_TYPE_FLASH_IMAGE_READ;
                }
                else
                {
    				return VIEW_TYPE_FLASH_IMAGE_UNREAD;
                }
			}
			else if ("say_hi_accept".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_SAY_HI_ACCEPT;
			}
			else
			{
				return VIEW_TYPE_TEXT_OTHER;
			}
		}
		else
		{
			if ("image".equalsIgnoreCase(type) && nameType != null && 1 == nameType.shortValue())
			{
				return VIEW_TYPE_FLASH_IMAGE_ME;
			}
			else if ("sound".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_SOUND_ME;
			}
			else if ("gift".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_GIFT_ME;
			}
			else if ("image".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_IMAGE_ME;
			}
			else if ("text".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_TEXT_ME;
			}
			else if ("image_private".equalsIgnoreCase(type))
			{
				return VIEW_TYPE_PRIVATE_IMAGE;
			}
			else
			{
				return VIEW_TYPE_TEXT_ME;
			}
		}
	}

	/**
	 * Reports one more than the number of registered ids, because ids start at 1 and the ListView
	 * needs every type below the count: 15 ids give 16, which covers 0 through 15. An empty list
	 * still reports 1, the minimum the ListView accepts.
	 */
	@Override
	public int getViewTypeCount()
	{
        return viewTypes.size() == 0 ? 1 : viewTypes.size() + 1;
	}

	/**
	 * Rows are built in two phases. When no recycled view is given, the layout for the row's type
	 * is inflated and its widgets are cached in a ViewHolder stored as the view's tag. The second
	 * switch then binds the record. A recycled view is reused as it is, which relies on the
	 * ListView handing back only views of the same type, so each bind branch can use the widgets
	 * its own inflate branch looked up.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		ViewHolder viewHolder = null;

		final WideRecord message = messages.get(position);
        WideRecord preMessage = null;
        // The previous record decides whether the time header is shown, so the first row always
        // shows it.
        if(position > 0)
        {
            preMessage = messages.get(position - 1);
        }
		final int viewType = getItemViewType(position);

		if (null == convertView)
		{
			switch (viewType)
			{
                // Hidden records get a bare View with an empty holder; the binding below skips
                // this type, so none of the holder's null widgets is touched.
                case VIEW_TYPE_EMPTY:
                    viewHolder = new ViewHolder();
                    view = new View(activity);
                    view.setTag(viewHolder);
                    break;
				case VIEW_TYPE_TEXT_ME:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_text_me, null);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.warningLabel = (TextView) view.findViewById(R.id.tv_chat_txt_warning_textid);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
					viewHolder.notSentIcon = (TextView) view.findViewById(R.id.tv_notsend);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					viewHolder.goldTips = (TextView) view.findViewById(R.id.tv_gold_tips);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_TEXT_OTHER:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_text_comefrom, null);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.warningLabel = (TextView) view.findViewById(R.id.tv_chat_txt_warning_textid);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_FLASH_IMAGE_ME:
				case VIEW_TYPE_IMAGE_ME:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_image_me, null);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.goldTips = (TextView) view.findViewById(R.id.tv_gold_tips);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
					viewHolder.notSentIcon = (TextView) view.findViewById(R.id.tv_notsend);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				// Flash and plain incoming images share one layout and differ only in how the
				// second switch binds them.
				case VIEW_TYPE_FLASH_IMAGE_OTHER:
				case VIEW_TYPE_IMAGE_OTHER:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_image_comefrom, null);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					viewHolder.actionButton = (TextView) view.findViewById(R.id.btnOk);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_FLASH_IMAGE_READ:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_image_comefrom, null);
					viewHolder.actionButton = (TextView) view.findViewById(R.id.btnOk);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				// This type uses the private-viewed layout and is the only case that fills
				// flashTime.
				case VIEW_TYPE_FLASH_IMAGE_UNREAD:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_image_private_viewed_comefrom, null);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.goldTips = (TextView) view.findViewById(R.id.tv_gold_tips);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.flashTime = (TextView) view.findViewById(R.id.tv_time);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_GIFT_ME:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_gift_me, null);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.goldTips = (TextView) view.findViewById(R.id.tv_gold_tips);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
					viewHolder.notSentIcon = (TextView) view.findViewById(R.id.tv_notsend);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				// Incoming gifts also cache the widgets of the accept/refuse row, which the click
				// listeners set during binding capture.
				case VIEW_TYPE_GIFT_OTHER:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_gift_comefrom, null);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
					viewHolder.giftFromTips = (TextView) view.findViewById(R.id.tv_gold_tips_gift_from);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);

					viewHolder.giftLayout = (LinearLayout) view.findViewById(R.id.ll_gitf_tips);
					viewHolder.acceptButton = (TextView) view.findViewById(R.id.tv_chat_accept_gift);
					viewHolder.denyButton = (TextView) view.findViewById(R.id.tv_chat_deny_gift);
					viewHolder.someoneGiftText = (TextView) view.findViewById(R.id.tv_chat_someones_gift);
					viewHolder.acceptOrNotText = (TextView) view.findViewById(R.id.tv_accept_or_not);

					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_SOUND_ME:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_sound_me, null);
					viewHolder.soundIcon = (ImageView) view.findViewById(R.id.tv_chatcontent_soundimg);
					viewHolder.soundTime = (TextView) view.findViewById(R.id.tv_time_forsound);
					viewHolder.soundLayout = (RelativeLayout) view.findViewById(R.id.li_chat_item_sound_content);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
					viewHolder.notSentIcon = (TextView) view.findViewById(R.id.tv_notsend);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					viewHolder.goldTips = (TextView) view.findViewById(R.id.tv_gold_tips);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_SOUND_OTHER:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_sound_comefrom, null);
					viewHolder.soundLayout = (RelativeLayout) view.findViewById(R.id.li_chat_item_sound_content);
					viewHolder.soundIcon = (ImageView) view.findViewById(R.id.tv_chatcontent_soundimg);
					viewHolder.soundTime = (TextView) view.findViewById(R.id.tv_time_forsound);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_PRIVATE_IMAGE:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_msg_private_image_me, null);
					viewHolder.contentImage = (ImageView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
					viewHolder.notSentIcon = (TextView) view.findViewById(R.id.tv_notsend);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					view.setTag(viewHolder);
					break;
				case VIEW_TYPE_SAY_HI_ACCEPT:
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.chatting_item_accept_say_hi, null);
					viewHolder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent_txt);
					viewHolder.warningLabel = (TextView) view.findViewById(R.id.tv_chat_txt_warning_textid);
					viewHolder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);
                    viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_userhead);
					viewHolder.sayHiTips = (TextView) view.findViewById(R.id.tv_accept_say_hi_tips);
					view.setTag(viewHolder);
					break;
                default:
                    break;
			}
		}
		else
		{
			// Every inflate branch above sets a tag, so a recycled row always carries its holder.
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// 设置消息发送时间
        if(viewType != VIEW_TYPE_EMPTY)
        {
    		if (preMessage != null && (preMessage.getCreatedAt() + 600000L > message.getCreatedAt()))
    			viewHolder.sendTime.setVisibility(View.GONE);
    		else
    		{
    			viewHolder.sendTime.setVisibility(View.VISIBLE);
    			viewHolder.sendTime.setText(AppUtils.formatChatTime(message.getCreatedAt(), true, false));
    			viewHolder.sendTime.setTextColor(this.activity.getResources().getColor(R.color.chat_text_color_sendtime));
    		}
    	}
		switch (viewType)
		{
			case VIEW_TYPE_TEXT_ME:
				String content = message.getDescription();
				// Clears any compound drawable left on the recycled TextView by an earlier bind.
				viewHolder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Expression parsing may throw; the catch only logs, and the bubble keeps the text
				// a recycled view already had.
				try
				{
					viewHolder.contentText.setText(ExpressionHelper.formatContent(this.activity, content));
					if (message.getPhase() != null && message.getPhase().shortValue() == 1)
					{
						viewHolder.warningLabel.setVisibility(View.GONE);
					}
					else
					{
						viewHolder.warningLabel.setVisibility(View.GONE);
					}

				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}

				bindStatus(viewHolder, message);
				break;
			case VIEW_TYPE_TEXT_OTHER:
				String log_content = message.getDescription();

				viewHolder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				try
				{
					viewHolder.contentText.setText(ExpressionHelper.formatContent(this.activity, log_content));
					if (message.getPhase() != null && message.getPhase().shortValue() == 1)
					{
						viewHolder.warningLabel.setVisibility(View.GONE);
					}
					else
					{
						viewHolder.warningLabel.setVisibility(View.GONE);
					}
					// A tap hands the record to openLocation, which does nothing unless the record
					// carries both a URL and a host.
					viewHolder.contentText.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							openLocation(message);
						}
					});
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}

				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_IMAGE_ME:
				Log.i("tag", "local:" + message.getLabel());
				bindImage(message, viewHolder, false);

				// Opens the photo viewer with a one-item list, where pos 0 selects the only photo.
				// The URI here is resolved with false as the last argument, while bindImage uses
				// true.
				viewHolder.contentImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						HashMap<String, Object> params = new HashMap<String, Object>();
						List<Photo> list = new ArrayList<Photo>();
						Photo p = new Photo();
						p.setCnt(0);
						p.setImage(ChatMessageConverter.resolveUri(activity, message, false).toString());
						list.add(p);
						params.put("pos", 0);
						params.put("data", list);
						params.put("singlePhoto", true);
						IntentHelper.startActivity(activity, PhotoOnclickRetureAllviewActivity_.class, params);
					}
				});

				bindStatus(viewHolder, message);
				break;
			case VIEW_TYPE_IMAGE_OTHER:
				bindImage(message, viewHolder, false);
				viewHolder.contentImage.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// openLocation returns true only when it launched a link, so a plain image
						// falls through to the viewer.
						if(!openLocation(message)){
    						HashMap<String, Object> params = new HashMap<String, Object>();
    						List<Photo> list = new ArrayList<Photo>();
    						Photo p = new Photo();
    						p.setCnt(0);
    						p.setImage(ChatMessageConverter.resolveUri(activity, message, false).toString());
    						list.add(p);
    						params.put("pos", 0);
    						params.put("data", list);
    						params.put("singlePhoto", true);
    						IntentHelper.startActivity(activity, PhotoOnclickRetureAllviewActivity_.class, params);
						}
					}
				});
				viewHolder.actionButton.setVisibility(View.GONE);

				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_FLASH_IMAGE_READ:
				bindImage(message, viewHolder, true);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
				// Mode 1 marks the flash image as viewed (markFlashRead sets it). Any other value
				// keeps the tap-to-view label and long-press access.
				if (message.getMode().shortValue() == 1)
				{
					viewHolder.actionButton.setText(activity.getResources().getString(R.string.chat_flash_image_readed));
				}
				else
				{
                    pendingFlashMessage = message;
					viewHolder.actionButton.setText(activity.getResources().getString(R.string.chat_flash_image_dianji));
					// The viewer opens only when sortOrder is positive; updateMessageContent
					// copies a new sortOrder in from an updated record. The record is stored as
					// selected before the launch with request code 4001. Returning false lets the
					// long press pass on to other handlers.
					viewHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener()
					{
						@Override
						public boolean onLongClick(View v)
						{
							if (message.getSortOrder().intValue() > 0)
							{
								setSelectedMessage(message);
								IntentHelper.startActivityForResultWithObjectExtra(activity, ChatToSeePrivatePicActivity_.class, 4001, "entityMessage", message);
							}

							return false;
						}
					});
				}

				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_FLASH_IMAGE_UNREAD:
                if (viewHolder.contentText != null){
                    viewHolder.contentText.setText("我查看了你的私房照");
                }
				bindImage(message, viewHolder, false);
                // goldTips is null-checked before use. A getCount() of null or zero hides it;
                // otherwise it shows the formatted count and links to the treasure page.
                if (viewHolder.goldTips != null)
                {
                    if(message.getCount() != null && message.getCount() > 0){
                        viewHolder.goldTips.setVisibility(View.VISIBLE);
                        viewHolder.goldTips.setText(Html.fromHtml(String.format(activity
                                .getString(R.string.chat_adapter_gold_tips), ""+message.getCount())));
                        viewHolder.goldTips.setOnClickListener(treasureClickListener);
                    }
                    else
                    {
                        viewHolder.goldTips.setVisibility(View.GONE);
                    }
                }
				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_GIFT_ME:
				// The icon id is derived from a name prefix and the gift total, so getTotal() must
				// be non-null; any failure while setting text or image is only logged.
				int ImgId = AppUtils.getDrawableId(activity, "diamond_", message.getTotal().intValue());

				try
				{
					viewHolder.contentText.setText(String.format(activity.getResources().getString(R.string.chat_gift_info_me), message.getTotal()));
					viewHolder.contentImage.setImageResource(ImgId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				bindStatus(viewHolder, message);
				break;
			case VIEW_TYPE_GIFT_OTHER:
				int imageId = AppUtils.getDrawableId(activity, "diamond_", message.getTotal().intValue());
				// Two days is 172,800,000 ms, still within int range, so the int product does not
				// overflow before it is compared with the long age.
				if(viewHolder.giftFromTips != null)
				{
				    // 超过两天的礼物显示已过期
				    if (System.currentTimeMillis() - message.getCreatedAt() > 1000 * 60 * 60 * 24 * 2){
				        viewHolder.giftFromTips.setText("已过期");
				    }
				    else {
	                    viewHolder.giftFromTips.setText(Html.fromHtml(String.format(activity.getString(
	                            R.string.chat_adapter_gold_tips_from), ""+message.getCount())));
				    }
				}

				try
				{
					viewHolder.contentText.setText(String.format(activity.getResources().getString(R.string.chat_gift_info_from), message.getTotal()));
					viewHolder.contentImage.setImageResource(imageId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// The holder's widgets are copied to locals so the click listeners and Runnables
				// below can capture them.
				LinearLayout finalLiiearLayout = viewHolder.giftLayout;
				TextView finalTextView = viewHolder.acceptOrNotText;
				viewHolder.giftLayout.setVisibility(View.GONE);

				// Enabled null means the gift has no answer yet, 3 means accepted and 4 refused.
				// The button row is hidden first, so only the null case shows it.
				if (message.getEnabled() == null)
				{
					viewHolder.giftLayout.setVisibility(View.VISIBLE);
					viewHolder.acceptOrNotText.setVisibility(View.GONE);
					String pronoun = ProfileOptions.getPronoun(Integer.valueOf(message.getStatus().shortValue()));
					viewHolder.someoneGiftText.setText(pronoun + "的礼物?");

					viewHolder.acceptButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
                            
							// The gift id travels in the deadline field; a missing or zero value
							// makes the tap do nothing.
							int giftId = 0;
							if (message.getDeadline() != null)
							{
								giftId = message.getDeadline().intValue();
							}
							Log.e(TAG, "viewHolder.tv_chat_accept_gift---gid--->" + giftId);
							if (giftId != 0)
							{

								// The server call's result is ignored: the cache, the record and
								// the view are updated at once, without waiting for the reply.
								new ApiClient().acceptChat(giftId, new ResultCallback() {
									@Override
									public void onResult(Object result) {

									}

								});
								// The accept time is stored in the cache and as the record's
								// destination string, which showGiftAcceptedTips later parses back
								// as a long.
								long time = System.currentTimeMillis();
								
								application.getCacheManager().updateGiftState(message.getDeadline().longValue(),3,time,(short)0);
								message.setDestination(time + "");
								message.setEnabled((short) 3);

								// runOnUiThread runs the Runnable at once when already on the UI
								// thread, as it is inside a click handler.
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										finalLiiearLayout.setVisibility(View.GONE);
										finalTextView.setVisibility(View.VISIBLE);
										
										showGiftAcceptedTips(finalTextView, message);
									}

								});

								// Credits the gift's count to the signed-in user's gold locally;
								// the refuse path below changes no balance.
								application.getCurrentUser().setGold(application.getCurrentUser().getGold() + message.getCount());
							}
						}
					});
					viewHolder.denyButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							int giftId = 0;
							if (message.getDeadline() != null)
							{
								giftId = message.getDeadline().intValue();
							}
							Log.e(TAG, "viewHolder.tv_chat_deny_gift---gid--->" + giftId);
							if (giftId != 0)
							{
								// Mirrors the accept path with state 4 and no change to gold.
								new ApiClient().cancelChat(giftId, new ResultCallback() {
									@Override
									public void onResult(Object result) {

									}

								});
								long time = System.currentTimeMillis();
								message.setDestination(time + "");
								message.setEnabled((short) 4);

								application.getCacheManager().updateGiftState(message.getDeadline().longValue(),4,time,(short)0);
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										finalLiiearLayout.setVisibility(View.GONE);
										finalTextView.setVisibility(View.VISIBLE);
                                        showGiftRejectedTips(finalTextView,message);
									}

								});
							}
						}
					});
				}
				else if (3 == message.getEnabled().shortValue())
				{
					viewHolder.giftLayout.setVisibility(View.GONE);
					viewHolder.acceptOrNotText.setVisibility(View.VISIBLE);

					if (message.getDestination() != null)
					{
						showGiftAcceptedTips(viewHolder.acceptOrNotText, message);
					}

				}
				else if (4 == message.getEnabled().shortValue())
				{
					viewHolder.giftLayout.setVisibility(View.GONE);
					viewHolder.acceptOrNotText.setVisibility(View.VISIBLE);
					if (message.getDestination() != null)
					{
						showGiftRejectedTips(viewHolder.acceptOrNotText, message);
					}
				}
				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_SOUND_ME:
				bindSound(viewHolder, message, position, true);
				bindStatus(viewHolder, message);

				break;
			case VIEW_TYPE_SAY_HI_ACCEPT:
				String content1 = message.getDescription();
				viewHolder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				try
				{
					viewHolder.contentText.setText(ExpressionHelper.formatContent(this.activity, content1));
					if (message.getPhase() != null && message.getPhase().shortValue() == 1)
					{
						viewHolder.warningLabel.setVisibility(View.GONE);
					}
					else
					{
						viewHolder.warningLabel.setVisibility(View.GONE);
					}
					viewHolder.contentText.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							openLocation(message);
						}
					});
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				// The pronoun chosen from the status field is used twice in the acceptance hint.
				String prefix = ProfileOptions.getPronoun(Integer.valueOf(message.getStatus().shortValue())) + "";
				viewHolder.sayHiTips.setText(prefix + "已经接受了私聊请求，快和" + prefix + "聊天吧");
				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_SOUND_OTHER:
				bindSound(viewHolder, message, position, false);
				bindAvatar(viewHolder, message);
				break;
			case VIEW_TYPE_PRIVATE_IMAGE:
				bindImage(message, viewHolder, true);
				viewHolder.contentText.setText((message.getDescription()));
				bindStatus(viewHolder, message);
				break;
		}

		return view;
	}


    /**
     * Destination must be a decimal timestamp string, since Long.valueOf throws
     * NumberFormatException on anything else. The formatted time and the count fill an HTML format
     * string.
     */
    private void showGiftAcceptedTips(TextView accepted,WideRecord message){
        accepted.setText(Html.fromHtml(String.format(activity.getString(R.string.chat_adapter_gold_tips_from_accept),
                AppUtils.formatTime(Long.valueOf(message.getDestination()).longValue()),""+message.getCount())));
    }

    private void showGiftRejectedTips(TextView rejected,WideRecord message){
        rejected.setText(AppUtils.formatTime(Long.valueOf(message.getDestination()).longValue())+" 拒绝了礼物");
    }

	/**
	 * Variants for the user's own bubbles that name the other side with the pronoun taken from
	 * status.
	 */
	private void showGiftAcceptedName(TextView accepted,WideRecord message){
        accepted.setText(AppUtils.formatTime(Long.valueOf(message.getDestination()).longValue())+"  "
                + ProfileOptions.getPronoun(Integer.valueOf(message.getStatus().shortValue()))+"接受了礼物");
    }

    private void showGiftRejectedName(TextView rejected,WideRecord message){
        rejected.setText(AppUtils.formatTime(Long.valueOf(message.getDestination()).longValue())+"  "
                + ProfileOptions.getPronoun(Integer.valueOf(message.getStatus().shortValue()))+"拒绝了礼物");
    }

	/**
	 * Empties the shared list itself, so the caller's list is emptied too.
	 */
	public void clearMessages()
	{
		messages.clear();
		notifyDataSetChanged();
	}

    /**
     * Finds the first record with the same key, copies in its sortOrder (which gates the flash
     * viewer's long press), and relabels that row if it is on screen. i counts up from one, so i-1
     * is the matched index.
     */
    public void updateMessageContent(WideRecord message)
    {
        int i = 0;
        int p = 0;
        for(WideRecord m:messages)
        {
            i++;
            if(m.getKey() != null && message.getKey() != null && m.getKey().longValue() == message.getKey().longValue())
            {
                m.setSortOrder(message.getSortOrder());
                p = i-1;
                break;
            }
        }

        refreshFlashView(p);
    }

    /**
     * Marks the matching record as viewed (mode 1) and relabels its row in place, without a full
     * notifyDataSetChanged.
     */
    public void markFlashRead(WideRecord message)
    {
        int i = 0;
        int p = 0;
        for(WideRecord m : messages)
        {
            i++;
            if(m.getKey() != null && message.getKey() != null && m.getKey().longValue() == message.getKey().longValue())
            {
                m.setMode((short) 1);
                p = i-1;
                break;
            }
        }

        refreshFlashView(p);
    }

    /**
     * Works only on rows on screen. List position pos maps to child pos minus the first visible
     * position plus the header count: pos 12 with first visible 10 and one header gives child 3.
     * Rows above the first visible one, or null children, are skipped; off-screen rows pick up the
     * edited record at their next getView.
     */
    private void refreshFlashView(int pos)
    {
        int visiblePosition = listView.getFirstVisiblePosition();
        Log.i("tag", "flash...visiblePosition:" + visiblePosition);

        if(pos >= visiblePosition)
        {
        	View view = listView.getChildAt(pos - visiblePosition + listView.getHeaderViewsCount());

        	if(view == null)
        	{
        		Log.i("tag", "flashview==null..............");
        	}
        	else
        	{
        		ViewHolder viewHolder = (ViewHolder)view.getTag();
        		if(viewHolder != null){
                    WideRecord flashMessage = messages.get(pos);
        			TextView ft = viewHolder.flashTime;
                    ImageView fi = viewHolder.flashImage;
                    // 私房照使用按钮和内容图片
                    if(flashMessage.getCode().equalsIgnoreCase("image_private"))
                    {
                        ft = viewHolder.actionButton;
                        fi = viewHolder.contentImage;
                    }
                    if(ft != null)
                    {
                        // Incoming records choose between the viewed and tap-to-view labels. Own
                        // records choose between the viewed-by-other and sent labels, and a viewed
                        // own image also loses its click listener.
                        if(flashMessage.getState().shortValue() == 0)
                        {
                            if(messages.get(pos).getMode().shortValue()==1) {
                                ft.setText(activity.getResources().getString(R.string.chat_flash_image_readed));
                            }else{
                                ft.setText(activity.getResources().getString(R.string.chat_flash_image_dianji));
                            }
                        }else{
                            if(messages.get(pos).getMode().shortValue()==1) {
                                ft.setText(activity.getResources().getString(R.string.chat_flash_image_readed_to));
                                fi.setOnClickListener(null);
                            }else{
                                ft.setText(activity.getResources().getString(R.string.chat_flash_image_send));
                            }
                        }
                    }
        		}
        	}
        }
    }

	/**
	 * Two updates in one pass: the record with key id gets seconds as its depth when seconds is
	 * positive, and every gift record, whatever its key, gets stage 1.
	 */
	public void setMessageSeconds(long id, int seconds)
	{
		for (WideRecord message : messages)
		{
			if (message.getKey() != null && id == message.getKey().longValue())
			{
				if(seconds > 0)
					message.setDepth(seconds);
				
			}
			if(message.getCode().equalsIgnoreCase("gift"))
			{
				message.setStage((short)1);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Matches by creation time: the receipt carries the target's createdAt as text in its
	 * description. For example, description "123456" sets mode 1 on each record created at 123456.
	 */
	public void markMessageRead(WideRecord newMessage)
	{
		for (WideRecord message : messages)
		{
			if (message.getCreatedAt().toString().equalsIgnoreCase(newMessage.getDescription()))
			{
				message.setMode((short)1);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Receipt codes gift_accept and gift_deny set state 3 or 4 on every record with the same
	 * deadline (the gift id) and store the receipt's creation time as the answer time. Records
	 * without a deadline and other codes change nothing.
	 */
	public void updateGiftStatus(WideRecord newMessage){
		for (WideRecord message : messages)
		{
			if(message.getDeadline() != null && newMessage.getDeadline() != null)
			{
				if(newMessage.getDeadline().longValue() == message.getDeadline().longValue()
						&& newMessage.getCode().equalsIgnoreCase("gift_accept")){
					message.setEnabled((short)3);
					message.setDestination(newMessage.getCreatedAt()+"");
				}else if(newMessage.getDeadline().longValue() == message.getDeadline().longValue()
						&& newMessage.getCode().equalsIgnoreCase("gift_deny")){
					message.setEnabled((short)4);
	                message.setDestination(newMessage.getCreatedAt()+"");
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Every record whose createdAt equals the given record's gets stage as its mode; the timestamp
	 * is the only key used here.
	 */
	public void setMessageStatus(WideRecord newMessage, short stage)
	{
		for (WideRecord message : messages)
		{
			if (message.getCreatedAt().longValue() == newMessage.getCreatedAt().longValue())
			{
				message.setMode(stage);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Compares the text of createdAt with the text of id, so id must be non-null. The status goes
	 * to rank, where bindStatus shows the unsent marker for 1.
	 */
	public void setMessageStatusById(Long id, Short status)
	{
		for (WideRecord message : messages)
		{
			if (message.getCreatedAt().toString().equalsIgnoreCase(id.toString()))
			{
				message.setRank(status);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends at the end and jumps to the new last row.
	 */
	public void addMessage(WideRecord newMessage)
	{
		messages.add(newMessage);
		notifyDataSetChanged();
		scrollToBottom();
	}

	/**
	 * Inserts the batch in front of the existing records, keeping its order: [c, d] plus [a, b]
	 * becomes [a, b, c, d]. The list then still jumps to the last row.
	 */
	public void addMessages(List<WideRecord> newMessages)
	{
		messages.addAll(0, newMessages);
		notifyDataSetChanged();
		scrollToBottom();
	}

	/**
	 * One countdown tick for the voice row at pos. It shows playtime seconds and posts the next
	 * tick a second later with one less, until the count drops below zero; then the full duration
	 * and the play icon come back. Example: playtime 2 shows 2, then 1, then the full duration
	 * about two seconds later.
	 */
	private void animateVoice(int pos, int playtime, boolean ismine)
	{
		int visiblePosition = listView.getFirstVisiblePosition();
		Log.i("tag", "..............................visiblePosition:" + visiblePosition);
		// When the row is above the first visible one or has no child view, no tick is posted, so
		// the countdown ends there.
		if (pos >= visiblePosition)
		{
			View view = listView.getChildAt(pos - visiblePosition + listView.getHeaderViewsCount());
			Log.e("getHeaderViewsCount", " " + listView.getHeaderViewsCount());
			WideRecord message = messages.get(pos);
			if (view != null)
			{
				ViewHolder viewHolder = (ViewHolder) view.getTag();

				// A duration of zero or less blanks the label and ends the countdown. With
				// playbackActive false the full duration is shown and no tick is posted, which is
				// how a stopped clip halts the ticks.
				if ((message.getVisible() != null && Integer.valueOf(message.getVisible()).intValue() <= 0))
				{
					viewHolder.soundTime.setText("");
				}
				else
				{
					if (message.getVisible() == null)
					{
						viewHolder.soundTime.setText(message.getVisible() + "\"");
					}
					else
					{
						if (!playbackActive)
						{
							viewHolder.soundTime.setText(message.getVisible() + "\"");
						}
						else
						{
							viewHolder.soundTime.setText(playtime + "\"");
							int newplaytime = playtime - 1;
							if (newplaytime < 0)
							{
								viewHolder.soundTime.setText(message.getVisible() + "\"");
                                if(ismine){
                                    Log.i("tag", "662......tag" + ismine);
                                    Picasso.with(activity).load(R.drawable.message_talkbox_mine_voice_play_a).into(viewHolder.soundIcon);
                                }else{
                                    Picasso.with(activity).load(R.drawable.message_talkbox_other_voice_play_a).into(viewHolder.soundIcon);                                    
                                }
							}
							else
							{
								Message msg = new Message();
								msg.arg1 = pos;
								msg.arg2 = newplaytime;
								msg.obj = ismine;
								msg.what = 100;

								// The tick goes through soundPlayHandler, so the next step runs
								// one second later on the handler's thread.
								soundPlayHandler.sendMessageDelayed(msg, 1000);
							}

						}
					}
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	public WideRecord getMessage(int position)
	{
		return messages.get(position);
	}

	/**
	 * The row id is the position, so ids shift when addMessages prepends records.
	 */
	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	/**
	 * Selecting index size-1 shows the newest record.
	 */
	public void scrollToBottom()
	{
		listView.setSelection(messages.size() - 1);
	}

	public void scrollToPosition(int pos)
	{
		listView.setSelection(pos);
	}

	/**
	 * Same text binding as the text cases in getView, without the warning label or click handling;
	 * parser errors are only logged.
	 */
	void bindTextContent(ViewHolder viewHolder, WideRecord message)
	{
		TextView view = viewHolder.contentText;
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		String content = message.getDescription();
		try
		{
			view.setText(ExpressionHelper.formatContent(activity, content));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sender key 10000 loads a round head image through Picasso with size argument 10 and a
	 * default placeholder; other senders go through AppUtils.loadImage with size argument 5. A tap
	 * opens the parentKey user's profile with isChatting set. getParentKey() must be non-null.
	 */
	private void bindAvatar(ViewHolder viewHolder, final WideRecord message)
	{
		final ImageView iconView = viewHolder.avatar;
		if(message.getParentKey().longValue() == 10000)
		{
			Picasso.with(activity).load(ApiUrls.headImageUrl(activity, "" + message.getTag(), 10)).placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(activity)).into(iconView);
		}
		else 
		{
			AppUtils.loadImage(new ImageSource(2,ApiUrls.headImageUrl(activity, message.getTag(), 5)), activity, iconView);
		}
		iconView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("isChatting",true);
				params.put("user",new User(message.getParentKey().longValue()));
				IntentHelper.startActivity(activity, UserInfoActivity_.class, params);
			}
		});
	}

	/**
	 * Binds the user's own bubble: rank 1 shows the unsent marker, goldTips (when the layout has
	 * it) shows the gift answer state, and the avatar is the signed-in user's head image.
	 */
	private void bindStatus(ViewHolder viewHolder, final WideRecord message)
	{
		if (message.getRank() != null && message.getRank().shortValue() == 1)
		{
			viewHolder.notSentIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.notSentIcon.setVisibility(View.GONE);
		}

		if (viewHolder.goldTips != null)
		{
			if (message.getEnabled() == null)
				viewHolder.goldTips.setText("等待对方接受礼物");
			else if (message.getEnabled().shortValue() == 3)
			{
                showGiftAcceptedName(viewHolder.goldTips,message);
			}
			else if (message.getEnabled().shortValue() == 4)
			{
                showGiftRejectedName(viewHolder.goldTips,message);
			}
		}

		// A tap on the unsent marker hides it and broadcasts an intent whose action is
		// MainActivity's class name. The intent carries xmpp_state 5, the record converted with
		// the current user, and its key as mid; getKey() must be non-null because putLong unboxes
		// it.
		viewHolder.notSentIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.setVisibility(View.GONE);
				Intent intent = new Intent(MainActivity.class.getName());
				Bundle bundle = new Bundle();
				intent.putExtra("xmpp_state", 5);
				bundle.putSerializable("xmpp_message", ChatMessageConverter.fromRecord(message,currentUser));
				bundle.putLong("mid", message.getKey());
				intent.putExtras(bundle);
				activity.sendBroadcast(intent);
			}
		});

		AppUtils.loadImage(new ImageSource(2, ApiUrls.headImageUrl(activity, currentUser.getHead(), 5)), activity, viewHolder.avatar);
		viewHolder.avatar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The own avatar opens the profile of the refKey user.
				IntentHelper.startActivityWithExtra(activity, UserInfoActivity_.class, "user", new User(message.getRefKey().longValue()));
			}

		});
	}

	/**
	 * The duration label is the visible field followed by a double-quote sign. Own clips use one
	 * fixed color; incoming clips are red until their stage is 1, which means heard.
	 */
	void bindSound(final ViewHolder viewHolder, final WideRecord message, final int position, final boolean isMine)
	{

		final RelativeLayout layout = viewHolder.soundLayout;
		final TextView timeView = viewHolder.soundTime;
		timeView.setText(message.getVisible() + "\"");

		if (isMine)
		{
			timeView.setTextColor(activity.getResources().getColor(R.color.chat_text_color_soundtime_isme));
		}
		else
		{
			if (message.getStage() != null && message.getStage().shortValue() == 1)
			{
				timeView.setTextColor(activity.getResources().getColor(R.color.chat_text_color_soundtime_isother));
			}
			else
			{
				timeView.setTextColor(activity.getResources().getColor(R.color.red));
			}
		}

		layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The tap marks the clip heard in memory and in the cache before playing, so the
				// red color goes away even if playback fails later.
				message.setStage((short)1);
				application.getCacheManager().markSoundRead(message.getKey().longValue());
				if(!isMine){
					timeView.setTextColor(activity.getResources().getColor(R.color.chat_text_color_soundtime_isother));
				}else{
					timeView.setTextColor(activity.getResources().getColor(R.color.chat_text_color_soundtime_isme));
				}

				// Three cases: no local path but a remote name downloads the file and then plays
				// it; a local path whose file is gone shows a toast; otherwise the local file
				// plays. getLabel() must not be null in the second check.
				if (StringUtils.isEmpty(message.getLabel())&& !StringUtils.isEmpty(message.getDescription()))
				{
					ApiClient apiClient = new ApiClient();
					final String url = message.getDescription();
					apiClient.downloadFile(ApiUrls.chatFileUrl(url),new ResultCallback() {
						@Override
						public void onResult(Object result) {
						    // A null download result does nothing.
						    if(result != null){
	                            byte[] datas = (byte[])result;
	                            try {
	    
	                                // The file is written only when external storage is mounted.
	                                // Its name is the current millis plus the remote name from its
	                                // first dot on, so "v/12.amr" gives ".amr". A name without a
	                                // dot makes substring throw; the catch logs it and nothing
	                                // plays.
	                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	                                {
	                                    String path = ProfileOptions.messageFileDir + System.currentTimeMillis() + url.substring(url.indexOf("."), url.length());
	                                    FileCopier.ensureDir(ProfileOptions.messageFileDir);
	                                    File file = new File(path);
	                                    FileOutputStream fos = new FileOutputStream(file);
	                                    fos.write(datas);
	                                    fos.close();
	                                    // The saved path goes into the cache and onto the record,
	                                    // so later taps take the local-file branch.
	                                    application.getCacheManager().updateLocalFile(message.getKey(),true,path);
	                                    message.setLabel(path);
	                                    playVoice(viewHolder, message.getLabel(), isMine, position, message.getVisible().shortValue());
							} else {
								AlertDialogs.make(activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
								e.printStackTrace();
							}
						    }
						}
					});
				}else if(!new File(message.getLabel()).exists()){
					AlertDialogs.make(activity, activity.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
				}else{
				playVoice(viewHolder, message.getLabel(), isMine, position, message.getVisible().shortValue());
				}
			}

		});
	}

	/**
	 * Loads the content image from resolveUri with true as the last argument, showing a
	 * placeholder while loading and a broken-image drawable on error.
	 */
	public void bindImage(WideRecord message, ViewHolder viewHolder, boolean flash)
	{
		Uri uri = ChatMessageConverter.resolveUri(activity, message, true);
        Picasso.with(activity).load(uri).placeholder(R.drawable.chat_img_loading).error(R.drawable.chat_img_broke).into(viewHolder.contentImage);
	}

	/**
	 * Works as a toggle. If any clip is playing, this call stops and releases the player and
	 * restores the play icon on this row, without starting the new clip. Otherwise it starts the
	 * countdown once, shows the stop icon, saves the clip for replayHandler, and plays path after
	 * a synchronous prepare(). time is the duration in seconds used by the countdown.
	 */
	public void playVoice(ViewHolder viewHolder, String path, final boolean isMine, final int position, final int time)
	{

		try
		{
			final ImageView img = viewHolder.soundIcon;
            playingPosition = position;
			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				activity.unregisterSensor();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				playbackActive = false;
                if(isMine){
                    Log.i("tag", "877......onCompletion..." + isMine);
                    Picasso.with(activity).load(R.drawable.message_talkbox_mine_voice_play_a).into(img);
                }else{
                    Picasso.with(activity).load(R.drawable.message_talkbox_other_voice_play_a).into(img);
                }
			}
			else
			{
				// playbackActive keeps a second countdown chain from starting during the same
				// playback.
				if (!playbackActive)
				{
					playbackActive = true;
					animateVoice(position, time, isMine);
				}
				
				if (isMine)
				{
					Picasso.with(activity).load(R.drawable.message_talkbox_mine_voice_stop_a).into(img);
				}
				else
				{
					Picasso.with(activity).load(R.drawable.message_talkbox_other_voice_stop_a).into(img);
				}
				
				// An earlier stop or completion leaves the field null, so a new player is made
				// here.
				if (this.mediaPlayer == null)
				{
					this.mediaPlayer = new MediaPlayer();
				}
                playingPath = path;
                playingIsMine = isMine;
                playingIcon = img;
                // The activity's sensor stays registered for the length of playback and is
                // unregistered on stop and on completion.
                activity.registerSensor();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				// On completion the player is released, the row's icon is restored, and
				// playNextVoice looks for the following unheard clip.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						activity.unregisterSensor();
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						playbackActive = false;
						
						if (isMine)
						{
							Log.i("tag", "877......onCompletion..." + isMine);
							Picasso.with(activity).load(R.drawable.message_talkbox_mine_voice_play_a).into(img);
						}
						else
						{
							Picasso.with(activity).load(R.drawable.message_talkbox_other_voice_play_a).into(img);
						}
						
						playNextVoice(position);
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Scans forward from the finished position for the first incoming sound record not yet heard
	 * (stage null or not 1), and stops at that one whether or not it can be played. It plays only
	 * when its row is on screen and its local file exists. Playing marks it heard in memory and in
	 * the cache, so the chain moves through consecutive unheard clips.
	 */
	private void playNextVoice(int postion)
	{
		// 播放下一条语音
		for (int i = postion + 1; i < messages.size(); i++)
		{
			WideRecord nextPlayMessage = messages.get(i);
			//如果是对方的声音并且未播放
			if (nextPlayMessage.getState().shortValue() == 0 && "sound".equalsIgnoreCase(nextPlayMessage.getCode())
					&& (nextPlayMessage.getStage()==null || (nextPlayMessage.getStage()!=null && nextPlayMessage.getStage().shortValue()!=(short)1)))
			{
				Log.i("tag", "i:" + i);
				
				int visiblePosition = listView.getFirstVisiblePosition();
				Log.i("tag", "playsound...visiblePosition:" + visiblePosition);
				if (i >= visiblePosition)
				{
					View view = listView.getChildAt(i - visiblePosition + listView.getHeaderViewsCount());
					if (view == null)
					{
						Log.i("tag", "view==null..............");
					}
					else
					{
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						final TextView timeView = viewHolder.soundTime;
						messages.get(i).setStage((short)1);
						application.getCacheManager().markSoundRead(messages.get(i).getKey().longValue());
						timeView.setTextColor(activity.getResources().getColor(R.color.chat_text_color_soundtime_isother));
						
						// A clip with no local path is marked heard but not played, since
						// downloading happens only from a tap in bindSound.
						if (!StringUtils.isEmpty(messages.get(i).getLabel()))
						{
	                          if(!new File(messages.get(i).getLabel()).exists()){
	                              AlertDialogs.make(activity, activity.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
	                            }
	                            else
	                            {
							this.playVoice(viewHolder, messages.get(i).getLabel(), false, i, (messages.get(i)).getVisible().shortValue());
	                            }
						}
					}
				}

				break;
			}
		}

	}

	/**
	 * Stops and releases the player only if it is playing, leaving icons and the countdown as they
	 * are.
	 */
	public void stopVoice()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			activity.unregisterSensor();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Replaces the first character of text with the drawable at its intrinsic size, aligned to the
	 * baseline. text must have at least one character, or setSpan throws.
	 */
	protected void setIconText(String text, int drawable, TextView textview)
	{

		SpannableString string = new SpannableString(text);
		Drawable image = activity.getResources().getDrawable(drawable);
		image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
		string.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textview.setText(string);

	}

	/**
	 * Returns true only when both url and host are non-empty and BrowserLauncher.open reports
	 * success; callers fall back to their own tap action on false.
	 */
	private boolean openLocation(WideRecord message){
	    if(!StringUtils.isEmpty(message.getUrl())&&!StringUtils.isEmpty(message.getHost())){
	        return BrowserLauncher.open(application,activity, message.getUrl(), message.getHost());
	    }
	    return false;
	}
	
	// 正在播放时从头重新播放当前语音
	public Handler replayHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
            // Any message restarts the current clip from the start, but only while playingPath,
            // playingIcon and a playing player are all present. It stops, waits one second on the
            // handler's thread, reloads playingPath, and sets a completion listener that uses the
            // saved fields as playVoice's does. The countdown is not restarted.
            if((playingPath != null) && (playingIcon != null) && mediaPlayer != null && mediaPlayer.isPlaying())
            {
		        try
				{
					mediaPlayer.stop();
					Thread.sleep(1000);
					mediaPlayer.reset();
					mediaPlayer.setDataSource(playingPath);
					mediaPlayer.prepare();
					mediaPlayer.start();

					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							activity.unregisterSensor();
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							playbackActive = false;
							
                            if(playingIsMine){
                                Picasso.with(activity).load(R.drawable.message_talkbox_mine_voice_play_a).into(playingIcon);
                            }else{
                                Picasso.with(activity).load(R.drawable.message_talkbox_other_voice_play_a).into(playingIcon);
                            }
							playNextVoice(playingPosition);
						}
					});
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (SecurityException e)
				{
					e.printStackTrace();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	};
    /**
     * True from the start of playback in playVoice until stop or completion; animateVoice reads it
     * to choose between counting down and showing the full duration.
     */
    private boolean playbackActive = false;

	/**
	 * Widget cache stored as each row's tag. Each layout fills only the fields it has, so fields
	 * not set for a type stay null and that type's bind code must not use them.
	 */
	private class ViewHolder
	{
		private RelativeLayout soundLayout;
		public TextView        sendTime;

		public TextView        notSentIcon;

		public ImageView       avatar;

		public TextView        warningLabel;

		public TextView        contentText;

		public ImageView       contentImage;

		public TextView        extraLabel;

		public ImageView       extraImage;

		public ImageView       flashImage;

		public TextView        flashTime;

		public TextView        actionButton;

		public TextView        tipsLabel;

		public TextView        soundTime;

		private ImageView      soundIcon;

		public TextView        goldTips;

		public TextView		   giftFromTips;             // 礼物来源

		public TextView        sayHiTips;
		
		// “礼物接收”布局
		public LinearLayout    giftLayout;
		// 接收礼物按钮
		public TextView        acceptButton;
		// 拒绝礼物按钮
		public TextView        denyButton;
		// 谁的礼物?文本
		public TextView        someoneGiftText;
		// 接受/拒绝文本
		public TextView        acceptOrNotText;
	}
	
	/**
	 * Pairs a row view with its holder, through plain getters and setters.
	 */
	class ViewAndHolder
	{
	    
	    View view;
	    
	    ViewHolder holder;

        public View getItemView()
        {
            return view;
        }

        public void setView(View view)
        {
            this.view = view;
        }

        public ViewHolder getHolder()
        {
            return holder;
        }

        public void setHolder(ViewHolder holder)
        {
            this.holder = holder;
        }
	    
	}
	
	/**
	 * Shared tap handler for gold tips: opens the treasure page with page 0.
	 */
	View.OnClickListener treasureClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v)
        {
            IntentHelper.startActivityWithExtra(activity, MeTreasureFragmentActivity_.class,"page",0);
        }
	    
	};
}
