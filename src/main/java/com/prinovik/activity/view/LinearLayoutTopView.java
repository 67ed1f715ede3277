/*
 * Binds one dynamic post into a header view: author, location, time, counters, liker avatars, an
 * image pager and a single video, and wires the tap actions on them. A host must call setActivity
 * before any bind method, because the bind methods read activity and app; setbindXmpp matters only
 * for the report option. bindDynamic fills the author block, bindActions fills the counters and
 * listeners, and bindImagePager and bindMedia fill the image and video areas. Praise and award
 * taps call ApiClient and, on a success status, update the shared DynamicInfo counts, the counter
 * text and icon, and show a popup above the counter. Video plays from a local file path,
 * downloading and saving the file first when it is missing.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.activity.DynamicDetailActivity;
import com.talverex.activity.MeTreasureFragmentActivity_;
import com.talverex.activity.MeVisitorPullActivity_;
import com.talverex.activity.ServiceHost;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinovik.android.adapter.LikesAvatarAdapter;
import com.prinovik.android.dialog.ReportDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.DynamicPraiseUser;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ChildViewPager;
import org.ellaria.view.HorizontalListView;
import org.ellaria.view.ScrollGridView;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.SquareImageview;

public class LinearLayoutTopView extends LinearLayout {

    /**
     * Pages through the post's images; bindImagePager gives it an adapter and then attaches
     * pageIndicator to it.
     */
    ChildViewPager pagerImages;

    CirclePageIndicator pageIndicator;

    /**
     * Shown in place of videoView whenever the post is not playing; bindMedia loads the first
     * media's thumbnail into it.
     */
    ImageView videoThumb; // get video thumb

    ImageView playButton;// video play button

    ProgressBar loadingProgress;

    /**
     * Visible only while the post is playing; playVideo starts it once it is prepared and calls
     * releasePlayer when playback completes.
     */
    TextureVideoView videoView;

    SeekBar videoSeekBar;

    SoundSeekBarPlayView soundPlayView;

    TextView detailTextTop;
    TextView detailTextMiddle;
    TextView detailTextBottom;
    ImageView mediaIcon;
    LinearLayout mediaLayout;

    /**
     * Host screen used for resources, dialogs and starting other screens; the comment listener
     * casts it to DynamicDetailActivity.
     */
    public Activity activity;
    /**
     * Supplies the signed-in user, whose uid is compared with the post's uid for owner-only
     * behaviour and whose diamond balance gates awarding.
     */
    protected MyApplication app;
    /**
     * Source of the service handed to ReportDialog; while it is null, choosing the report option
     * does nothing.
     */
    private ServiceHost xmppBinding;

    FrameLayout containerLayout;
    // 时间
    TextView timeText;
    // 昵称
    TextView nickText;
    // 用户信息容器
    RelativeLayout headLayout;
    // 用户头像
    ImageView headImage;
    ImageView headDecorImage;
    TextView userTagText;
    // 地址
    TextView locationText;
    SquareImageview squareImage;
    TextView summaryText;
    TextView descText;
    // 动态说明 (头像/相册/语音/视频的更新提示)
    TextView extraTextS;
    // 用户描述
    TextView extraTextG;

    // 赞过的用户头像列表容器
    RelativeLayout praiseListLayout;

    // 查看赞过的用户
    ImageButton visitorButton;

    HorizontalListView praiseList;

    ImageView markImage;
    ImageView statusImage;

    // 年龄
    TextView ageText;
    ScrollGridView mediaGrid;
    TextView labelText;
    TextView tipText;
    // 查看次数
    TextView viewsText;
    // 赞
    TextView praiseText;
    // 评论
    TextView commentText;
    // 钻石
    TextView awardText;
    // 分享
    TextView shareText;

    ImageView moreImage;

    // 正在播放的位置，-1表示没有
    int playingPosition = -1;

    /**
     * Casts the Application to MyApplication, so a host whose Application is another type fails
     * here with ClassCastException.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.app = (MyApplication) activity.getApplication();
    }

    /**
     * Keeps the binding whose service the share popup's report option needs.
     */
    public void setbindXmpp(ServiceHost bindXmpp) {

        this.xmppBinding = bindXmpp;
    }

    public LinearLayoutTopView(Context context) {
        super(context);
    }

    public LinearLayoutTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutTopView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the location and then the author block; counters and listeners come from bindActions,
     * which the host calls separately.
     */
    public void bindDynamic(final DynamicInfo info) {
        locationText.setText(info.getLocationName());
        bindUser(info);
    }

    /**
     * The time is set even when the post has no user; every author field and both profile
     * listeners are skipped when getUser() is null.
     */
    private void bindUser(final DynamicInfo info) {
        final User user = info.getUser();
        timeText.setText(AppUtils.formatTime(info.getCreated(), false));
        if (null != user) {
            // 根据性别改变样式
            if (user.getGender() != null
                    && user.getGender().intValue() == 1) { // 性别是男
                ageText.setBackgroundResource(R.drawable.dynamic_sex_nan_720);
            } else {
                ageText.setBackgroundResource(R.drawable.dynamic_sex_nv_720);
            }
            // Concatenating with an empty string turns the age and nick values into text for
            // setText.
            ageText.setText(user.getAge() + "");
            nickText.setText(user.getNick() + "");
            // Picasso loads the avatar from ApiUrls.getImageUrl with argument 5 and crops it round
            // with CircleTransform; the default round head shows while it loads and on error.
            Picasso.with(activity)
                    .load(ApiUrls.getImageUrl(activity, user.getHead(), 5))
                    .placeholder(R.drawable.default_head_circle)
                    .error(R.drawable.default_head_circle)
                    .transform(new CircleTransform(activity)).into(headImage);
            // headLayout is null-checked because the layout may lack it, while headImage is not;
            // both open the author's profile with the User under the "user" extra.
            if (headLayout != null) {
                headLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IntentHelper.startActivityWithExtra(activity, UserInfoActivity_.class, "user",
                                user);
                    }
                });
            }

            headImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentHelper.startActivityWithExtra(activity,
                            UserInfoActivity_.class, "user", user);
                }
            });
        }
    }

    /**
     * Shows the post's images (full size) in pagerImages with pageIndicator; a tap on an image
     * opens the picture viewer.
     */
    protected void bindImagePager(DynamicInfo info) {
        // Media whose image path is empty are skipped, so the page count can be lower than the
        // media count; a post with no media gives the adapter an empty list.
        List<String> urls = new ArrayList<String>();
        if (info.getMedias() != null) {
            for (com.prinovik.api.dto.DynamicMedia media : info.getMedias()) {
                String url = media.getImagePath(activity, info.getType(), false);
                if (!StringUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        pagerImages.setAdapter(new com.prinovik.android.adapter.ViewpagerAdapterHeadImg(activity, urls, info.getUser()));
        pageIndicator.setViewPager(pagerImages);
    }

    /**
     * Overwrites only the comment counter text written by bindActions; the other counters and all
     * listeners stay as they are.
     */
    public void setCommentCount(int count) {
        commentText.setText("" + count);
    }

    /**
     * Writes the four counters, picks which counters are visible, refreshes the liker strip and
     * attaches listeners. A type of "rich", in any case, hides the award counter and skips
     * updateActionIcons, so the like and diamond icons keep their layout defaults; any other type,
     * null included, shows all five counters and sets the icons from the post.
     */
    protected void bindActions(final DynamicInfo info, String type) {
        viewsText.setText("" + info.getViews());
        commentText.setText("" + info.getComments());
        praiseText.setText("" + info.getPraises());
        awardText.setText("" + info.getAwards());
        if ("rich".equalsIgnoreCase(type)) {
            praiseText.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);
            viewsText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            awardText.setVisibility(View.GONE);
        } else {
            praiseText.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);
            viewsText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            awardText.setVisibility(View.VISIBLE);
            updateActionIcons(info);
        }
        refreshPraiseList(info);

        // This check runs after the type branch and overrides it: a null sex or sex 1 hides the
        // award counter, any other value shows it, even for the rich type. getUser() must be
        // non-null here.
        if (null == info.getUser().getSex()
                || info.getUser().getSex().intValue() == 1) {
            if (null != this.awardText) {
                this.awardText.setVisibility(View.GONE);
            }
        } else {
            if (null != this.awardText) {
                this.awardText.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached last and capture info, so later taps read and change this same
        // DynamicInfo object.
        setActionListeners(info);

    }

    /**
     * Shows the liker avatar strip only to the post's author and only when at least one liker
     * exists; other viewers, and an author with no likers, see it hidden. Each liker is copied
     * into a new User holding just uid and head for LikesAvatarAdapter. addPraiseUser calls this
     * again, so the adapter and listeners are rebuilt from the current list each time.
     */
    private void refreshPraiseList(final DynamicInfo info) {
        if (app.getCurrentUser().getUid() == info.getUid()) { // 我是发布者
            if (info.getPraiselist() == null
                    || info.getPraiselist().size() < 1) {
                if (null != praiseListLayout) {
                    praiseListLayout.setVisibility(View.GONE);
                }
            } else {
                if (null != praiseListLayout) {
                    praiseListLayout.setVisibility(View.VISIBLE);
                }
                if (null != praiseList) {
                    List<User> list = new ArrayList<User>();
                    for (int i = 0; i < info.getPraiselist().size(); i++) {
                        User user = new User();
                        user.setUid(info.getPraiselist().get(i).getUid());
                        user.setHead(info.getPraiselist().get(i).getHead());
                        list.add(user);
                    }
                    final LikesAvatarAdapter adapter = new LikesAvatarAdapter(
                            activity, list,
                            R.layout.dynamic_likes_me_horlistview_item);
                    praiseList.setAdapter(adapter);
                    praiseList
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // The adapter resolves the tapped position to the copied User,
                                    // which carries only uid and head into the profile screen.
                                    User u = adapter.getUser(position);
                                    IntentHelper.startActivityWithExtra(activity,
                                            UserInfoActivity_.class, "user", u);
                                }
                            });
                }
                // Opens MeVisitorPullActivity_ with showTitleType 2 and the post id under
                // Dynamicdid; the author's award tap opens the same screen with type 4.
                if (null != visitorButton) {
                    visitorButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("showTitleType", 2);
                            params.put("Dynamicdid", info.getDid());
                            IntentHelper.startActivityWithExtras(activity,
                                    MeVisitorPullActivity_.class, params);
                        }
                    });
                }
            }
        } else {
            if (null != praiseListLayout) {
                praiseListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each listener is attached only when its view exists; all of them capture the same info
     * passed to bindActions.
     */
    private void setActionListeners(final DynamicInfo info) {
        if (null != this.praiseText) {
            this.praiseText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    praiseDynamic(info);
                }
            });
        }
        if (null != commentText) {
            // Assumes the host is a DynamicDetailActivity and calls its resetReply; any other host
            // throws ClassCastException on tap.
            this.commentText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((DynamicDetailActivity) activity).resetReply();
                }
            });
        }
        if (null != this.awardText) {
            this.awardText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 判断是否是自己
                    if (app.getCurrentUser().getUid() == info.getUid()) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("showTitleType", 4);
                        params.put("Dynamicdid", info.getDid());
                        IntentHelper.startActivityWithExtras(activity,
                                MeVisitorPullActivity_.class, params);
                    } else {
                        awardDynamic(info);
                    }

                }
            });
        }
        if (null != this.shareText) {
            this.shareText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 弹出操作
                    if (info.getPubstatus() == 1) {
                        showSharePopup(shareText, info, "all");
                    } else {
                        showSharePopup(shareText, info, "delete");
                    }
                }
            });
        }
    }

    /**
     * With a positive diamond balance, sends the award and, on success, raises the local award
     * count, switches to the filled diamond icon and shows DiamondPopupWindow above the counter.
     * With zero or less it sends no request and shows a dialog whose confirm button opens
     * MeTreasureFragmentActivity_.
     */
    private void awardDynamic(final DynamicInfo info) {

        if (app.getCurrentUser().getDiamond() > 0) {
            final ApiClient mEngine = new ApiClient();
            mEngine.awardDynamic(info.getDid(),
                    new ResultCallback() {
                        @Override
                        public void onResult(Object jsonData) {
                            // A non-success response with a body shows its message as a toast; a
                            // null response shows nothing and changes nothing.
                            ApiJsonResponse jo = (ApiJsonResponse) jsonData;

                            if (null != jo
                                    && "success".equalsIgnoreCase(jo
                                            .getStatus())) {
                            } else {
                                if (null != jo) {
                                    AlertDialogs.makeText(activity, jo.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (null != jo
                                    && "success".equalsIgnoreCase(jo
                                            .getStatus())) {
                                if (null != jo
                                        && "success".equalsIgnoreCase(jo
                                                .getStatus())) {

                                    // The count is raised locally instead of reloaded, so info and
                                    // the counter text reflect this award right away.
                                    info.setAwards(info.getAwards() + 1);
                                    Drawable img = activity
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.tv_common_view_diamond_b);
                                    // setCompoundDrawables draws a drawable only within its
                                    // bounds, so the bounds are set explicitly here, unlike the
                                    // WithIntrinsicBounds variant used in updateActionIcons.
                                    img.setBounds(0, 0,
                                            img.getMinimumWidth(),
                                            img.getMinimumHeight());
                                    awardText.setCompoundDrawables(img, null,
                                            null, null);
                                    awardText.setText(info.getAwards()
                                            + "");
                                    int[] location = new int[2];
                                    awardText.getLocationOnScreen(location);
                                    DiamondPopupWindow mDiamondPopup = new DiamondPopupWindow(
                                            activity);
                                    // Puts the popup's right edge 18dp past the counter's left
                                    // edge and its bottom at the counter's top. Example: counter
                                    // at x 300px, popup 200px wide, 18dp as 54px at density 3
                                    // gives x 300 - 200 + 54 = 154.
                                    int xoffSet = location[0]
                                            - mDiamondPopup.getWidth()
                                            + (int) TypedValue
                                                    .applyDimension(
                                                            TypedValue.COMPLEX_UNIT_DIP,
                                                            18,
                                                            activity.getResources()
                                                                    .getDisplayMetrics());
                                    mDiamondPopup.showAtLocation(awardText,
                                            Gravity.NO_GRAVITY, xoffSet,
                                            location[1]
                                                    - mDiamondPopup
                                                            .getHeight());
                                }
                            }
                        }
                    });

        } else {
            new SweetAlertDialog(activity, 4)
                    .setCustomImageResource(R.drawable.f033).setTitleText("钻石不够啦！").setCancelText("知道了")
                    .setConfirmText("去购买").setShowCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Confirm opens MeTreasureFragmentActivity_ and then dismisses the
                            // dialog; the cancel button only closes it.
                            IntentHelper.startActivity(activity,
                                    MeTreasureFragmentActivity_.class);
                            sweetAlertDialog.dismiss();

                        }
                    }).show();
        }
    }

    /**
     * Shows the share popup at the bottom, with the options of the given action.
     */
    private void showSharePopup(View view, final DynamicInfo mDynamicInfo,
            final String action) {
                String shareTitle = activity.getResources().getString(
                        R.string.share_dynamic_txt);
                String shareImageUrl = mDynamicInfo
                        .getImageUrlShareImg(activity);
                // The popup reports the chosen option as a string. "delete" asks the server to
                // remove the post; "jubao" opens ReportDialog for this post with report kind
                // "dynamic". Any other string, and null, is ignored.
                SharePopup mSharePopup = new SharePopup(activity, mDynamicInfo,
                        shareTitle, shareImageUrl, activity, action,
                        new ItemActionCallback() {

                            @Override
                            public void onAction(Object objParam) {
                                if (objParam != null) {
                                    if ("delete"
                                            .equalsIgnoreCase((String) objParam)) {
                                        ApiClient mEngine = new ApiClient();
                                        mEngine.removeDynamic(mDynamicInfo.getDid(),
                                                new ResultCallback() {

                                                    @Override
                                                    public void onResult(Object jsonData) {
                                                        ApiJsonResponse jo = (ApiJsonResponse) jsonData;
                                                        // The server message is toasted for success and
                                                        // failure alike; nothing in this view changes after
                                                        // a removal.
                                                        if (null != jo) {
                                                            AlertDialogs
                                                                    .makeText(activity,
                                                                            ""
                                                                                    + jo
                                                                                            .getMessage(),
                                                                            Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                        if (null != jo
                                                                && "success"
                                                                        .equalsIgnoreCase(jo
                                                                                .getStatus())) {
                                                            if (null != jo
                                                                    && "success"
                                                                            .equalsIgnoreCase(jo
                                                                                    .getStatus())) {
                                                            }
                                                        }
                                                    }
                                                });
                                    } else if ("jubao"
                                            .equalsIgnoreCase((String) objParam)) {
                                        // Reporting needs the service binding and an activity that
                                        // is not finishing, since a dialog cannot be shown on a
                                        // finishing activity; otherwise the choice is dropped.
                                        if (null != xmppBinding
                                                && !activity.isFinishing()) {
                                            ReportClassModel reportInfo = new ReportClassModel(
                                                    mDynamicInfo.getDid(),
                                                    "dynamic", null);
                                            ReportDialog mReportDialog = new ReportDialog(
                                                    activity, xmppBinding.getService(),
                                                    mDynamicInfo.getUser(),
                                                    reportInfo);
                                            mReportDialog.show();
                                        }
                                    }
                                }
                            }
                        });
                // The popup is anchored to the share counter's window at the bottom edge, with no
                // offset.
                mSharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when the post is already praised (praised equals 1). Otherwise sends the praise
     * and, on success, adds the current user to the likers, marks the post praised, raises the
     * count, switches to the filled like icon and shows LikePopupWindow above the counter.
     */
    private void praiseDynamic(final DynamicInfo info) {
        if (info.getPraised() != 1) {
            ApiClient mEngine = new ApiClient();
            mEngine.praiseDynamic(info.getDid(),
                    new ResultCallback() {
                        @Override
                        public void onResult(Object jsonData) {
                            ApiJsonResponse jo = (ApiJsonResponse) jsonData;

                            if (null != jo
                                    && "success".equalsIgnoreCase(jo
                                            .getStatus())) {
                            } else {
                                if (null != jo) {
                                    AlertDialogs.makeText(activity, jo.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (null != jo
                                    && "success".equalsIgnoreCase(jo
                                            .getStatus())) {
                                if (null != jo
                                        && "success".equalsIgnoreCase(jo
                                                .getStatus())) {
                                    // addPraiseUser runs before the flag and count change; it
                                    // touches only the liker list and the strip.
                                    addPraiseUser(info);
                                    info.setPraised(1);
                                    info.setPraises(info.getPraises() + 1);
                                    Drawable img = activity
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.tv_common_view_like_b);
                                    img.setBounds(0, 0,
                                            img.getMinimumWidth(),
                                            img.getMinimumHeight());
                                    praiseText.setCompoundDrawables(img, null,
                                            null, null);
                                    praiseText.setText(info.getPraises() + "");
                                    int[] location = new int[2];
                                    praiseText.getLocationOnScreen(location);
                                    LikePopupWindow mPraisePopup = new LikePopupWindow(
                                            activity);
                                    // The popup width is not subtracted here, unlike the diamond
                                    // popup: its left edge sits 18dp left of the counter's left
                                    // edge. Example: counter at x 300px, 18dp as 54px at density 3
                                    // gives x 300 - 54 = 246.
                                    int xoffSet = location[0]
                                            - (int) TypedValue
                                                    .applyDimension(
                                                            TypedValue.COMPLEX_UNIT_DIP,
                                                            18,
                                                            activity.getResources()
                                                                    .getDisplayMetrics());

                                    mPraisePopup.showAtLocation(praiseText,
                                            Gravity.NO_GRAVITY, xoffSet,
                                            location[1]
                                                    - mPraisePopup.getHeight());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Appends the current user's uid and head to the liker list, creating the list when it is
     * null, then redraws the strip, which only the author sees. Any exception is swallowed, so the
     * praise counter update in praiseDynamic still goes ahead.
     */
    private void addPraiseUser(final DynamicInfo info) {
        try {
            DynamicPraiseUser userInfo = new DynamicPraiseUser();
            userInfo.setUid(app.getCurrentUser().getUid());
            userInfo.setHead(app.getCurrentUser().getHead());
            if (info.getPraiselist() == null)
            {
                List<DynamicPraiseUser> praiselist = new ArrayList<DynamicPraiseUser>();
                praiselist.add(userInfo);
                info.setPraiselist(praiselist);
            } else {
                info.getPraiselist().add(userInfo);
            }
            refreshPraiseList(info);
        } catch (Exception e) {

        }
    }

    /**
     * Sets the like count and icon from the praised flag, filled when 1 and outline otherwise, and
     * the diamond icon from the award count, filled when above 0. Only the non-rich branch of
     * bindActions calls it.
     */
    private void updateActionIcons(DynamicInfo info) {
        if (null != praiseText) {
            praiseText.setText(info.getPraises() + "");
            if (info.getPraised() == 1) {
                Drawable img = activity.getResources().getDrawable(
                        R.drawable.tv_common_view_like_b);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                praiseText.setCompoundDrawables(img, null, null, null);
            } else {
                Drawable img = activity.getResources().getDrawable(
                        R.drawable.tv_common_view_like);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                praiseText.setCompoundDrawables(img, null, null, null);
            }
        }
        if (info.getAwards() <= 0) {
            if (null != awardText) {
                awardText.setCompoundDrawablesWithIntrinsicBounds(activity
                        .getResources().getDrawable(
                                R.drawable.tv_common_view_diamond),
                        null, null, null);
            }
        } else {
            if (null != awardText) {
                awardText.setCompoundDrawablesWithIntrinsicBounds(activity
                        .getResources().getDrawable(
                                R.drawable.tv_common_view_diamond_b), null,
                        null, null);
            }
        }

    }

    /**
     * Shows the first media's thumbnail and picks the video or thumbnail state from
     * info.isPlaying(), so a rebound item keeps its playing state; getMedias() must hold at least
     * one element. A play tap plays the local file at getFilePathUrl() if it exists; otherwise it
     * downloads the file, saves it as the post id plus ".mp4" and then calls playVideo.
     */
    void bindMedia(final DynamicInfo info, final int position) {

        ImageLoader
                .getInstance()
                .displayImage(ApiUrls.getThumbUrl(activity, info
                        .getMedias().get(0).getThumb(), 1),
                        videoThumb);
        if (info.isPlaying()) {
            videoView.setVisibility(View.VISIBLE);
            videoThumb.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            videoThumb.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video area is switched on before the file is known to exist, so during a
                // download the progress bar shows over the empty video view.
                videoView.setVisibility(View.VISIBLE);
                videoThumb.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(info.getFilePathUrl())
                        && new File(info.getFilePathUrl()).exists()) {
                    playVideo(info, position);
                } else {
                    // 本地没有视频文件，先下载再播放
                    loadingProgress.setVisibility(View.VISIBLE);
                    // The remote path is the fixed base address plus the first media's image
                    // field.
                    String url = "http://ossfile.example/dynamic/"
                            + info.getMedias().get(0).getImage();
                    ApiClient mEngine = new ApiClient();
                    mEngine.downloadFile(url,
                            new ResultCallback() {
                                @Override
                                public void onResult(Object jsonData) {
                                    loadingProgress.setVisibility(View.GONE);
                                    // A null result means the download failed: a toast shows and
                                    // the playing flag is cleared.
                                    if (null == jsonData) {
                                        AlertDialogs.makeText(activity,
                                                "下载播放失败,请重试...",
                                                Toast.LENGTH_SHORT).show();
                                        info.setPlaying(false);
                                    } else {
                                        byte[] bb = (byte[]) jsonData;

                                        try {
                                            // Saving needs mounted external storage; otherwise a
                                            // toast shows, nothing is written and the playing flag
                                            // is cleared.
                                            if (Environment
                                                    .getExternalStorageState()
                                                    .equals(Environment.MEDIA_MOUNTED)) {
                                                String videoName = info
                                                        .getDid() + ".mp4";
                                                saveVideoFile(videoName, bb);
                                                playVideo(info, position);
                                            } else {
                                                AlertDialogs.makeText(activity,
                                                        "SD卡不可用", Toast.LENGTH_SHORT)
                                                        .show();
                                                info.setPlaying(false);
                                            }
                                        } catch (Exception e) {
                                            // A failure while saving or starting playback shows a
                                            // toast, prints the trace and clears the playing flag.
                                            AlertDialogs.makeText(activity,
                                                    "下载播放失败", Toast.LENGTH_SHORT)
                                                    .show();
                                            e.printStackTrace();
                                            info.setPlaying(false);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Marks the post playing at once and sets the path and a new MediaController; playback starts
     * only in onPrepared, which also records position as playingPosition. On completion it calls
     * releasePlayer, removes the controller, clears the flag and shows the thumbnail and play
     * button again, which returns the item to its idle state.
     */
    private void playVideo(final DynamicInfo info, final int position) {
        info.setPlaying(true);
        videoView.setVideoPath(info.getFilePathUrl());

        videoView.setMediaController(new MediaController(activity));
        videoView
                .setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        playingPosition = position;
                        videoView.start();
                    }
                });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playingPosition = -1;
                videoView.releasePlayer();
                videoView.setMediaController(null);
                info.setPlaying(false);

                videoView.setVisibility(View.GONE);
                videoThumb.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates ProfileOptions.dynamicFileDir if needed and writes the bytes to fileName inside it,
     * replacing any existing content. Errors are printed and not rethrown, so bindMedia goes on to
     * playVideo either way.
     */
    public void saveVideoFile(String fileName, byte[] data) {
        try {
            FileCopier.createDirs(ProfileOptions.dynamicFileDir);
            File file = new File(ProfileOptions.dynamicFileDir, fileName);
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(data);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
