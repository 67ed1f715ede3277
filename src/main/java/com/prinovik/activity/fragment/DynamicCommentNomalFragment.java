/*
 * Follows the same flow as the gift list but sets an empty comment type. onCreateView inflates the
 * shared layout and binds the pull-to-refresh list into the base class field, then initCommentType
 * sets the type and calls loadData.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;

/**
 * 动态的消息中的评论列表
 * 
 */
public class DynamicCommentNomalFragment extends BaseDynamicCommentFragment {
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
		commentType="";
		this.loadData();
	}
}
