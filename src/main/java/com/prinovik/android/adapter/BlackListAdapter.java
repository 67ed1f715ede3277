/*
 * Backs a list of blocked users. Each row shows the avatar, the nickname, the age on a
 * gender-coloured label, the location, the time the block was made and an unblock button. The
 * adapter holds the caller's list by reference, so addUsers, removeUser and removeUserByUid change
 * that same list and then call notifyDataSetChanged to make the list view rebind. Rows are
 * recycled through a ViewHolder stored as the view tag. Tapping unblock hands the row's user to
 * the supplied callback, and tapping the avatar opens that user's profile.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.User;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;

import java.util.Iterator;
import java.util.List;

/**
 * @Content 黑名单用户的适配器
 */
public class BlackListAdapter extends BaseAdapter {

    private Activity activity;
    private List<User> users;
    //点击取消拉黑时，把对应用户交给回调处理
    private ItemActionCallback callback;

    public BlackListAdapter(Activity activity, List<User> users, ItemActionCallback callback) {
        this.activity = activity;
        this.users = users;
        this.callback = callback;
    }

    /**
     * Appends to the end of the shared list, and the new users appear after the refresh that
     * follows.
     */
    public void addUsers(List<User> users) {
        this.users.addAll(users);
        super.notifyDataSetChanged();
    }

    /**
     * The index must be within 0..getCount()-1, or the list's remove throws
     * IndexOutOfBoundsException.
     */
    public void removeUser(int index) {
        users.remove(index);
        super.notifyDataSetChanged();
    }

    /**
     * Scans the whole list and drops every entry whose uid matches the given user's uid, so
     * duplicates are all removed. It removes through the iterator because removing through the
     * list inside a for-each loop would throw ConcurrentModificationException. One refresh follows
     * even when nothing matched.
     */
    public void removeUserByUid(User usr) {
        Iterator<User> it = users.iterator();
        while (it.hasNext()) {
            User tmp = it.next();
            if (tmp.getUid() == usr.getUid()) {
                it.remove();
            }
        }
        super.notifyDataSetChanged();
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

    /**
     * Ids are just positions, so they change whenever rows are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User user = getUser(position);
        ViewHolder holder;
        // On a row's first use, inflate it and cache its child views in a holder on the tag, so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.me_black_list_item, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_me_black_list_head);
            holder.nickView = (TextView) convertView.findViewById(R.id.iv_me_black_list_nick);
            holder.sexView = (TextView) convertView.findViewById(R.id.iv_friend_listitem_labelsex);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_frind_item_location);
            holder.timeView = (TextView) convertView.findViewById(R.id.iv_me_black_list_time);
            holder.unblockView = (TextView) convertView.findViewById(R.id.tv_unblock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Gender is boxed and may be null. Only the value 1 gets the first label background, and
        // null or any other value gets the second.
        if (user.getGender() != null && user.getGender() == 1) {
            holder.sexView.setBackgroundResource(R.drawable.dynamic_sex_nan_720);
        } else {
            holder.sexView.setBackgroundResource(R.drawable.dynamic_sex_nv_720);
        }

        holder.nickView.setText(user.getNick());
        holder.sexView.setText("" + user.getAge());
        holder.locationView.setText("" + user.getLocationName());
        if (user.getCreated() != null) {
            holder.timeView.setText("拉黑时间:" + AppUtils.formatTime(user.getCreated(), true));
        }
        // A fresh listener is set on each bind, so a recycled row never keeps the position of the
        // user it showed before.
        holder.unblockView.setOnClickListener(new UnblockClickListener(position, holder));
        // The click handler captures this bind's user and passes it to the profile screen under
        // the key "user".
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
            }
        });

        com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, user.getHead(), 5))
                .transform(new CircleTransform(activity))
                .placeholder(R.drawable.default_head_circle)
                .error(R.drawable.default_head_circle).into(holder.avatarView);

        return convertView;
    }

    class ViewHolder {
        ImageView avatarView;
        TextView nickView;
        TextView locationView;
        TextView sexView;
        TextView timeView;
        TextView unblockView;
    }

    /**
     * Click handler for the unblock view. It keeps the row position and looks the user up only
     * when the click happens.
     */
    class UnblockClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder holder;

        UnblockClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the click came from this holder's unblock view.
            if (v.getId() == holder.unblockView.getId()) {
                User user = getUser(position);
                callback.onAction(user);
            }
        }
    }

}
