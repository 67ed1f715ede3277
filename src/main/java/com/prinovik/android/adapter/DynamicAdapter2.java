/*
 * Feeds a list view with rows built from Rich entries, each drawn as a full post, an ad, or an
 * empty placeholder for a null entry. getItemViewType picks the kind, and getView uses it to
 * inflate and fill a new row or to refill a recycled one whose holder is read back from the view
 * tag. Post rows get a user header, an image pager, a count badge and up to three inline comments
 * via bindComments; ad rows get a title and a clickable image via bindAd. The list handed to the
 * constructor is kept and changed in place by addItems and removeItem.
 */
package com.prinovik.android.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talverex.activity.DynamicActivity;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.activity.view.CirclePageIndicator;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.BrowserLauncher;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.dto.TuhaoComment;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import org.ellaria.app.helper.IntentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.view.ChildViewPager;
import org.ellaria.view.HorizontalListView;

public class DynamicAdapter2 extends BaseAdapter {

    /**
     * The same list object the caller passed in, not a copy; addItems and removeItem change it
     * directly.
     */
    private List<Rich> items;
    private DynamicActivity activity;
    private LayoutInflater inflater;
    ApiClient listener;
    /**
     * Options for ad images loaded through imageLoader in bindAd; post and comment heads are
     * loaded with Picasso instead.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Filled with the three row kinds by initViewTypes; only its size is read, by
     * getViewTypeCount.
     */
    private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_AD = 2;
    private final static int TYPE_EMPTY = 3;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    MyApplication app;

