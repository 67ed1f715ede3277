/*
 * Binds a ranked list of users to rows that show a head image, a name and a location, with badge
 * images on the first three rows. Users are read from the list handed to the constructor, and
 * addUsers and removeUser change that same list before asking the list view to redraw. Each row's
 * views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the findViewById
 * lookups. A user carrying an ad activity is drawn from the ad's image, title and subtitle instead
 * of its own profile.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.BaseFragmentActivity;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

import org.ellaria.view.image.SquareImageview;

public class HotUserAdapter extends BaseAdapter {
	private BaseFragmentActivity activity;
	private List<User> users;
	private ApiClient api;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * Shared Universal Image Loader singleton; the library requires it to be initialised before
	 * displayImage is called.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	private MyApplication app;
	
	public Object getItem(int position) {
		return getUser(position);
	}
	
	public HotUserAdapter(BaseFragmentActivity activity, List<User> users, ApiClient api) {
		this.activity = activity;
		this.users = users;
		this.api = api;
		// The cast requires the activity's Application to be a MyApplication; any other type
		// throws ClassCastException here.
		this.app = (MyApplication) activity.getApplication();
		// Resets the image view before each load so a recycled row does not keep the previous
		// user's picture. Images are cached in memory and on disk, downsampled by whole-number
		// factors and decoded as RGB_565, two bytes per pixel instead of four.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
							.resetViewBeforeLoading(true)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.build();
	}
	
	/**
	 * Appends to the list given to the constructor, so the caller's list grows too; a null
	 * argument throws from addAll.
	 */
	public void addUsers(List<User> users) {
		this.users.addAll(users);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Later users shift down one index, so their rank badges move with their new positions.
	 */
	public void removeUser(int index) {
		this.users.remove(index);
		super.notifyDataSetChanged();
	}
	
	public int getCount() {
		return users.size();
	}

	public User getUser(int index) {
		return users.get(index);
	}

	/**
	 * The id is the row position, so ids are not stable across additions or removals.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final User user = getUser(position);
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.renqi_listview_item_new, parent, false);
			holder = new ViewHolder();
			holder.headImage = (SquareImageview) convertView.findViewById(R.id.iv_renqi_item_user_head1);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_renqi_item_nickname1);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_renqi_listview_item_top_number);
			holder.locationText  = (TextView) convertView.findViewById(R.id.tv_renqi_item_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//显示排名
		if(position == 0) {
			// Positions 0, 1 and 2 load the first, second and third badge drawables. Every other
			// position hides the icon, which is needed because a recycled row may still show a
			// badge.
			holder.rankIcon.setVisibility(View.VISIBLE);
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.img_hot_1_720).into(holder.rankIcon);
		} else if(position == 1) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.img_hot_2_720).into(holder.rankIcon);
		} else if(position == 2) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.img_hot_3_720).into(holder.rankIcon);
		} else {
			holder.rankIcon.setVisibility(View.GONE);
		}
		
		// Ad rows take their image, title and subtitle from the ad activity instead of the user's
		// profile.
		if (user.getAdActivity() != null) {
			
			imageLoader.displayImage(
					ApiUrls.feedImageUrl(activity,user.getAdActivity()
							.getImage(), 2),
					holder.headImage, displayOptions);
			holder.nameText.setText("" + user.getAdActivity().getTitle());
			holder.locationText.setText(""+user.getAdActivity().getSubtitle());
		} else {

			// Non-ad rows load the user's head image and show the nickname and location name.
			imageLoader.displayImage(ApiUrls.headImageUrl(activity,user.getHead(),
					2), holder.headImage,
					displayOptions);
			holder.nameText.setText(user.getNick());
			holder.locationText.setText(user.getLocationName());
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		SquareImageview headImage;
		TextView nameText;
		TextView locationText;
		ImageView rankIcon;
	}

}
