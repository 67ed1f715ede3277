/*
 * Binds one user at a time from a list into a single recommendation page and tracks the countdown
 * to the next batch. onResumeView scrolls the page to its top and calls bindItem for the position,
 * which fills in the texts, tags, picture and follow state and sets click handlers. On the last
 * position, the bottom area starts a looping animation and a one-second countdown on the
 * main-thread handler; once the count drops below zero, timeUp flips and the bottom view swaps to
 * a tap-to-refresh text. Follow and unfollow requests go through the host activity's service
 * binder, and the new relation is written back into the cached user list kept in preferences.
 */
package com.quaneren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talverex.activity.DiscoveryFragmentActivity;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.ApiJsonResponseUserListData;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.quaneren.PullToNextView;
import com.quaneren.model.ViewModel;

import java.util.List;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.tagview.TagGroup;

public class RecommendItemView extends ViewModel {

    private String TAG = "ScrollViewModel";
    private Activity activity;
    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private MyApplication app;
    private ImageView itemImage;
    private TextView nicknameText;
    private TextView distanceText;
    private TextView wishText;
    private TextView actionText;
    private ImageView heartImage;
    private TagGroup tagGroup;
    private RelativeLayout  redBottomLayout;
    private LinearLayout pullNextLayout;
    private  ImageView animImage;
    /**
     * Seconds left until the next batch, taken from the host activity and decremented once per
     * handler tick.
     */
    private int countdownSeconds;
    private TextView timeTipText;
    private  TextView timeText;
    private TextView refreshText;
    /**
     * Fetched lazily from the host activity, since it may not be bound yet when this model is
     * built.
     */
    private PaopaoService.PaopaoBinder chatService;
    /**
     * Stays non-null after the first start, so the animation and countdown are only started once
     * for this model.
     */
    private AnimationDrawable animationDrawable;
    private List<User> users;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * Last bound position, so the countdown can redraw the bottom view for it when time runs out.
     */
    private int currentPosition;
    private Handler handler = new Handler();
    /**
     * Set by the countdown; decides whether the last page shows the pull hint or the refresh text.
     */
    private boolean timeUp;

