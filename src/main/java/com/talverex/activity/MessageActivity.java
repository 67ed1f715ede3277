package com.talverex.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.talverex.dao.gen.ChatUser;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.fragment.FragmentListener;
import com.prinovik.activity.fragment.FragmentViewPagerAdapter;
import com.prinovik.activity.fragment.MessageChatFragment_;
import com.prinovik.activity.fragment.MessageCommentFragment_;
import com.prinovik.activity.fragment.MessageNotifyComment_;
import com.prinovik.activity.view.PagerTabTopChatMessage;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.api.request.ApiClient;
import com.prinovik.chat.MessageType;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.message_activity)
public class MessageActivity extends FragmentActivity implements FragmentListener {

    @App
    MyApplication app;
    ApiClient api;

    @ViewById
    ViewPager viewPager;

    @ViewById
    PagerTabTopChatMessage pagerTabs;

    private static final String TAG = MessageActivity.class.getSimpleName();

    private MessageNotifyComment_ notifyFragment;
    private MessageCommentFragment_ commentFragment;
    private MessageChatFragment_ chatFragment;

    private FragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    private final String tabTitles[] = new String[]{"通知", "评论", "私聊"};


    private final int notifyPage = 0;
    private final int commentPage = 1;
    private final int chatPage = 2;

    private long lastSeenId = 0;

    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed before super.onCreate so the activity is on the stack while base setup runs.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy; the flag ensures unregister runs only
        // after a successful registration.
        registerReceivers();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void refresh() {
        Log.e(TAG, "refresh()");
        if (viewPager == null || fragments == null) {
            return;
        }
        // Nothing is refreshed before the pager has children and the fragment list is filled.
        if (viewPager.getChildCount() <= 0 || fragments.size() <= 0) {
            return;
        }
        final int index = viewPager.getCurrentItem();
        switch (index) {
            // Only the chat page reacts; on the other pages this does nothing.
            case chatPage:
                chatFragment.refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(messageReceiver);
        }
    }


