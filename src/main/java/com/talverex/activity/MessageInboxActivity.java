/*
 * Lists locally stored messages for the box picked by the box extra: -1 for the chat inbox, -2 for
 * the chat outbox, -3 for the flower inbox. initViews sets the title and click listener, then
 * reloadMessages calls loadMessages, which queries app.getMessageManager() with the current user's
 * uid. The first load creates a MessageListAdapter2 whose callback reloads the list, and later
 * loads hand it the new rows. Tapping an item passes the item's key to a box-specific update on
 * the message manager.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.MessageListAdapter2;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.SwipeListView;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.message_inbox)
public class MessageInboxActivity extends BaseActivity {

	@App
	MyApplication app;
	ApiClient api;
	@ViewById
	Button leftButton;
	@ViewById
	Button rightButton;
	@ViewById
	TextView titleView;
	@ViewById
	SwipeListView listView;
	MessageListAdapter2 adapter;
	// -1: chat inbox, -2: chat outbox, -3: flower inbox
	@Extra
	long box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@AfterViews
	void initViews() {

		listView.setOnItemClickListener(itemClickListener);
		// Only the chat inbox sets the right button's text, from the me_setting_t3 string.
		if (box == -1L) {
			titleView.setText(getResources().getString(
					R.string.message_box_inbox));
			rightButton
					.setText(getResources().getString(R.string.me_setting_t3));
		} else if (box == -2L) {
			titleView.setText(getResources().getString(
					R.string.message_box_outbox));
		} else if (box == -3L) {
			titleView.setText(getResources().getString(
					R.string.message_box_flowerbox));
		}
		reloadMessages();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			// The item at pos comes from the adapter and is assumed to be a WideRecord.
			WideRecord entity = (WideRecord) adapter.getItem(pos);
			handleItemAction(entity);
		}
	};

	/**
	 * Sends the item's key to MessageManager: updateChatMessage with 0 for the inbox and 1 for the
	 * outbox, updateFlowerMessage with 1 for flowers. Any other box value does nothing.
	 */
	void handleItemAction(WideRecord entity) {
		if (box == -1L) {
			app.getMessageManager().updateChatMessage(0, entity.getKey());
		} else if (box == -2L) {
			app.getMessageManager().updateChatMessage(1, entity.getKey());
		} else if (box == -3L) {
			app.getMessageManager().updateFlowerMessage(1, entity.getKey());
		}
	}

	void reloadMessages() {
		loadMessages(0);
	}

	void loadMessages(long uid) {
		List<WideRecord> rows = null;
		if (box == -1L) {
			// Inbox and outbox differ only in the last argument (0 versus 1). Flowers use
			// queryFlowerMessages with (uid, 1, 0).
			rows = app.getMessageManager()
					.queryChatMessages(app.getCurrentUser().getUid(), 1, 0);
		} else if (box == -2L) {
			rows = app.getMessageManager().queryChatMessages(app.getCurrentUser().getUid(),
					1, 1);
		} else if (box == -3L) {
			rows = app.getMessageManager().queryFlowerMessages(app.getCurrentUser().getUid(),
					1, 0);
		}
		// The adapter is created only once. A box outside the three values leaves rows null, which
		// goes to the new adapter on the first call and is ignored by later ones.
		if (null == adapter) {
			adapter = new MessageListAdapter2(this, rows,
					listView.getRightViewWidth(), listView, box,
					new ItemActionCallback() {

						@Override
						public void onResult(Object result) {
							// Any action reported by the adapter re-runs the query for the same
							// box, so the list refreshes itself.
							reloadMessages();
						}
					});
			listView.setAdapter(adapter);
		} else {
			if (null != rows) {
				// Later loads reuse the adapter already on listView and only swap in the new rows.
				adapter.replaceMessages(rows);
			}
		}
	}

	@Click
	void goBack() {
		finish();
	}

	@Click
	void openSettings() {
		IntentHelper.start(this, MeSettingNotifyActivity_.class);
	}

	/**
	 * The body is empty and super is not called, so nothing is added to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}
}
