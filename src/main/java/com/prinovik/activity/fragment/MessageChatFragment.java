/*
 * Shows the private-chat tab. A LoadTask reads unread counts and latest messages from the app's
 * cache manager off the main thread and shows them through a MessageListAdapter, which is created
 * once and refilled on later loads. markTop, unmarkTop, removeItemById and updateItemById apply
 * live changes and affect nothing until a load has created the adapter. Deleting a row removes the
 * stored conversation and its notification, then broadcasts the removed unread count to
 * MainActivity. AndroidAnnotations fills chatListView and app and calls init once the views are
 * bound.
 */
package com.prinovik.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.activity.ChatActivity;
import com.talverex.activity.MainActivity;
import com.talverex.dao.gen.ChatUser;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.MessageListAdapter;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.api.dto.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The private-chat tab of the message screen: one row per chat partner with the latest message
 * and the unread count, from the local store. A row opens the chat.
 */
@EFragment(R.layout.message_notify_fragment)
public class MessageChatFragment extends MessageBaseFragment {
    private static final String TAG = MessageChatFragment.class.getSimpleName();
    @ViewById
    PullToRefreshListView chatListView;
    @App
    MyApplication app;
    private MessageListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_notify_fragment, container, false);
        // R.id.listview is also the view that chatListView is bound to, so the base long-press
        // menu and this tab's click and refresh listeners all sit on one list.
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        return rootView;
    }

    @AfterViews
    void init() {
        // Tells the host which kind of message to mark read when "read" is chosen in the
        // long-press menu.
        notifyType = "message";
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted as in the base class; positions outside the adapter,
                // or taps before the first load, are ignored.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (adapter == null || index < 0 || index >= adapter.getCount()) {
                    return;
                }
                openChat(adapter.getMessage(index));
            }
        });
        // The first load starts as soon as the views are bound, without waiting for a pull.
        refreshList();
    }

    void openChat(ChatUser chatUser) {
        User user = new User();
        user.setUid(chatUser.getUid().longValue());
        // A missing gender defaults to 1.
        user.setGender(chatUser.getGender() != null ? chatUser.getGender().intValue() : 1);
        user.setNick(chatUser.getNick());
        user.setHead(chatUser.getHead());
        // The sexlabel and vip values passed to the chat screen come from the ChatUser's path and
        // size fields.
        user.setSexlabel(chatUser.getPath());
        user.setVip(chatUser.getSize());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("user", user);
        getActivity().startActivity(intent);
    }

    /** Reloads the conversations from the local store. */
    public void refreshList() {
        // Logged at error level on every refresh.
        Log.e(TAG, "refreshList()");
        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, List<ChatUser>> {
        @Override
        protected List<ChatUser> doInBackground(Void... params) {
            // Maps each conversation's parent key to its unread count, taken from the record's
            // grade.
            HashMap<Long, Short> unread = new HashMap<Long, Short>();
            for (WideRecord count : app.getCacheManager().loadUnreadCounts()) {
                unread.put(count.getParentKey(), count.getGrade());
            }
            List<ChatUser> users = new ArrayList<ChatUser>();
            for (WideRecord last : app.getCacheManager().loadConversations()) {
                ChatUser user = AppHelper.getInstance().copyToEntity(last);
                // Conversations without an unread record get 0 rather than null, so the adapter
                // always has a count to show.
                Short n = unread.get(last.getParentKey());
                user.setUnread(n != null ? n : Short.valueOf((short) 0));
                users.add(user);
            }
            return users;
        }

        @Override
        protected void onPostExecute(List<ChatUser> users) {
            // Ends the pull indicator even when the load came from init or updateItemById rather
            // than a pull.
            chatListView.onRefreshComplete();
            // The first result creates and sets the adapter; later results replace its content, so
            // the list keeps the same adapter.
            if (adapter == null) {
                adapter = new MessageListAdapter(getActivity(), users);
                chatListView.setAdapter(adapter);
            } else {
                adapter.replaceMessages(users);
            }
        }
    }

    /** A message from this partner arrived: the row goes on top with one more unread. */
    public void markTop(ChatUser chatUser) {
        if (adapter != null) {
            // Merges the partner's row with an added unread value of 1.
            adapter.mergeMessage(chatUser, Short.valueOf((short) 1), (short) 0);
        }
    }

    /** The user sent this partner a message: the row goes on top, its unread count kept. */
    public void unmarkTop(ChatUser chatUser) {
        if (adapter != null) {
            // Merges with an added unread value of 0, so the existing count stays as it is.
            adapter.mergeMessage(chatUser, Short.valueOf((short) 0), (short) 0);
        }
    }

    /** The chat with this partner was read: its red point goes. */
    public void removeItemById(long uid) {
        if (adapter != null) {
            adapter.clearUnreadByUid(uid);
        }
    }

    /** The stored chat with this partner changed (history cleared): the rows are reloaded. */
    public void updateItemById(long uid) {
        refreshList();
    }

    @Override
    protected void deleteItem(int position) {
        if (adapter == null) {
            return;
        }
        ChatUser chatUser = adapter.getMessage(position);
        long uid = chatUser.getUid().longValue();
        // The unread count is read before the row is removed so it can be broadcast; a null count
        // counts as 0.
        int readed = chatUser.getUnread() != null ? chatUser.getUnread().intValue() : 0;
        app.getCacheManager().deleteConversation(app.getCurrentUser().getUid(), uid);
        // The notification id is the partner uid cast to int.
        app.getUploadManager().removeNotification((int) uid);
        adapter.removeMessage(position);
        // The broadcast action is MainActivity's class name, and the extras carry xmpp_state 3
        // with the number of unread messages removed under "readed".
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 3);
        intent.putExtra("readed", readed);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void clearItems() {
        // Does nothing before the first load has created the adapter.
        if (adapter != null)
            adapter.clearAllUnread();
    }
}
