/*
 * Shows the comment tab, paged by record key. cursor holds the smallest key loaded so far,
 * starting at Long.MAX_VALUE, and each LoadTask asks the cache manager's loadHistoryPage for up to
 * pageSize records at that cursor. A pull refresh drops the adapter and resets the cursor so the
 * next result rebuilds the list; reaching the last row appends the next page while hasMore is set.
 * Opening a comment marks its post's pushes read, broadcasts how many were marked to MainActivity
 * and opens the post.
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
import com.talverex.activity.DynamicDetailActivity_;
import com.talverex.activity.MainActivity;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.MessageCommentAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;

/**
 * The comment tab of the message screen: comments on the user's posts from the local store,
 * newest first and paged. A row opens the post and marks its comments read.
 */
@EFragment(R.layout.message_notify_fragment)
public class MessageCommentFragment extends MessageBaseFragment {
    private static final String TAG = MessageCommentFragment.class.getSimpleName();
    @ViewById
    PullToRefreshListView commentListView;
    @App
    MyApplication app;
    private MessageCommentAdapter adapter;

    /**
     * Long.MAX_VALUE means nothing is loaded yet; after a load it is the smallest key seen, so a
     * page with keys 57 down to 38 leaves 38.
     */
    long cursor = Long.MAX_VALUE;
    /**
     * A page returning at least this many records sets hasMore.
     */
    int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_notify_fragment, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        return rootView;
    }

    @AfterViews
    void init() {
        notifyType = "comment";
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the adapter makes onPostExecute build a fresh one instead of appending,
                // so refreshed rows are not added twice.
                adapter = null;
                cursor = Long.MAX_VALUE;
                startLoad();
            }
        });
        commentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (hasMore) {
                    // Cleared before loading, so repeated last-item events cannot start
                    // overlapping loads before the current one returns.
                    hasMore = false;
                    startLoad();
                }
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (adapter == null || index < 0 || index >= adapter.getCount()) {
                    return;
                }
                openComment(index);
            }
        });
        startLoad();
    }

    void openComment(int index) {
        WideRecord comment = adapter.getComment(index);
        // A comment without a post id (seq) does not open.
        if (comment.getSeq() == null) {
            return;
        }
        long did = comment.getSeq().longValue();
        // The unread count is taken before marking, so the broadcast can carry how many pushes
        // became read.
        int readed = app.getCacheManager().countUnreadByDid(did);
        app.getCacheManager().markReadPushByDid(did);
        adapter.markRelatedRead(index);
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 3);
        intent.putExtra("readed", readed);
        getActivity().sendBroadcast(intent);
        // The post id is passed to the detail screen under "isNotifyMessageDid".
        IntentHelper.startActivityWithObject(getActivity(), DynamicDetailActivity_.class, "isNotifyMessageDid", Long.valueOf(did));
    }

    public void refresh() {
        Log.e(TAG, "refresh()");
        // setRefreshing shows the indicator and triggers the refresh listener, which reloads from
        // the first page. The null check covers calls made before the views are bound.
        if (commentListView != null)
            commentListView.setRefreshing();
    }

    public void startLoad() {
        new LoadTask().execute();
    }

    /**
     * Returns the smaller of minId and every record key; an empty list returns minId unchanged,
     * and keys 40 and 35 with minId 50 give 35.
     */
    long findMinId(List<WideRecord> list, long minId) {
        for (WideRecord wideRecord : list) {
            if (wideRecord.getKey() < minId)
                minId = wideRecord.getKey();
        }
        return minId;
    }

    private class LoadTask extends AsyncTask<Void, Void, List<WideRecord>> {
        @Override
        protected List<WideRecord> doInBackground(Void... params) {
            return app.getCacheManager().loadHistoryPage(cursor, pageSize);
        }

        @Override
        protected void onPostExecute(List<WideRecord> comments) {
            commentListView.onRefreshComplete();
            // A full page suggests more may follow: 20 records keep paging, while 19 stop it.
            hasMore = comments.size() >= pageSize;
            // Moves the cursor to the smallest key seen, so the next page continues from there.
            cursor = findMinId(comments, cursor);
            if (adapter == null) {
                adapter = new MessageCommentAdapter(getActivity(), comments);
                commentListView.setAdapter(adapter);
            } else {
                adapter.appendComments(comments);
            }
        }
    }

    /** A new comment arrived: it goes on top, unread. */
    public void addItem(WideRecord msgBody) {
        if (adapter != null) {
            // Inserts the new comment through the adapter with an unread value of 0; nothing
            // happens before the first load.
            adapter.insertComment(msgBody, Short.valueOf((short) 0), (short) 0);
        }
    }

    @Override
    protected void deleteItem(int position) {
        if (adapter != null) {
            // The record's key, cast to int, selects the stored message to delete before the row
            // leaves the adapter.
            app.getCacheManager().deleteMessage(adapter.getComment(position).getKey().intValue());
            adapter.removeComment(position);
        }
    }

    @Override
    public void clearItems() {
        // Does nothing before the first load has created the adapter.
        if (adapter != null)
            adapter.markAllRead();
    }
}
