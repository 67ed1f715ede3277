/*
 * Turns a list of users into discovery list rows. Rows 0 and 2 use the margin-top user layout, row
 * 1 shows the current user's large round head image, and rows from 3 on use the plain user layout.
 * addUsers keeps the current user at index 1 and appends only users whose uid is not yet in
 * usersById. getView inflates or reuses a view for the row type and binds it, then plays an entry
 * animation the first time a user is shown, or for the next bound row after
 * setAnimationPending(true).
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellaria.base.util.StringUtils;

public class DiscoveryPeopleAdapter extends BaseAdapter {
	
	//section type	
	private static final int TYPE_PEOPLE_MARGIN_TOP = 1;
	private static final int TYPE_ME_HEADER = 2;
	private static final int TYPE_PEOPLE = 3;
	   	
	private Activity activity;
	private List<User> users;
	private MyApplication app;
	/**
	 * Filled once with the three type constants; only its size is read, to give the view type
	 * count.
	 */
	private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
	private LayoutInflater inflater;
	/**
	 * Set by addUsers to the list size right after the header insert, so it counts the rows up to
	 * and including the current user's slot.
	 */
	int headerCount = 0;
	/**
	 * One-shot flag: the next getView call animates its row whatever the user's shown flag is,
	 * then clears it.
	 */
	private boolean animationPending;
	
	/**
	 * Keyed by uid and kept alongside users so that addUsers can skip duplicates without a list
	 * scan; clearUsers empties both together.
	 */
	private LinkedHashMap<Long,User> usersById;
	
	/**
	 * The given list is kept, not copied, and is changed in place by addUsers and clearUsers. Its
	 * users are indexed by uid so that a later page repeating them is ignored.
	 */
	public DiscoveryPeopleAdapter(Activity activity,List<User> users) {
		super();
		this.activity = activity;
		this.users = users;
		this.app = (MyApplication) activity.getApplication();
		initViewTypes();
		this.inflater = LayoutInflater.from(activity);
		this.headerCount = 0;
		this.usersById = new LinkedHashMap<Long,User>();
		for(User u : users)
		   this.usersById.put(u.getUid(), u);
	}

	private void initViewTypes() {
		viewTypes.add(TYPE_PEOPLE_MARGIN_TOP);//first to display
		viewTypes.add(TYPE_ME_HEADER);//second to display 
		viewTypes.add(TYPE_PEOPLE);//for the following users...
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on position, not on the user. For example, position 2 gets the
		// margin-top layout again, and position 5 gets TYPE_PEOPLE.
		int type = TYPE_PEOPLE_MARGIN_TOP;
		if(position == 0){
			type = TYPE_PEOPLE_MARGIN_TOP;
			return type;
		}else if(position == 1){
			type = TYPE_ME_HEADER;
			return type;
		}else if(position == 2){
			type = TYPE_PEOPLE_MARGIN_TOP;
			return type;
		}else{
			type = TYPE_PEOPLE;
			return type;
		}
	}

	@Override
	public int getViewTypeCount() {
		// With the three constants this returns 4, so type values 1 to 3 fall within the range 0
		// to 3 that the list view accepts.
		if(viewTypes.size() == 0) {
			return 1;
		} else {
			return viewTypes.size() + 1; 
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final User u = getUser(position);
		DiscoveryViewHolder holder = null;
		
		int type = getItemViewType(position);
		// A recycled view always comes from a row of the same type, so the holder read from its
		// tag matches the fields that layout sets.
		if (convertView == null) {
			switch (type) {
			case TYPE_PEOPLE_MARGIN_TOP:
				convertView = inflater.inflate(R.layout.discovery_people_list_item_margintop, null);
			    holder = new DiscoveryViewHolder();
				holder.root = (LinearLayout) convertView.findViewById(R.id.rl_parent);
				holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.sexLabel = (ImageView) convertView.findViewById(R.id.iv_sex_label);
				holder.age = (TextView) convertView.findViewById(R.id.tv_age);
				holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.location = (TextView) convertView.findViewById(R.id.tv_location);
				convertView.setTag(holder);
				break;
			case TYPE_ME_HEADER:
				convertView = inflater.inflate(R.layout.discovery_people_list_item_meheadview,null);
				holder = new DiscoveryViewHolder();
				holder.root = (LinearLayout) convertView.findViewById(R.id.rl_parent);
				holder.head  = (ImageView) convertView.findViewById(R.id.iv_head); //个人头像大图
				convertView.setTag(holder);
				break;
			case TYPE_PEOPLE:
				convertView = inflater.inflate(R.layout.discovery_people_list_item, null);
				holder = new DiscoveryViewHolder();
				holder.root = (LinearLayout) convertView.findViewById(R.id.rl_parent);
				holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.sexLabel = (ImageView) convertView.findViewById(R.id.iv_sex_label);
				holder.age = (TextView) convertView.findViewById(R.id.tv_age);
				holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.location = (TextView) convertView.findViewById(R.id.tv_location);
				convertView.setTag(holder);
				break;
		    }
		}else {
			holder = (DiscoveryViewHolder) convertView.getTag();
		}
		
		// The header case binds only the head image; that layout has no age, nickname or location
		// views to fill.
		switch(type){
		case TYPE_PEOPLE_MARGIN_TOP:
			bindUser(u, holder);//index==0位置也是输入列表
			break;
		case TYPE_ME_HEADER:
			com.squareup.picasso.Picasso.with(activity)
			.load(ApiUrls.headImageUrl(activity, u.getHead(), 5))
			.placeholder(R.drawable.default_head_circle)
			.error(R.drawable.default_head_circle)
			.transform(new CircleTransform(activity))
			.into(holder.head);
			break;
		case TYPE_PEOPLE:
			bindUser(u, holder);//index>=3位置也是输入列表
			break;
		}
		// Each user plays the animation once, and its flag is stored on the User object itself, so
		// it survives scrolling. For example, if a user was already shown but the pending flag is
		// true, the row still animates and the flag is then cleared.
		if (!u.isShowAnimCustom() || getAnimationPending()) {
			u.setShowAnimCustom(true);
			playItemAnimation(u,holder);
			animationPending = false;
		}
		
		return convertView;
	}
	
	public boolean getAnimationPending() {
		return animationPending;
	}

	public void setAnimationPending(boolean pending) {
		animationPending = pending;
	}
	
	private void playItemAnimation(User user, DiscoveryViewHolder holder) {
		try {
			if(holder.root != null) {
				// Clearing first lets a recycled row restart the animation instead of keeping one
				// that is still running. Any exception leaves the row without animation.
				holder.root.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.list_anim);
				holder.root.startAnimation(animation);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only called for the two user layouts, whose holders set head, sexLabel, age, nickname and
	 * location.
	 */
	private void bindUser(User user, DiscoveryViewHolder holder){
		com.squareup.picasso.Picasso.with(activity)
		.load(ApiUrls.headImageUrl(activity, user.getHead(), 5))
		.transform(new CircleTransform(activity))
		.placeholder(R.drawable.default_head_circle)
		.error(R.drawable.default_head_circle)
		.into(holder.head);		
		
		holder.age.setText(user.getAge()+"");
		holder.nickname.setText(user.getNick());
		holder.location.setText(formatLocation(user.getLocation()));
		// Runs after the age text is set, and gets both the label and the age view along with the
		// user.
		AppUtils.setGenderAge(holder.sexLabel, holder.age, user, activity);
	}

	/**
	 * An empty or null location is replaced by a fixed placeholder string, so the field never
	 * shows blank.
	 */
	private String formatLocation(String location) {
		if(StringUtils.isEmpty(location)) {
			return "在这里等你";
		} else {
			return location;
		}
	}

	/**
	 * For the header layout only root and head are set; the other fields stay null.
	 */
	static class DiscoveryViewHolder {
		LinearLayout root;
		ImageView head;
		ImageView sexLabel;
		TextView age;
		TextView nickname;
		TextView location;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}
	
	public User getUser(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}
	
	/**
	 * The current user is moved to index 1, the header slot, before new users are appended. When
	 * users is empty it goes to index 0 first and is moved to index 1 after the appends.
	 * headerCount is recorded before the appends.
	 */
	public void addUsers(List<User> us) {
		
		//add header view 
		if(users.contains(app.getCurrentUser()))
			users.remove(app.getCurrentUser());
		// Math.min keeps the index valid. For an empty list it inserts at 0; for [A, B] it gives
		// [A, me, B].
		users.add(Math.min(1, users.size()),app.getCurrentUser()); 
		this.headerCount = users.size(); 
		//end add header view
		
		for(User u: us) {
			// The current user is not put into usersById, so this check only sees users from the
			// constructor and earlier pages.
			if(usersById.get(u.getUid()) == null) {
				users.add(u);
				usersById.put(u.getUid(), u);
			}
		}
		// Fixes the empty-list case: with [me, X, Y] the current user is moved to give [X, me, Y].
		// A list holding only the current user is left as is.
		if(users.indexOf(app.getCurrentUser()) == 0 && users.size() > 1) {
			users.remove(0);
			users.add(1, app.getCurrentUser());
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Both collections are emptied, so users loaded again afterwards are not rejected as
	 * duplicates.
	 */
	public void clearUsers() {
		users.clear();
		usersById.clear();
		notifyDataSetChanged();
	}
}
