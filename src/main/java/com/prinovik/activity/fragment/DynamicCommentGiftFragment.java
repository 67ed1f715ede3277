/*
 * Comment list fragment for gift entries. onCreateView inflates the shared comment list layout and
 * binds the pull-to-refresh list into the base class field. It then sets the comment type to
 * "gift" and loads data at once, so the list must be bound first.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;

/**
 *动态的消息中的礼物列表
 * 
 */
public class DynamicCommentGiftFragment extends BaseDynamicCommentFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View v=inflater.inflate(R.layout.dynamic_comment_list_message_fragment,container,false);
		listView=(PullToRefreshListView) v.findViewById(R.id.listview_dynamic_comment_list_message);
		this.initCommentType();
		return v;
	}
	@Override
	protected void initCommentType()
	{
		commentType="gift";
		this.loadData();
	}
}