    /**
     * The activity must be one whose application is a MyApplication, because the cast runs here.
     */
    public RecommendItemView(Activity activity, List<User> users) {
        super();
        this.activity=(activity);
        this.users = users;
        this.app = (MyApplication) this.activity.getApplication();
        initDisplayOptions();
    }
    /**
     * Requires the host activity to be a DiscoveryFragmentActivity; the binder read may still be
     * null.
     */
    public void loadService() {
        chatService =  ((DiscoveryFragmentActivity) activity).binder;
    }
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discovery_recommend_list_item;
    }

    /**
     * Only looks up and keeps the child views; the data is filled in later by bindItem on resume.
     */
    @Override
    public void onCreateView(final int position, final View view, PullToNextView pullNextView) {

        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView_pull_recommend);
        this.rootLayout= (LinearLayout) view.findViewById(R.id.lilay_pull_recommend_rootid);
        this.itemImage= (ImageView) contentView.findViewById(R.id.iv_recommend_list_item_img);
        nicknameText= (TextView) contentView.findViewById(R.id.tv_recommend_item_nickname);
        distanceText= (TextView) contentView.findViewById(R.id.tv_recommend_item_distance);
        wishText= (TextView) contentView.findViewById(R.id.tv_recommend_item_dubai);
        actionText= (TextView) contentView.findViewById(R.id.tv_recommend_item_action);
        heartImage= (ImageView) contentView.findViewById(R.id.iv_no_action_none_heart_id);
        tagGroup= (TagGroup) contentView.findViewById(R.id.single_tagview_recommend);
        redBottomLayout= (RelativeLayout) contentView.findViewById(R.id.relay_recomend_item_redbottom);
        pullNextLayout= (LinearLayout) view.findViewById(R.id.lilay_item_pull_next_view);
        animImage= (ImageView) contentView.findViewById(R.id.iv_item_pull_next_imganim);
        timeTipText= (TextView) contentView.findViewById(R.id.promptTV_item_txt_time_tip);
        timeText= (TextView) contentView.findViewById(R.id.promptTV_item_txt_time);
        refreshText= (TextView) contentView.findViewById(R.id.tv_recommend_item_click_refrash);
    }
    private void bindItem(int position){

            // The click handlers capture this user, so each bind replaces the handlers of the
            // previous user.
            final User user = users.get(position);
            //跳转到个人信息页面
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
                }
            });
           //关注或取消关注
        redBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(user);
            }
        });
            nicknameText.setText(user.getNick());
            distanceText.setText(user.getLocationName());
            // An empty or missing wish clears the text, so a value left from the previous user
            // does not stay visible.
            if (StringUtils.isNotEmpty(user.getWish())) {
                wishText.setText("" + user.getWish());
            } else {
                wishText.setText("");
            }
            // Sex value 1 gets one color pair; any other value, null included, gets the other
            // pair.
            if (StringUtils.isNotEmpty(user.getLabels())) {
                tagGroup.setVisibility(TagGroup.VISIBLE);
                if (user.getSex()!=null && user.getSex() == 1) {
                    tagGroup.setBrightColor(activity.getResources().getColor(R.color.new_sexlabel_bright_boy));
                    tagGroup.setDimColor(activity.getResources().getColor(R.color.new_sexlabel_dim_boy));
                } else {
                    tagGroup.setBrightColor(activity.getResources().getColor(R.color.new_sexlabel_bright_gril));
                    tagGroup.setDimColor(activity.getResources().getColor(R.color.new_sexlabel_dim_gril));
                }
                // Labels are comma separated; for example "a,b" becomes the two tags "a" and "b".
                String[] tags = user.getLabels().split(",");
                Log.d("tagslabel:",user.getLabels());
                tagGroup.setTags(tags);
            } else {
                tagGroup.setVisibility(TagGroup.GONE);
            }

            String imageUrl = "";
            // The first photo's image is used when it exists and is non-empty; otherwise the URL
            // is built from the head image.
            if (user.getPhotos() != null && user.getPhotos().size()> 0 && user.getPhotos().get(0) != null && StringUtils.isNotEmpty(user.getPhotos().get(0).getImage())) {
                imageUrl = ApiUrls.photoImageUrl(activity, user.getPhotos().get(0).getImage(),1);
            } else {
                imageUrl = ApiUrls.headImageUrl(activity, user.getHead(),1);
            }
            imageLoader.displayImage(imageUrl, itemImage, displayOptions);

            updateFollowButtons(user);
            // The bottom view is drawn before currentPosition is set, so it reads the new position
            // directly.
            updateBottomView(position);
            currentPosition = position;

    }

    /**
     * 刷新底部Item的文字
     * @param position
     */
    private void updateBottomView(int position){
        Log.d("initBottomView:",""+position);
        // Only the last user in the list gets the pull hint or refresh text; every other page
        // hides both.
        if (position == users.size() - 1) {
            if(timeUp) {
                pullNextLayout.setVisibility(View.GONE);
                refreshText.setVisibility(View.VISIBLE);
            }else {
                pullNextLayout.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.GONE);
            }
            // Called on every bind of the last page, but startAnimation acts only the first time.
            startAnimation();
        } else {
            pullNextLayout.setVisibility(View.GONE);
            refreshText.setVisibility(View.GONE);
        }
        refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DiscoveryFragmentActivity)activity).refreshRecommend();

                }
            });
    }
    private void startAnimation(){

        // Assumes the ImageView's drawable is an AnimationDrawable, since the cast would fail
        // otherwise.
        if (animImage!=null  && animationDrawable==null) {
            // 通过ImageView对象拿到显示的AnimationDrawable
            animationDrawable = (AnimationDrawable) animImage.getDrawable();
            animationDrawable.start();
            startCountdown();

        }
    }
    private void startCountdown(){
        // The tip and refresh texts depend on whether the current user's sex is 2; null or other
        // values take the second pair.
        if (app.getCurrentUser() != null && app.getCurrentUser().getSex() != null && app.getCurrentUser().getSex() == 2) {
            timeTipText.setText("距离下一批汉子到达还有");
            refreshText.setText("又来了一批汉子，点击查看");
        } else {
            timeTipText.setText("距离下一批妹子到达还有");
            refreshText.setText("又来了一批妹子，点击查看");
        }
        countdownSeconds=((DiscoveryFragmentActivity)activity).getRecommendCount();
        // Example: with a count of 3, the ticks at 1, 2, 3 and 4 seconds show 3, 2, 1 and 0; at 5
        // seconds the count is -1, so timeUp is set and the bottom view is redrawn, which ends the
        // loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tagTimebottom",":"+countdownSeconds);
                if(countdownSeconds<0) {
                    timeUp=true;
                    updateBottomView(currentPosition);
                }else{
                    timeUp=false;
                    timeText.setText(""+ AppUtils.formatDuration(countdownSeconds));
                    countdownSeconds--;
                    // Re-posting the same Runnable keeps one tick per second until the count goes
                    // below zero.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Zero for a null list.
     */
    public int getItemCount() {
        return users == null ? 0 :users.size();
    }

    @Override
    public void onResumeView(final int position, final View view, PullToNextView pullNextView) {
        super.onResumeView(position, view, pullNextView);

        // scroll immediately.
        if (this.scrollView != null)
            this.scrollView.pageScroll(View.FOCUS_UP);

        // The scroll runs before the rebind, so each page shows from its top.
        Log.e(TAG, "onResumeView   " + position);
			/* 更新 */
        bindItem(position);

    }

	/*----------------------- 同为ViewModel，以下方法可以不理会 -----------------------*/

    @Override
    public void onStopView(final int position, final View view, PullToNextView pullNextView) {
        super.onStopView(position, view, pullNextView);
    }

    @Override
    public void onPauseView(final int position, final View view, PullToNextView pullNextView) {
        super.onPauseView(position, view, pullNextView);
    }

    @Override
    public void setVisibleToUser(final boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
    }

    private void toggleFollow(final User user) {
        // Retries the binder lookup on each tap; if it is still null, the tap does nothing.
        if (chatService == null) {
            loadService();
        }
        if (chatService != null) {
            // The relation decides the action: users who are neither followed nor friends get a
            // follow, all others an unfollow.
            if (!AppHelper.getInstance().isFollowOrFriend(user.getRelation())) {
                FollowHelper.follow(activity, chatService, new ApiClient(), user, new ItemActionCallback() {
                    @Override
                    public void onResult(Object data) {
                        // The follow result's message is shown in a dialog whenever a response
                        // arrives, even when it holds no data.
                        ApiJsonResponseFollow json = (ApiJsonResponseFollow) data;
                        if (json != null) {
                            AlertDialogs.create(activity, json.getMessage(),
                                    0).show();
                        }
                        if (json != null && json.getData() != null) {
                            user.setRelation(json.getData().getRelation());
                            //更新关系
                            updateFollowButtons(user);
                            saveRelation(user);
                        }
                    }
                });
            } else {
                FollowHelper.unfollow(activity, chatService, new ApiClient(), user, new ItemActionCallback() {
                    @Override
                    public void onResult(Object data) {
                        ApiJsonResponseFollow json = (ApiJsonResponseFollow) data;
                        // Unfollow shows no dialog; the buttons and cache change only when the
                        // response carries new data.
                        if (json != null && json.getData() != null) {
                            user.setRelation(json.getData().getRelation());
                            //更新关系
                            updateFollowButtons(user);
                            saveRelation(user);
                        }
                    }
                });
            }
        }
    }

    private void saveRelation(final User user) {
        try {
            // The cache is kept per signed-in user, under a preferences name made from "recommend"
            // and the uid.
            PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "recommend" + app.getCurrentUser().getUid());
            String users = preferenceHelper.getString("userjson", "");
            // With nothing cached there is nothing to update, so nothing is written.
            if (StringUtils.isNotEmpty(users)) {
                ApiJsonResponseUserListData data = new Gson().fromJson(users, ApiJsonResponseUserListData.class);
                // Only the first entry with the same uid is updated; the whole list is then
                // written back as JSON.
                for (int i = 0; i < data.getList().size(); i++) {
                    if (user.getUid() == data.getList().get(i).getUid()) {
                        data.getList().get(i).setRelation(user.getRelation());
                        break;
                    }
                }
                preferenceHelper.putString("userjson", new Gson().toJson(data));
            }
        } catch (Exception e) {
        }
    }

    private void updateFollowButtons(final User user) {
        // Friends and followed users both show the action text; the heart shows only when neither
        // holds.
        if (AppHelper.getInstance().isFriend(user.getRelation())) {
            heartImage.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
        } else if (AppHelper.getInstance().isFollowOrFriend(user.getRelation())) {
            heartImage.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
        } else {
            heartImage.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URI or a failed load both fall back to the same default drawable; images are cached
     * in memory and on disk.
     */
    private void initDisplayOptions(){
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_default_formizhao)
                .showImageOnFail(R.drawable.pic_default_formizhao)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
    }
}