    public void registerReceivers() {
        Log.e(TAG, "registerReceiver()");
        IntentFilter filter = new IntentFilter(MessageActivity.class.getName());
        IntentFilter _filter = new IntentFilter(MessageActivity.class.getName() + "chatmessagenotify");

        registerAppReceiver(messageReceiver, filter);
        registerAppReceiver(messageReceiver, _filter);
        receiverRegistered = true;
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // NOT_EXPORTED keeps it to broadcasts from this app, as the signature permission does below 33.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, MyApplication.RECEIVER_PERMISSION, null);
        }
    }

    @AfterViews
    void setupPager() {
        // The list is always new here, so the isEmpty check is always true and the three fragments
        // are recreated on every call.
        fragments = new ArrayList<Fragment>();
        if (fragments.isEmpty()) {
            notifyFragment = new MessageNotifyComment_();
            commentFragment = new MessageCommentFragment_();
            chatFragment = new MessageChatFragment_();
            fragments.add(notifyFragment);
            fragments.add(commentFragment);
            fragments.add(chatFragment);
        }
        pagerAdapter = new FragmentViewPagerAdapter(this.getFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);

        pagerTabs.setViewPager(viewPager);

        pagerTabs.setOnExtraPageChangeListener(new PagerTabTopChatMessage.OnExtraPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e("tag", "onPageSelected...");
                // Forces the selected fragment through onPause then onResume, but resumes only
                // when it is attached, so the page reloads on every tab switch.
                fragments.get(position).onPause();
                if (fragments.get(position).isAdded()) {
                    fragments.get(position).onResume();
                }
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        updateRedPoints();
    }


    public void setNotifyRedPoint(boolean red) {
        pagerTabs.setNotifyRedPointView(red);
    }

    public void setChatUnread(int num) {
        if (num > 0) {
            pagerTabs.setChatUnreadText("" + num, true);
        } else {
            pagerTabs.setChatUnreadText("", false);
        }
    }

    public void setCommentUnread(int num) {
        if (num > 0) {
            pagerTabs.setCommentUnreadText("" + num, true);
        } else {
            pagerTabs.setCommentUnreadText("", false);
        }
    }

    private int getChatRedPoint() {
        return pagerTabs.getChatRedPointViewNumber();
    }

    private int getCommentRedPoint() {
        return pagerTabs.getCommentRedPointViewNumber();
    }


    /**
     * Chat-notify actions are handled inside try and return early; any exception there is
     * swallowed, and control then falls through to the xmpp_state switch.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ((MessageActivity.class.getName() + "chatmessagenotify").equals(intent.getAction())) {
                    if (chatFragment == null) {
                        return;
                    }
                    String act = intent.getStringExtra("action");
                    if (StringUtils.isNotEmpty(act)) {
                        if (act.equals("redpointGone")) {
                            String _id = intent.getStringExtra("chatuid");
                            if (StringUtils.isNotEmpty(_id)) {
                                // A non-numeric chatuid throws NumberFormatException, which the
                                // empty catch swallows.
                                chatFragment.removeItemById(Long.parseLong(_id));
                            }
                            return;
                        } else if (act.equals("refresh")) {
                            chatFragment.refreshList();
                            return;
                        }
                    }
                    return;
                }
            } catch (Exception e) {
            }

            Log.e(TAG, "xmpp_state:" + intent.getIntExtra("xmpp_state", -1));
            switch (intent.getIntExtra("xmpp_state", -1)) {
                case 2:
                    WideRecord message = (WideRecord) intent.getExtras().getSerializable("xmpp_message");
                    // Messages whose refKey is missing or is not the current user's uid are
                    // ignored.
                    if (message.getRefKey() == null || message.getRefKey().longValue() != app.getCurrentUser().getUid()) {
                        return;
                    }

                    String code = message.getCode();
                    // A code may match several types; each matching fragment receives the message.
                    if (MessageType.isNotifyType(code)) {
                        if (notifyFragment != null) {
                            notifyFragment.addItem(message);
                            setNotifyRedPoint(true);
                        }
                    }
                    if (MessageType.isDynamicCommentType(code)) {
                        if (commentFragment != null) {
                            commentFragment.addItem(message);
                            updateRedPoints();
                        }
                    }
                    if (MessageType.isChatType(code)) {
                        if (chatFragment != null) {
                            ChatUser chatUser = AppHelper.getInstance().copyToEntity(message);
                            chatFragment.markTop(chatUser);
                            updateRedPoints();
                        }
                    }
                    break;
                case 3:
                    updateRedPoints();
                    break;
                case 4:
                    WideRecord m = (WideRecord)intent.getExtras().getSerializable("message");
                    if (chatFragment != null) {
                        ChatUser c = AppHelper.getInstance().copyToEntity(m);
                        chatFragment.unmarkTop(c);
                        app.getUploadManager().saveMessage(m);
                    }
                    break;
                case 20:
                    long uid = intent.getLongExtra("otherUid", 0L);
                    // Unlike the other branches, chatFragment is not null-checked here.
                    chatFragment.updateItemById(uid);
                    break;
                default:
                    break;
            }
            intent.getIntExtra("state", -1);
        }
    };

    /**
     * Pulls counts from the cache manager so badges match the stored state, not only the messages
     * seen by this receiver.
     */
    void updateRedPoints() {
        boolean hasNotify = app.getCacheManager().hasNotify();
        int commentUnReadCount = app.getCacheManager().getCommentUnreadCount();
        int chatUnreadCount = app.getCacheManager().getChatUnreadCount();
        Log.e(TAG, "hasNotify,commentUnReadCount,chatUnreadCount--->" + hasNotify + "," + commentUnReadCount + "," + chatUnreadCount);
        setNotifyRedPoint(hasNotify);
        setCommentUnread(commentUnReadCount);
        setChatUnread(chatUnreadCount);
    }


    @Override
    public void onStateChanged(boolean state, int count) {
    }

    private void markAsRead(String who) {
        if (StringUtils.isEmpty(who)) {
            return;
        } else if ("notify".equals(who)) { //通知
            app.getCacheManager().clearNotify();
            notifyFragment.clearItems();
            setNotifyRedPoint(false);
            // Notifications send 0 as the read count; chat and comment send the unread count taken
            // before clearing.
            sendReadBroadcast(0);
            AlertDialogs.create(MessageActivity.this, "通知消息设置为已读", 0).show();
        } else if ("message".equals(who)) { //私信
            // The count is read before clearChat, so the broadcast carries how many messages were
            // just marked read.
            int readed = app.getCacheManager().getChatUnread();
            app.getCacheManager().clearChat();
            chatFragment.clearItems();
            setChatUnread(0);
            sendReadBroadcast(readed);
            AlertDialogs.create(MessageActivity.this, "聊天消息设置为已读", 0).show();
        } else if ("comment".equals(who)) {
            int readed = app.getCacheManager().getCommentUnread();
            app.getCacheManager().clearComment();
            commentFragment.clearItems();
            setCommentUnread(0);
            sendReadBroadcast(readed);
            AlertDialogs.create(MessageActivity.this, "评论消息设置为已读", 0).show();
        }
    }

    @Override
    public void onItemSelected(String data) {
        markAsRead(data);
    }


    /**
     * Tells the main screen with xmpp_state 3 and the number of messages now read.
     */
    private void sendReadBroadcast(int readed) {
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 3);
        intent.putExtra("readed", readed);
        sendBroadcast(intent);
    }
}