    public DynamicAdapter2(DynamicActivity activity, List<Rich> items, ApiClient listener) {
        this.activity = activity;
        this.listener = listener;
        app = (MyApplication) activity.getApplication();
        this.items = items;
        inflater = LayoutInflater.from(activity);
        // A fallback drawable is shown for an empty or failing URL, and the view is reset before
        // each load so a recycled ad row does not keep showing the previous ad while the new image
        // loads; results are cached in memory and on disk, and EXIF orientation is honored.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_default_formizhao)
                .showImageOnFail(R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型

                .considerExifParams(true).build();
        this.initViewTypes();
    }

    private void initViewTypes() {
        viewTypes.add(TYPE_ITEM);
        viewTypes.add(TYPE_AD);
        viewTypes.add(TYPE_EMPTY);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes TYPE_EMPTY; a non-null one is an ad exactly when it carries an ad
        // activity, and a regular post otherwise.
        final Rich rich = items.get(position);
        if (rich != null && rich.getAdActivity() != null) {
            return TYPE_AD;
        } else if (rich != null && rich.getAdActivity() == null) {
            return TYPE_ITEM;
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getViewTypeCount() {
        // The list view expects each type to lie in 0..count-1; the types here are 1, 2 and 3, so
        // with three entries this returns 4, which covers the largest value 3.
        if (viewTypes.size() == 0) {
            return 1;
        }
        return viewTypes.size() + 1;
    }

    /**
     * Appends to the shared list and redraws; the new rows take positions after the existing ones.
     */
    public void addItems(List<Rich> msgRiches) {
        items.addAll(msgRiches);
        super.notifyDataSetChanged();
    }

    /**
     * Positions after the removed one shift down by one; because getItemId returns the position,
     * an id is not tied to a given entry.
     */
    public void removeItem(int position) {
        items.remove(position);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRich(position);
    }

    public Rich getRich(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder = null;

        final Rich rich = getRich(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.tuhao_listview_item, parent, false);
                    holder = new DynamicViewHolder();
                    holder.viewPager = (ChildViewPager) convertView.findViewById(R.id.viewpager_tuhao_list_item);
                    holder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.guide_indicator_tuhaolist);
                    holder.wishText = (TextView) convertView.findViewById(R.id.tv_renqi_item_wish);
                    holder.cntAllLabel = (TextView) convertView.findViewById(R.id.tv_tuhao_liset_item_cntall);
                    holder.cntAllContainer = (LinearLayout) convertView.findViewById(R.id.ll_tuhao_liset_item_cntall);
                    holder.cntAllValue = (TextView) convertView.findViewById(R.id.tv_tuhao_item_cntall);
                    holder.remainText = (TextView) convertView.findViewById(R.id.tv_tuhao_item_cnt_remain);
                    holder.cntAllIcon = (ImageView) convertView.findViewById(R.id.iv_tuhao_item_cnt_all);
                    holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView.findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView.findViewById(R.id.tv_dynamic_item_location);
                    holder.nickText = (TextView) convertView.findViewById(R.id.tv_dynamic_item_nickname);
                    holder.sexText = (TextView) convertView.findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.likeText = (TextView) convertView.findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView.findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView.findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView.findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView.findViewById(R.id.tv_common_five_view_eye);
                    holder.commentContainer = (LinearLayout) convertView.findViewById(R.id.comment_listitem_relies);
                    holder.updateButton = (ImageButton) convertView.findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.updateList = (HorizontalListView) convertView.findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView.findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    convertView.setTag(holder);
                    break;
                case TYPE_AD:
                    convertView = inflater.inflate(R.layout.tuhao_listview_item_feeds, parent, false);
                    holder = new DynamicViewHolder();
                    // Ad rows fill only nickText and adImage; every other holder field stays null
                    // for them, so the post branch below must only run on a post holder.
                    holder.nickText = (TextView) convertView.findViewById(R.id.tv_renqi_item_nickname);
                    holder.adImage = (ImageView) convertView.findViewById(R.id.iv_renqi_item_user_head);
                    convertView.setTag(holder);
                    break;
                case TYPE_EMPTY:
                    // Empty rows use a bare View with no holder and get no binding below.
                    convertView = new View(parent.getContext());
                    break;
                default:
                    break;
            }
        } else {
            // The list view hands back only a view inflated earlier for the same type, so the tag
            // is a holder made for this layout; TYPE_EMPTY views carry no tag, and the holder is
            // not used for them.
            holder = (DynamicViewHolder) convertView.getTag();
        }

        switch (type) {
            case TYPE_ITEM:
                // A post row requires a non-null user, which every line of this branch reads.
                Integer usergender = rich.getUser().getGender();
                // The age and the gender background are set only when a gender is present.
                // Otherwise both are cleared so a recycled row shows no previous values.
                if (usergender != null) {
                    holder.sexText.setText(rich.getUser().getAge().toString());
                    // Gender 1 selects the nan background and any other non-null value the nv
                    // background; the age must then be non-null, as toString is called on it.
                    if (usergender == 1) {
                        holder.sexText.setBackgroundResource(R.drawable.dynamic_sex_nan_720);
                    } else {
                        holder.sexText.setBackgroundResource(R.drawable.dynamic_sex_nv_720);
                    }
                } else {
                    holder.sexText.setText("");
                    holder.sexText.setBackgroundResource(0);
                }
                holder.nickText.setText(rich.getUser().getNick());
                holder.locationText.setText(rich.getUser().getLocationName());
                holder.timeText.setText(AppUtils.formatTime(rich.getCreated(), false));

                // The diamond label is hidden on every post row, whatever the data.
                holder.diamondText.setVisibility(View.GONE);

                // Concatenating with an empty string writes a null content as the text null.
                holder.wishText.setText("" + rich.getContent());
                com.squareup.picasso.Picasso.with(activity)
                        .load(ApiUrls.headImageUrl(activity, rich.getUser().getHead(), 10))
                        .placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(activity))
                        .into(holder.photoImage);


                // With no dynamics the pager still gets one page with an empty URL; a non-null but
                // empty list gives zero pages.
                List<String> flist = new ArrayList<String>();
                if (rich.getDynamics() == null) {
                    flist.add("");
                } else {
                    for (DynamicInfo fd : rich.getDynamics()) {
                        flist.add(fd.getImageUrl(activity, false));
                    }
                }
                // A new page adapter and touch listener are set on each bind, replacing those of
                // the entry this recycled row showed before.
                holder.viewPager.setAdapter(new ViewpagerAdapterHeadImg(activity, flist, rich.getUser()));
                // A single tap on the pager opens the user screen with both the user and this
                // entry passed in the map under the keys user and rich.
                holder.viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("user", rich.getUser());
                        map.put("rich", rich);
                        IntentHelper.startActivity(activity, UserInfoActivity_.class, map);
                    }
                });
                // The indicator is bound after the pager has its new adapter.
                holder.indicator.setViewPager(holder.viewPager);

                // The badge shows the total count. Its background is gray when nothing is left
                // (unused of zero or less) and red otherwise, and the icon is hidden only when
                // onlynew is 1. Example: cnt 10, unused 3, onlynew 0 gives a red badge with the
                // icon shown and a remain of 3; unused -2 gives gray and a remain of 0.
                holder.cntAllValue.setText(rich.getCnt() + "");
                if (rich.getUnused() <= 0) {
                    if (rich.getOnlynew() == 1) {
                        holder.cntAllContainer.setBackgroundResource(R.drawable.dynamic_arc_gray_720);
                        holder.cntAllIcon.setVisibility(View.GONE);
                    } else {
                        holder.cntAllContainer.setBackgroundResource(R.drawable.dynamic_arc_gray_720);
                        holder.cntAllIcon.setVisibility(View.VISIBLE);
                    }
                    holder.remainText.setText("剩0");
                } else {
                    if (rich.getOnlynew() == 1) {
                        holder.cntAllContainer.setBackgroundResource(R.drawable.dynamic_arc_red_720);
                        holder.cntAllIcon.setVisibility(View.GONE);
                    } else {
                        holder.cntAllContainer.setBackgroundResource(R.drawable.dynamic_arc_red_720);
                        holder.cntAllIcon.setVisibility(View.VISIBLE);
                    }
                    holder.remainText.setText("剩" + rich.getUnused());
                }

                bindComments(holder, rich);

                holder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                break;
            case TYPE_AD:
                // Appending an empty string turns a null title into the text null.
                holder.nickText.setText(rich.getAdActivity().getTitle() + "");
                bindAd(holder.adImage, rich);
                break;
            case TYPE_EMPTY:
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Does nothing for a null entry or one without an ad activity. Otherwise it loads the feed
     * image with displayOptions and sets a click listener that opens the ad URL through
     * BrowserLauncher with the title; this listener replaces any left on a recycled image view.
     */
    private void bindAd(ImageView adImage, final Rich rich) {
        if (rich != null && rich.getAdActivity() != null) {
            imageLoader.displayImage(ApiUrls.feedImageUrl(activity, rich.getAdActivity().getImage(), 1), adImage, displayOptions);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = rich.getAdActivity().getTitle() + "";
                    BrowserLauncher.open(app, activity, rich.getAdActivity().getUrl(), title, false);
                }
            });
        }
    }

    // shows at most the first three comments, newest index first
    private void bindComments(DynamicViewHolder holder, Rich rich) {

        // Clearing first matters because the container belongs to a possibly recycled row and
        // still holds the comment views of the entry it showed before.
        holder.commentContainer.setVisibility(View.GONE);
        holder.commentContainer.removeAllViews();
        // A null list and an empty list both hide the container and the more label.
        if (rich.getCommentlist() == null || rich.getCommentlist().size() < 1) {
            holder.commentContainer.setVisibility(View.GONE);
            holder.commentMoreText.setVisibility(View.GONE);
        } else {
            // The more label appears only when there are comments beyond the three shown.
            if (rich.getCommentlist().size() > 3) {
                holder.commentMoreText.setVisibility(View.VISIBLE);
                holder.commentMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            } else {
                holder.commentMoreText.setVisibility(View.GONE);
            }

            // Walks the indices downward and keeps only 0 to 2 when there are more than three.
            // Example: with five comments, i runs from 4 to 0, indices 4 and 3 are skipped, and
            // views for 2, 1 and 0 are added in that order, so index 2 sits at the top and index 0
            // at the bottom.
            for (int i = rich.getCommentlist().size() - 1; i >= 0; i--) {
                if (rich.getCommentlist().size() <= 3 || i <= 2) {
                    // The elements are cast to TuhaoComment, so the comment list must hold only
                    // that type.
                    final TuhaoComment comment = (TuhaoComment) rich.getCommentlist().get(i);

                    View commentsItem = inflater.inflate(R.layout.tuhao_comment_item_simple, null);
                    TextView nickText = (TextView) commentsItem.findViewById(R.id.tv_tuhao_comment_user_nick);
                    TextView diamondText = (TextView) commentsItem.findViewById(R.id.tv_tuhao_item_comment_have_diamon);
                    TextView timeText = (TextView) commentsItem.findViewById(R.id.tv_tuhao_comment_time);
                    TextView contentText = (TextView) commentsItem.findViewById(R.id.tv_tuhao_item_comment_content_txt);

                    ImageView headImage = (ImageView) commentsItem.findViewById(R.id.iv_tuhao_comment_item_headpic);
                    nickText.setText("" + comment.getUser().getNick());
                    contentText.setText("" + comment.getContent());

                    timeText.setText(AppUtils.formatTime(comment.getCreated(), false));
                    com.squareup.picasso.Picasso.with(activity)
                            .load(ApiUrls.headImageUrl(activity,comment.getUser().getHead(),10))
                            .placeholder(R.drawable.default_head_circle)
                            .error(R.drawable.default_head_circle)
                            .transform( new CircleTransform(activity)).into(headImage);


                    // The diamond count shows only when it is positive; zero or a negative value
                    // hides it.
                    if (comment.getCnt() > 0) {
                        diamondText.setVisibility(View.VISIBLE);
                        diamondText.setText(comment.getCnt() + "");
                    } else {
                        diamondText.setVisibility(View.GONE);
                    }

                    // Tapping a comment opens the user screen for that comment's author under the
                    // key user.
                    commentsItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentHelper.startActivity(activity, UserInfoActivity_.class, "user", comment.getUser());
                        }
                    });

                    holder.commentContainer.addView(commentsItem);
                }
            }
            // The container becomes visible only after all item views are added, having been
            // hidden at the start of this method.
            holder.commentContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the child views of one inflated row and is stored in its tag so recycled rows skip the
     * lookups; post rows fill most fields, ad rows only nickText and adImage.
     */
    private class DynamicViewHolder {
        ChildViewPager viewPager;
        CirclePageIndicator indicator;
        private TextView wishText;
        TextView commentMoreText;
        private TextView cntAllLabel;
        private LinearLayout cntAllContainer;
        private TextView cntAllValue;
        private TextView remainText;
        private ImageView cntAllIcon;
        private ImageView photoImage;
        private TextView timeText;
        private TextView nickText;
        private TextView locationText;
        private TextView sexText;
        private TextView likeText;
        private TextView commentText;
        private TextView diamondText;
        private TextView moreText;
        private ImageView adImage;
        private TextView eyeText;
        private ImageButton updateButton;
        private HorizontalListView updateList;
        LinearLayout commentContainer;

    }

}
