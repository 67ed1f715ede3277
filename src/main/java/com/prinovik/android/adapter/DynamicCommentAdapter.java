/*
 * Shows the comments of one dynamic inside DynamicDetailActivity. Each row holds the author's
 * head, nick, time, content, an optional flower count, and a container rebuilt with that comment's
 * replies. Every mutator edits the shared comments list in place and then calls
 * notifyDataSetChanged. Tapping a reply or the reply container sends the comment to
 * activity.setReplyTarget. A long press on the current user's own reply opens a delete popup,
 * whose "cid,rid" result feeds removeReply and activity.decrementCommentCount.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talverex.activity.DynamicDetailActivity;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.api.dto.CommentChildReply;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.text.TextViewFixTouchConsume;

public class DynamicCommentAdapter extends BaseAdapter {

	/**
	 * Returned by getItemViewType: a comment with a flower count, a text comment, or one with null
	 * content.
	 */
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_FLOWER_COUNT = 2;
	private static final int TYPE_EMPTY = 3;
	
	private DynamicDetailActivity activity;
	private List<DynamicComment> comments;
	private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
	private MyApplication app;
	

	public DynamicCommentAdapter(DynamicDetailActivity activity, List<DynamicComment> comments) {
		super();
		this.activity = activity;
		this.app = (MyApplication) activity.getApplication();
		this.comments = comments;
	}
	
	/**
	 * New comments are first filtered by id against those already present, so a repeated page adds
	 * nothing. Any exception drops the whole batch, but the list is still refreshed.
	 */
	public void addComments(List<DynamicComment> cmts, long parentId) {
		try {
			List<DynamicComment> addCmts = new ArrayList<DynamicComment>();
			for(DynamicComment cmt: cmts) {
				boolean print = true;
				for(DynamicComment comment: comments) {
					if(cmt.getId() == comment.getId()) {
						print = false;
						break;
					}
				}
				if(print) addCmts.add(cmt);
			}
			
			if(addCmts.size() > 0) {
				if(parentId > 0) {
					// If no comment has parentId, index stays 0 and the batch goes to the top.
					// When several match, the last match wins.
					int index = 0;
					for(int i = 0; i < comments.size(); i++)
						if(parentId == comments.get(i).getId())
							index = i;
					// The batch lands before the parent. For example, ids [5, 9, 12] with parentId
					// 9 give [5, new..., 9, 12].
					comments.addAll(index, addCmts);
				} else {
					comments.addAll(addCmts);
				}
			}
			
		} catch (Exception e) {
		}
		super.notifyDataSetChanged();
	}
	
	public void addComment(DynamicComment cmt) {
		comments.add(cmt);
		super.notifyDataSetChanged();
	}
	
	/**
	 * The target comment must match both the comment's author uid and the reply's cid. Its reply
	 * list is created on first use.
	 */
	public void addReply(DynamicComment comment, CommentChildReply replyCmt) {
		for(int i = 0; i < comments.size(); i++) {
			if(comment.getUid() == comments.get(i).getUid()
					&& comments.get(i).getId() == replyCmt.getCid()) {
				if(comments.get(i).getReply() == null) {
					comments.get(i).setReply(new ArrayList<CommentChildReply>());
				} 
				comments.get(i).getReply().add(replyCmt);
			}
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Returns 0 for an empty list. The seed is the first comment's id whatever its new-added flag;
	 * after that, only comments not flagged as new can raise it. For example, ids [4, 8, 6] with 8
	 * flagged new give 6.
	 */
	public long getLastCommentId() {
		if(comments.size() == 0) return 0;
		long lastId = comments.get(0).getId();
		for(DynamicComment cmt: comments) {
			if(cmt.isNewAddComment()) continue;
			if(cmt.getId() > lastId) {
				lastId = cmt.getId();
			}
		}
		return lastId;
	}
	
	/**
	 * The index of the comment with the same id, or -1 when the list has none.
	 */
	public int indexOfComment(DynamicComment comment) {
		Iterator<DynamicComment> iterator = comments.iterator();
		int pos = 0;
		while (iterator.hasNext()) {
			if (iterator.next().getId() == comment.getId()) {
				return pos;
			}
			pos++;
		}
		return -1;
	}

	public boolean canReplyTo(DynamicInfo dyn, DynamicComment comment) {
		/**
		 * 1.不让用户回复自己的动态
		 * 2.评论已有回复时，评论者本人不能再回复
		 */
		if(dyn.getUid() == app.getCurrentUser().getUid()) return false;
		if(comment.getReply() != null && comment.getReply().size() > 0) {
			if(app.getCurrentUser().getUid() == comment.getUid()) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * A comment with a null reply list throws, and the catch skips the refresh. Only the first
	 * reply with the id is removed from each matching comment.
	 */
	public void removeReply(long cmtId, long replyId) {
		try {
			for (int i = 0; i < comments.size(); i++) {
				if (cmtId == comments.get(i).getId()) {
					for(int j=0; j< comments.get(i).getReply().size(); j++){
						if( replyId == ((CommentChildReply) comments.get(i).getReply().get(j)).getId()){
							comments.get(i).getReply().remove(j);
							break;
						}
					}
				}
			}
			super.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes only the first comment with the id; the list is refreshed even when none matched.
	 */
	public void removeComment(long cmtId) {
		for (int i = 0; i < comments.size(); i++) {
			if (cmtId == comments.get(i).getId()) {
				comments.remove(i);
				break;
			}
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * The comment is inserted at 0 once for each row whose did equals its id.
	 */
	public void addCommentToTop(DynamicComment comment) {
		for(int i = 0; i < comments.size(); i++) {
			if(comment.getId() == comments.get(i).getDid()) {
				comments.add(0, comment);
				// After an insert at 0, the matched row has moved to i + 1; this step and the
				// loop's own increment skip past it. For example, [A] becomes [c, A] and the loop
				// ends at i = 2.
				i++;
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * A flower count wins over content: cnt 3 with null content still gives TYPE_FLOWER_COUNT.
	 */
	@Override
	public int getItemViewType(int position) {
		DynamicComment cmt = comments.get(position);
		return cmt.getCnt() > 0 ? TYPE_FLOWER_COUNT : cmt.getContent() == null 
									? TYPE_EMPTY : TYPE_TEXT;
	}

	@Override
	public int getViewTypeCount() {
		if(viewTypes.size() == 0) {
			return 1;
		} else {
			return viewTypes.size() + 1; 
		}
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public DynamicComment getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicComment comment = getComment(position);
		CommentViewHolder holder = null;
		// Every row uses the same layout, so any recycled view carries a CommentViewHolder in its
		// tag.
		if (convertView == null) {
			holder = new CommentViewHolder();
			LayoutInflater  inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dynamic_detail_comment_item,parent,false);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_dynamic_item_comment_item_headpic);
			holder.nick = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_dynamic_item_comment_user_nick);
			holder.time = (TextView) convertView.findViewById(R.id.tv_dynamic_item_comment_time);
			holder.repliesContainer = (LinearLayout) convertView.findViewById(R.id.linear_dynamic_item_comment_item_replay_content);
			holder.content = (TextView) convertView.findViewById(R.id.tv_dynamic_item_item_comment_content_txt);
			holder.flowerCount = (TextView)convertView.findViewById(R.id.tv_dynamic_item_item_comment_have_diamon);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		holder.nick.setText(comment.getUser().getNick()+"");
		holder.content.setText(ExpressionHelper.formatContent(activity, comment.getContent()));
		holder.time.setText(AppUtils.formatTime(comment.getCreated(), false));
		com.squareup.picasso.Picasso.with(activity)
		.load(ApiUrls.headImageUrl(activity, comment.getUser().getHead(), 10))
		.placeholder(R.drawable.default_head_circle)
		.error(R.drawable.default_head_circle)
		.transform(new CircleTransform(activity))
		.into(holder.head);
		
		if(comment.getCnt() > 0) {
			holder.flowerCount.setVisibility(View.VISIBLE);
			holder.flowerCount.setText(comment.getCnt()+"");
		} else {
			holder.flowerCount.setVisibility(View.GONE);
		}
		// A fresh listener is set on each bind, so a recycled row opens the profile of the comment
		// it now shows.
		holder.head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", comment.getUser());
			}
		});
		bindReplies(holder, comment);
		return convertView;
	}

	private void bindReplies(CommentViewHolder holder, final DynamicComment comment) {
		// The container is emptied on every bind because rows are recycled. Without this, replies
		// from the comment the view showed before would stay in it.
		holder.repliesContainer.setVisibility(View.GONE);
		holder.repliesContainer.removeAllViews();
		if(comment.getReply() != null && comment.getReply().size() >= 1) {
			final LayoutInflater  inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A top view is added once before the replies, and only when at least one reply
			// exists.
			View replyTopView = inflater.inflate(R.layout.dynamic_detail_comment_item_replay_topview,null);
			holder.repliesContainer.addView(replyTopView);
			for(int i = 0; i < comment.getReply().size(); i++) {
				final CommentChildReply reply = (CommentChildReply) comment.getReply().get(i);
				final View replyView = inflater.inflate(R.layout.dynamic_detail_comment_item_replay_item, null);
				TextView nick = (TextView) replyView.findViewById(R.id.tv_dynamic_detail_replay_item_nick);
				TextView content = (TextView)replyView.findViewById(R.id.tv_dynamic_detail_replay_item_content);
				TextView time = (TextView)replyView.findViewById(R.id.tv_dynamic_detail_replay_item_time);
				nick.setText(replyLabel(comment,reply));
				content.setText(ExpressionHelper.formatContent(activity,reply.getContent()));
				time.setText(AppUtils.formatTime(reply.getCreated(), false));
				holder.repliesContainer.addView(replyView);
				replyView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						activity.setReplyTarget(comment);
					}
				});
				// Only the reply's author gets the delete popup. Returning true consumes the long
				// press either way.
				replyView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						if(reply.getUid() == app.getCurrentUser().getUid()) {
							AppHelper.getInstance().showDeletePopup(comment.getId(), activity, replyView, true, reply.getId(), new ItemActionCallback() {
								@Override
								public void onResult(Object arg0) {
									if(arg0 != null) {
										try {
											// The popup reports the comment id and reply id as one
											// comma-separated string. A parse failure leaves the
											// list unchanged.
											String[] string = ((String)arg0).split(",");
											long cid = Long.parseLong(string[0]);
											long rid = Long.parseLong(string[1]);
											removeReply(cid, rid);
											activity.decrementCommentCount();
										} catch (Exception e) {
										}
									}
								}
							});
						}
						return true;
					}
				});
			}
			holder.repliesContainer.setVisibility(View.VISIBLE);
			// Tapping the area around the replies targets the same comment as tapping a single
			// reply.
			holder.repliesContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					activity.setReplyTarget(comment);
				}
			});
		} else {
			holder.repliesContainer.setVisibility(View.GONE);
		}
	}

	private String replyLabel(DynamicComment comment, CommentChildReply reply) {
		try {
			// The current user's replies get a fixed self label. Others get the author's
			// gender-based label plus a colon, and any exception yields an empty label.
			return app.getCurrentUser().getUid() == reply.getUid() ? "我:" : reply.getUser().getGenderTaStr() + ":"; 
		} catch (Exception e) {
		}
		return "";
	}
	
	private static class CommentViewHolder {
		private ImageView head;
		private View divider;
		private TextViewFixTouchConsume nick;
		private TextView time;
		private TextView content;
		private LinearLayout repliesContainer;
		private TextView flowerCount;
	}
}
