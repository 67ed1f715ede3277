/*
 * Shows notify-type messages from the app's local cache in a pull-to-refresh list, one page at a
 * time. Each load runs LoadTask, which asks the cache manager for pageSize records at the current
 * cursor. On the first load it also merges in the latest notify message. applyResult then sets
 * hasMore, lowers cursor to the smallest key seen, and creates or extends the adapter.
 * Pull-to-refresh clears adapter, cursor and isFirstLoad so the list is rebuilt from the top, and
 * reaching the last row loads the next page while hasMore is set.
 */
package com.prinovik.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.MessageNotifyAdapter;
import com.prinovik.android.utils.AppUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_notify_fragment)
public class MessageNotifyComment extends MessageBaseFragment {
    private static final String TAG = MessageChatFragment.class.getSimpleName();
    @ViewById
    PullToRefreshListView notifyListView;
    @ViewById
    ProgressBar progressBar;
    @App
    MyApplication app;
    private MessageNotifyAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cleared in doInBackground, on the background thread, and set again by pull-to-refresh, so
     * the latest message is merged only into a first page.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_notify_fragment, container,
                false);
        // rootView is what this method returns, so this is the same R.id.listview view that
        // notifyListView is later bound to.
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        
        return rootView;
    }

    /**
     * androidannotations框架， 该方法有framework调用 注解AfterViews import
     * org.androidannotations.annotations.AfterViews; 表明， onCreateView方法之后，如果需要
     * 则调用方法
     */
    @AfterViews
    void init() {
        // Sets the inherited type marker; the empty labels below leave the pull indicator without
        // text.
        notifyType = "notify";
        notifyListView.getLoadingLayoutProxy().setRefreshingLabel("");
        notifyListView.getLoadingLayoutProxy().setPullLabel("");
        notifyListView.getLoadingLayoutProxy().setReleaseLabel("");
        startLoad();
        bindListeners();
        
    }

    public void refresh() {
        Log.e(TAG, "refresh()");
        // notifyListView stays null until onViewChanged binds it, so an early call does nothing.
        if (notifyListView != null)
            notifyListView.setRefreshing();
    }
    private void bindListeners()
    {
        notifyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A null adapter makes applyResult replace the list instead of appending, and the
                // cursor reset restarts paging from the first page.
                adapter = null;
                cursor = Long.MAX_VALUE;
                isFirstLoad = true;
                startLoad();
            }
        });

        notifyListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // hasMore is dropped before loading so repeated last-row callbacks start only one
                // load; applyResult sets it again from the page size.
                if (hasMore) {
                    hasMore = false;
                    startLoad();
                }
            }
        });
        notifyListView.setOnRefreshDownListener(new PullToRefreshBase.OnRefreshDownListener<ListView>() {

            @Override
            public void onPullDownStarted() {
                MessageNotifyComment.this.onPullDownStarted();
            }

            @Override
            public void onPullDownFinished() {
                MessageNotifyComment.this.onPullDownFinished();
            }
        });
    }

    public void startLoad() {
        new LoadTask().execute();
    }

    long cursor = Long.MAX_VALUE;
    int pageSize = 20;

    /**
     * Returns the smaller of minId and the least key in list; e.g. keys 50, 42, 47 with minId
     * Long.MAX_VALUE give 42, and an empty list returns minId unchanged.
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
            List<WideRecord> list = app.getCacheManager().queryNotifyMessages(cursor, pageSize);
            if (isFirstLoad) {
                isFirstLoad = false;
                // Only for the first page is the latest notify message fetched and merged by
                // AppUtils.mergeMessage; a null result leaves the queried list as it is.
                WideRecord oldLast = app.getCacheManager().queryLatestNotifyMessage();
                if (oldLast != null) {
                    list = AppUtils.mergeMessage(list, oldLast);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<WideRecord> result) {
            applyResult(result);
        }

        protected void applyResult(List<WideRecord> messages) {
            notifyListView.onRefreshComplete();
            // A full page suggests more rows: 20 records with pageSize 20 set hasMore, while 13
            // records clear it.
            if (messages != null && messages.size() >= pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            cursor = findMinId(messages, cursor);
            // adapter is null on the first load and after a pull-to-refresh, so the list is
            // replaced; otherwise the page is appended.
            if (adapter == null) {
                adapter = new MessageNotifyAdapter(getActivity(), messages);
                notifyListView.setAdapter(adapter);
            } else {
                adapter.addMessages(messages);
            }
        }
    }

    public void addItem(WideRecord msgBody)
    {
        if (adapter != null) {
            // Before the first load completes there is no adapter, and the record is not shown.
            adapter.addOrUpdateMessage(msgBody, Short.valueOf((short) 0), (short) 0);
        }

    }


    @Override
    protected void deleteItem(int position) {
        if (adapter != null) {
            // The key is read before removeAt so the cache entry and the removed row are the same
            // message; it is narrowed to int for deleteMessage.
            app.getCacheManager().deleteMessage(adapter.getMessage(position).getKey().intValue());
            adapter.removeAt(position);
        }
    }

    @Override
    public void clearItems() {
        // Marks every row read without removing any; does nothing before the first load.
        if (adapter != null)
            adapter.markAllRead();

    }

}
