/*
 * Binds popular users to rows showing a head image, nickname, sex label, location and a group of
 * tags taken from the comma-separated labels field. The user list is the one handed to the
 * constructor; addUsers and removeUser change it in place and notify the list view. Each row
 * caches its views in a ViewHolder stored as the row tag. Every bind resets tag visibility and
 * colours, so a recycled row does not show the previous user's tags.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

import org.ellaria.base.util.StringUtils;
import org.ellaria.view.tagview.TagGroup;

public class RenqiTagAdapter extends BaseAdapter {

    private static final String TAG = RenqiTagAdapter.class.getSimpleName();

    private Activity activity;
    private List<User> users;
    private ApiClient api;

    private MyApplication app;

    private Resources resources;

    public Object getItem(int position) {
        return getUser(position);
    }

    public RenqiTagAdapter(Activity activity, List<User> users, ApiClient api) {
        this.activity = activity;
        this.users = users;
        this.api = api;
        // Requires the activity's Application to be a MyApplication, or the cast throws.
        this.app = (MyApplication) activity.getApplication();
            this.resources = activity.getResources();
    }

    /**
     * Appends to the caller's list; a null argument throws from addAll.
     */
    public void addUsers(List<User> users) {
        this.users.addAll(users);
        super.notifyDataSetChanged();
    }

    /**
     * Removing shifts later users up, so every position after index changes.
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
     * Ids are positions and change when users are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final User user = getUser(position);
        ViewHolder holder = null;
        // Inflates and tags a row only when none is recycled; otherwise the holder comes back from
        // the view's tag.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.renqi_listview_item_v2, parent, false);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_renqi_item_head);
            holder.nickText = (TextView) convertView.findViewById(R.id.tv_renqi_item_nickname);
            holder.sexText = (TextView) convertView.findViewById(R.id.tv_renqi_item_labelsex);
            holder.locationText = (TextView) convertView.findViewById(R.id.tv_renqi_item_location);
            holder.tagGroup = (TagGroup) convertView.findViewById(R.id.tag_user_info_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示用户头像
        com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, user.getHead(), 5))
                .into(holder.headImage);

        // 显示用户昵称
        holder.nickText.setText(user.getNick());
        // 显示用户性别
        AppUtils.setSexLabel(user, holder.sexText);

        // 显示用户地址信息
        holder.locationText.setText(user.getLocationName());

        // 显示用户标签
        if (StringUtils.isNotEmpty(user.getLabels())) {
            // Non-empty labels make the tag group visible and colour it by gender before the tags
            // are set.
            holder.tagGroup.setVisibility(View.VISIBLE);

            // The null check stops the Integer from unboxing null. Gender 1 uses the boy colours;
            // anything else uses the girl colours.
            if (user.getGender() != null && 1 == user.getGender()) {
                holder.tagGroup.setBrightColor(activity.getResources().getColor(
                        R.color.new_sexlabel_bright_boy));
                holder.tagGroup
                        .setDimColor(activity.getResources().getColor(R.color.new_sexlabel_dim_boy));
            } else {
                holder.tagGroup.setBrightColor(activity.getResources().getColor(
                        R.color.new_sexlabel_bright_gril));
                holder.tagGroup
                        .setDimColor(activity.getResources().getColor(R.color.new_sexlabel_dim_gril));
            }

            // String.split drops trailing empty strings but keeps leading and inner ones, e.g.
            // a,b, gives two tags and ,a gives an empty tag followed by a.
            String[] tags = user.getLabels().split(",");
            holder.tagGroup.setTags(tags);
        } else {
            // Hiding is needed because a recycled row may still show the previous user's tags.
            holder.tagGroup.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView headImage;
        TextView nickText;
        TextView locationText;
        TextView sexText;
        TagGroup tagGroup; // 用户标签
    }

}
