/*
 * Shows a copy of the given chat records, each with its time, its text and a check box. Checked
 * rows are remembered by message key in a set, not by position. A tap on a row toggles its key,
 * and getSelectedReports then walks the records in order and turns each checked one into a
 * HomeReport. appendData adds more records to the copy for paging.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.HomeReport;
import com.prinovik.chat.ChatMessageConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chat messages of the reported user, each with a check box; the checked ones become the report.
 */
public class ChatReportAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<WideRecord> messages;
	/**
	 * Keys of checked messages; keying by getKey keeps the state through row recycling and
	 * appended pages.
	 */
	private final Set<Long> selected = new HashSet<Long>();

	public ChatReportAdapter(Activity activity, List<WideRecord> messages) {
		this.activity = activity;
		// Copied, so later changes to the caller's list do not reach the adapter; new records must
		// go through appendData.
		this.messages = new ArrayList<WideRecord>(messages);
	}

	public void appendData(List<WideRecord> more) {
		messages.addAll(more);
		notifyDataSetChanged();
	}

	/** The checked messages, in list order: id is the message key, content its text. */
	public List<HomeReport> getSelectedReports() {
		List<HomeReport> reports = new ArrayList<HomeReport>();
		for (WideRecord message : messages) {
			// Iterating messages rather than the set keeps list order and ignores keys that match
			// no record.
			if (selected.contains(message.getKey())) {
				HomeReport report = new HomeReport();
				report.setId(message.getKey().intValue());
				report.setContent(ChatMessageConverter.resolveContentText(activity, message));
				reports.add(report);
			}
		}
		return reports;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.chat_report_item, parent, false);
		}
		final WideRecord message = messages.get(position);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_chat_report_item);
		TextView time = (TextView) convertView.findViewById(R.id.tv_chat_report_item_time);
		TextView content = (TextView) convertView.findViewById(R.id.tv_chat_report_item_content);
		time.setText(AppUtils.formatTime(message.getCreatedAt(), true, true));
		content.setText(ChatMessageConverter.resolveContentText(activity, message));
		// Restores the check state of a recycled row from the set rather than from the reused
		// view.
		check.setChecked(selected.contains(message.getKey()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the key was not checked, so this toggles: a present
				// key is removed and an absent one added.
				if (!selected.remove(message.getKey())) {
					selected.add(message.getKey());
				}
				check.setChecked(selected.contains(message.getKey()));
			}
		});
		return convertView;
	}
}
