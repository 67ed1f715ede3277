/*
 * Lists comments with the author's round head image, nickname, time, text and a diamond count.
 * Comments are kept in one list that addComment fills at the front and addComments at the back,
 * both skipping ids already present; getMaxId reports the largest id held.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.TuhaoComment;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class TuhaoCommentAdapter extends BaseAdapter {
	private List<TuhaoComment> comments;
	private Activity app;

	public TuhaoCommentAdapter(Activity app, List<TuhaoComment> comments) {
		// A null list is replaced with a new empty one, so the other methods never see null.
		if (comments == null) {
			this.comments = new ArrayList<TuhaoComment>();
		} else {
			this.comments = comments;
		}
		this.app = app;

	}

	@Override
	public int getCount() {
		return comments.size();
	}

	/**
	 * Returns 0 for an empty list; otherwise it scans every entry for the largest id. Example: ids
	 * 5, 9 and 7 give 9.
	 */
	public long getMaxId() {
		long maxId = 0;
		if (comments.size() != 0) {
			maxId = comments.get(0).getId();
			for (TuhaoComment entity : comments) {
				maxId = entity.getId() > maxId ? entity.getId() : maxId;
			}
		}
		return maxId;
	}

	public void addComment(TuhaoComment comment) {
		// A comment whose id is already listed is ignored and no redraw happens; otherwise it goes
		// to the front.
		for (int i = 0; i < comments.size(); i++) {
			if (comment.getId() == comments.get(i).getId()) {
				return;
			}
		}
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	// appends only comments whose id is not yet in the list
	public void addComments(List<TuhaoComment> msgRiches) {
		boolean isAdd;
		for (TuhaoComment comment : msgRiches) {
			isAdd = true;
			// Each new comment is checked against the list as it grows, so duplicates inside
			// msgRiches itself are added only once; the redraw runs even when nothing was added.
			for (TuhaoComment entity : comments) {
				if (comment.getId() == entity.getId()) {
					isAdd = false;
					break;
				}
			}
			if (isAdd) {
				comments.add(comment);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public TuhaoComment getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TuhaoCommentViewHolder holder;
		TuhaoComment comment = getComment(position);
		if (convertView == null) {
			holder = new TuhaoCommentViewHolder();
			LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tuhao_comment_item_simple, parent, false);

			holder.nickText = (TextView) convertView.findViewById(R.id.tv_tuhao_comment_user_nick);
			holder.diamondText = (TextView) convertView.findViewById(R.id.tv_tuhao_item_comment_have_diamon);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_tuhao_comment_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_tuhao_item_comment_content_txt);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_tuhao_comment_item_headpic);
			convertView.setTag(holder);
		} else {
			holder = (TuhaoCommentViewHolder) convertView.getTag();
		}
		holder.nickText.setText("" + comment.getUser().getNick());
		holder.contentText.setText("" + comment.getContent());
		holder.timeText.setText(AppUtils.formatTime(comment.getCreated(), false));
        com.squareup.picasso.Picasso.with(app).load(ApiUrls.headImageUrl(app,comment.getUser().getHead(),10)).placeholder(R.drawable.default_head_circle)
                .error(R.drawable.default_head_circle).transform( new CircleTransform(app)).into(holder.headImage);


		// Both branches set visibility so a recycled row never keeps a count from another comment;
		// zero or less hides the count.
		if (comment.getCnt() > 0) {
			holder.diamondText.setVisibility(View.VISIBLE);
			holder.diamondText.setText(comment.getCnt() + "");
		} else {
			holder.diamondText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the five child views of one row in its tag, so recycled rows skip the lookups.
	 */
	private static class TuhaoCommentViewHolder {
		TextView nickText;
		TextView diamondText;
		TextView timeText;
		TextView contentText;
		ImageView headImage;

	}

}
