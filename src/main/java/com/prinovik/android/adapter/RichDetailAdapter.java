/*
 * Backs a list of users who gave to a post. Each row shows the giver's avatar, nickname, location,
 * gender label, giving time, diamond count and a heart that reflects and toggles the follow
 * relation. getView binds a Rich item, whose nested user carries the profile and the relation. The
 * heart's click listener calls FollowHelper with the bound service to follow or unfollow. When the
 * request answers, the callback rewrites the user's relation string in place and calls
 * notifyDataSetChanged, so the next bind picks the heart image again from getRelationRank. The
 * caller's list is held by reference and changed in place by addRiches and removeRich.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.Rich;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.view.dialog.AlertDialogs;

import java.util.List;

/**
 * @Content 土豪详情的Adapter
 */
public class RichDetailAdapter extends BaseAdapter {

    private Activity activity;
    private List<Rich> riches;
    /**
     * Service binder passed through to FollowHelper for follow and unfollow requests.
     */
    private PaopaoService.PaopaoBinder service;

    public RichDetailAdapter(Activity activity, PaopaoService.PaopaoBinder service, List<Rich> riches) {
        this.activity = activity;
        this.riches = riches;
        this.service = service;
    }

    /**
     * A null batch is ignored and does not trigger a refresh.
     */
    public void addRiches(List<Rich> riches) {
        if (riches != null) {
            this.riches.addAll(riches);
            super.notifyDataSetChanged();
        }
    }

    /**
     * The index must be in range, or the list throws IndexOutOfBoundsException.
     */
    public void removeRich(int index) {
        riches.remove(index);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return riches.size();
    }

    @Override
    public Object getItem(int position) {
        return getRich(position);
    }

    public Rich getRich(int position) {
        return riches.get(position);
    }

    /**
     * Ids equal positions, so they are not stable across insertions or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Rich rich = getRich(position);
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tuhao_detail_list_item, parent, false);
            holder = new ViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.sexView = (TextView) convertView.findViewById(R.id.tv_labelsex);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.relationView = (ImageView) convertView.findViewById(R.id.iv_relations);
            holder.diamondsView = (TextView) convertView.findViewById(R.id.tv_diamonds);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is cropped to a circle, with the default circle head shown while loading and
        // on error.
        com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, rich.getUser().getHead(), 5)).placeholder(R.drawable.default_head_circle)
                .error(R.drawable.default_head_circle).transform(new CircleTransform(activity)).into(holder.headView);
        holder.locationView.setText("" + rich.getUser().getLocationName());
        holder.nicknameView.setText(rich.getUser().getNick());
        //显示打赏的时间
        if (rich.getCreated() > 0) {
            // Reached only when created is positive, and the view is made visible before the
            // formatted time is set.
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(AppUtils.formatTime(rich.getCreated(), false));
        }
        // The count is joined with "" to pass a String, because an int given to setText would be
        // read as a resource id.
        holder.diamondsView.setText(rich.getCnt() + "");

        AppUtils.bindGenderLabel(rich.getUser(), holder.sexView);

        // A positive rank from getRelationRank shows heart_a_720, and zero or below shows
        // heart_b_720.
        if (AppUtils.getRelationRank(rich.getUser().getRelation(), activity) > 0) {
            holder.relationView.setVisibility(View.VISIBLE);
            holder.relationView.setImageResource(R.drawable.heart_a_720);
        } else {
            holder.relationView.setImageResource(R.drawable.heart_b_720);
        }

        // The listener is replaced on every bind and captures this bind's rich item, so a click
        // acts on the user the row currently shows.
        holder.relationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication app = (MyApplication) activity.getApplication();

                // ifFollowed picks the direction: a followed user is unfollowed, and anyone else
                // is followed.
                if (rich.getUser().ifFollowed()) {
                    FollowHelper.unfollow(activity, service, new ApiClient(), rich.getUser(), new ItemActionCallback() {
                        @Override
                        public void onAction(Object responseData) {
                            ApiJsonResponseFollow result = (ApiJsonResponseFollow) responseData;
                            // When the response carries data, the relation it returns is stored. A
                            // null response or missing data falls back to "fan".
                            if (result != null && result.getData() != null) {
                                rich.getUser().setRelation(result.getData().getRelation());
                            } else {
                                rich.getUser().setRelation("fan");
                            }

                            // Rebinding all rows redraws the heart from the updated relation.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    FollowHelper.follow(activity, service, new ApiClient(), rich.getUser(), new ItemActionCallback() {
                        @Override
                        public void onAction(Object responseData) {
                            ApiJsonResponseFollow result = (ApiJsonResponseFollow) responseData;
                            // Only a non-null response changes anything. The relation becomes
                            // "follow", the rows rebind and the response message is shown in a
                            // dialog. A null response leaves the heart as it was.
                            if (result != null) {
                                rich.getUser().setRelation("follow");
                                notifyDataSetChanged();
                                AlertDialogs.createDialog(activity, result.getMessage(), 0).show();
                            }
                        }
                    });
                }

            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView headView;
        TextView nicknameView;
        TextView sexView;
        TextView locationView;
        TextView timeView;
        ImageView relationView;
        TextView diamondsView;
    }

}
