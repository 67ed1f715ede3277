/*
 * Lists DynamicInfo posts, each row showing the post picture, a video marker for video posts, the
 * poster's circular avatar and the post text. Universal Image Loader loads the picture with
 * displayOptions, and Picasso loads the avatar. Tapping the picture or the video marker opens
 * DynamicDetailActivity_ with the post's did, but only when that did is positive. The adapter
 * holds the constructor's list and changes it in place through addItems, removeItem and
 * addComment, each of which notifies the view.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.DynamicDetailActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

import org.ellaria.app.helper.IntentHelper;

public class DynamicListAdapter extends BaseAdapter {
	private static final String TAG = DynamicListAdapter.class.getSimpleName();
	private Activity activity;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private List<DynamicInfo> items;
	private MyApplication app;
	private ApiClient apiService = new ApiClient();
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private int viewerMode;
	private boolean hasMore;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public DynamicListAdapter(Activity activity, List<DynamicInfo> items) {
		this.activity = activity;
		this.items = items;
		app = (MyApplication) activity.getApplication();
		
		// resetViewBeforeLoading clears a recycled row's picture while the new one loads. Images
		// are cached in memory and on disk, decoded with an integer sample size to fit the view,
		// and kept as RGB_565, which uses two bytes per pixel instead of four.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).build();
	}

	/**
	 * For a user's own posts (viewerMode 3) or another user's (1), as DynamicViewActivity shows
	 * them.
	 */
	public DynamicListAdapter(Activity activity, List<DynamicInfo> items, int viewerMode) {
		this(activity, items);
		this.viewerMode = viewerMode;
	}

	public List<DynamicInfo> getItems() {
		return items;
	}

	public void appendItems(List<DynamicInfo> items) {
		addItems(items);
	}

	/** Whether more pages may follow the items shown. */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/** A comment was added to one of the posts: counts it on that post. */
	public void addComment(DynamicComment comment) {
		for (DynamicInfo info : items) {
			// Every post with a matching did is incremented, not just the first. The change is
			// made on the DynamicInfo objects themselves, so anyone else holding them sees the new
			// count.
			if (info.getDid() == comment.getDid()) {
				info.setComments(info.getComments() + 1);
			}
		}
		super.notifyDataSetChanged();
	}

	public void addItems(List<DynamicInfo> items) {
		this.items.addAll(items);
		super.notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Removing an item shifts every later position down by one. Because getItemId returns the
		// position, those items' ids shift too.
		this.items.remove(position);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public DynamicInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DynamicInfo info = getItemAt(position);
		
		DynamicViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.discovery_dynamic_list_item, parent, false);
			holder = new DynamicViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_img);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_item_head);
			holder.wish = (TextView) convertView.findViewById(R.id.tv_wish);
			holder.videoIcon =  (ImageView) convertView.findViewById(R.id.iv_video_icon);
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}
		
		final String picUrl = info.getDyanmicPicPathForDiscovery(activity, true);
		imageLoader.displayImage(picUrl, holder.image, displayOptions);

		// Listeners are set again on every bind because holder views are reused. Each listener
		// captures this row's info, so a recycled row never opens the previous post.
		holder.videoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(info.getDid() > 0){
					IntentHelper.startActivityWithObject(activity,  DynamicDetailActivity_.class, "isNotifyMessageDid", info.getDid());
				}
			}
		});
		
		// The type is compared ignoring case, and a null type counts as not video. Visibility is
		// set in both branches so a recycled row does not keep a stale marker.
		if(info.getType() !=null && info.getType().equalsIgnoreCase("video")){
			holder.videoIcon.setVisibility(View.VISIBLE);
		}else{
			holder.videoIcon.setVisibility(View.GONE);
		}
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(info.getDid() > 0){
				IntentHelper.startActivityWithObject(activity,  DynamicDetailActivity_.class, "isNotifyMessageDid", info.getDid());}
			}
		});
		
		// The avatar is loaded only when the post has a user with a head value. Both the
		// placeholder and the error image are default_head_circle.
		if(info.getUser() != null && info.getUser().getHead() != null){
			com.squareup.picasso.Picasso
			.with(activity)
			.load(ApiUrls.headImageUrl(activity, info.getUser().getHead(), 5))
			.placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(activity)).into(holder.avatar);
		}
		holder.wish.setText(info.getText());
		return convertView;
	}

	class DynamicViewHolder {
		ImageView image;
		ImageView videoIcon;
		ImageView avatar;
		TextView wish;
	}
}
