/*
 * Feeds a ListView with a list of DynamicInfo posts, choosing for each row one of fourteen view
 * types from the post's type string, with an optional header row at position 0 that shifts every
 * post index by one. getView inflates a layout once per recycled row and caches its child views in
 * a ViewHolder stored as the row's tag. It then runs a chain of bind helpers that fill the header,
 * media, counters, likers and comments, and attach click listeners that open detail, profile,
 * picture and purchase screens. Like, reward and delete taps call ApiClient asynchronously and
 * patch the same DynamicInfo objects and holder views in place. Public mutators edit the shared
 * dynamics list and call notifyDataSetChanged so rows redraw.
 */
package com.prinovik.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;
import com.talverex.activity.DynamicDetailActivity_;
import com.talverex.activity.DynamicPictureActivity_;
import com.talverex.activity.MeTreasureFragmentActivity_;
import com.talverex.activity.MeVisitorPullActivity_;
import com.talverex.activity.ServiceHost;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CirclePageIndicator;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.activity.view.DiamondPopupWindow;
import com.prinovik.activity.view.LikePopupWindow;
import com.prinovik.activity.view.SharePopup;
import com.prinovik.activity.view.SoundSeekBarPlayView;
import com.prinovik.activity.view.TextureVideoView;
import com.prinovik.android.dialog.ReportDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.BrowserLauncher;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.android.utils.TextLinkHelper;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.DynamicMedia;
import com.prinovik.api.dto.DynamicPraiseUser;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ChildViewPager;
import org.ellaria.view.HorizontalListView;
import org.ellaria.view.ScrollGridView;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.ProgressWheelImageLoad;
import org.ellaria.view.image.SquareImageview;
import org.ellaria.view.tagview.TagGroup;
import org.ellaria.view.text.TextViewFixTouchConsume;

/**
 * Keeps no per-row state of its own besides the dynamics list and a few flags. Rows are rebuilt
 * from their DynamicInfo on each getView, so a change made to a DynamicInfo shows on screen after
 * the next notifyDataSetChanged or rebind, unless a handler below also updates the holder's views
 * directly.
 */
public class DynamicListAdapter2 extends BaseAdapter {

    /**
     * Type ids run from 1 to 14, each an offset from TYPE_AUTH; for example TYPE_EMPTY is 1 + 13 =
     * 14. ListView requires getItemViewType to return 0 through getViewTypeCount() - 1, so
     * getViewTypeCount must stay above the largest id. Renumbering these or adding a type without
     * growing viewTypes breaks row recycling.
     */
    private static final int TYPE_AUTH = 1;
    private static final int TYPE_HEAD = 2;
    private static final int TYPE_DYNAMIC = TYPE_AUTH + 2;
    private static final int TYPE_INFO = TYPE_AUTH + 3;
    private static final int TYPE_VIDEO = TYPE_AUTH + 4;
    private static final int TYPE_PHOTO = TYPE_AUTH + 5;
    private static final int TYPE_LABEL = TYPE_AUTH + 6;
    private static final int TYPE_RICH = TYPE_AUTH + 7;
    private static final int TYPE_CHARM = TYPE_AUTH + 8;
    private static final int TYPE_SOUND = TYPE_AUTH + 9;
    private static final int TYPE_PHOTO_GRID = TYPE_AUTH + 10;
    private static final int TYPE_AD = TYPE_AUTH + 11;
    private static final int TYPE_TOP = TYPE_AUTH + 12;
    private static final int TYPE_EMPTY = TYPE_AUTH + 13;
    /**
     * The host activity obtained from ServiceHost.getActivity(). It is the Context for inflation,
     * resources, image loading and every startActivity call, and it is checked with isFinishing
     * before the report dialog is shown.
     */
    private Activity context;
    /**
     * The caller's list, held by reference rather than copied. addDynamics, removeItem,
     * addComment, updatePhoto and the delete callback mutate it directly, so the caller sees these
     * edits and must call notifyDataSetChanged after changing it itself.
     */
    private List<DynamicInfo> dynamics;
    private LayoutInflater inflater;
    private boolean compact;
    /**
     * When true, bindUserInfo hides the nickname, avatar and age label of every row it binds; the
     * time text is still set.
     */
    private boolean hideUserInfo;
    private ApiClient dynamicApi;
    /**
     * One entry per registered view type. Only its size matters, through getViewTypeCount:
     * initViewTypes fills the fourteen built-in ids and addViewType can append more.
     */
    private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
    private MyApplication app;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * When true, position 0 is the TYPE_TOP header row and post i sits at position i + 1;
     * getCount, getDynamic and getItemViewType all apply this shift.
     */
    private boolean hasHeader = true;
    /**
     * List mode string, compared case-insensitively against isrich and ischarm. It sets richMode,
     * picks the comment row layout in bindComments and decides where a photo pager tap leads.
     */
    private String listType;
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * True for the isrich and ischarm list modes; bindComments left-aligns the more-comments link
     * only when it is false.
     */
    private boolean richMode = false;
    private ListView listView;
    /**
     * Host that supplies the Activity and, for the report dialog, the service handed to
     * ReportDialog.
     */
    ServiceHost activity;
    @Override
    public Object getItem(int position) {
        // Returns the DynamicInfo behind a position through getDynamic, so with a header the list
        // index is one lower than the position.
        return getDynamic(position);
    }

    /**
     * Order matters here: listType is stored before updateRichMode reads it, and context is set
     * before getApplication and LayoutInflater.from use it. initViewTypes runs in the constructor
     * so getViewTypeCount already reports the full count when the ListView receives the adapter.
     */
    public DynamicListAdapter2(ServiceHost activity, List<DynamicInfo> dynamics, int dynamicStartId,
                               ListView listView1,String listType, boolean hasHeader) {
        this.activity = activity;
        context = activity.getActivity();
        listView = listView1;
        this.listType = listType;
        updateRichMode();
        app = (MyApplication) context.getApplication();
        this.dynamics = dynamics;
        this.hasHeader = hasHeader;
        inflater = LayoutInflater.from(context);
        dynamicApi = new ApiClient();
        initViewTypes();

        // Universal Image Loader options shared by the video cover and the ad image. They show a
        // placeholder for an empty URI or a failed load, and resetViewBeforeLoading keeps a
        // recycled ImageView from briefly showing the previous row's picture. Images are cached in
        // memory and on disk, subsampled by powers of two, decoded in full ARGB_8888 colour and
        // rotated by their EXIF data.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_default_formizhao)
                .showImageOnFail(R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();

        // The budget is in kilobytes: an eighth of the VM heap limit. Example: a maxMemory of 64
        // MB is 65536 KB, giving a cacheSize of 8192 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;

        // sizeOf must use the same unit as cacheSize, so entries are weighed in kilobytes. A
        // 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, or 3906 KB. Two of them fit in an 8192 KB
        // budget, and adding a third evicts the least recently used entry.
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return sizeOfEntry(key, bitmap);
            }

            // cache size is counted in kilobytes
            protected int sizeOfEntry(String key, Bitmap bitmap) {
                return getBitmapSize(bitmap) / 1024;
            }
        };
    }

    /**
     * Recomputes richMode from listType. Both list modes compare case-insensitively; any other
     * value, null included, turns richMode off because equalsIgnoreCase returns false for null.
     */
    public void updateRichMode() {
        if ("isrich".equalsIgnoreCase(listType)
                || "ischarm".equalsIgnoreCase(listType)) {
            richMode = true;
        } else {
            richMode = false;
        }
    }

    /**
     * Returns the number of bytes a bitmap holds. From API 11 getByteCount is used; older versions
     * multiply bytes per row by the number of rows, so a 100x50 ARGB_8888 bitmap gives 400 * 50 =
     * 20000 bytes. The lint suppression covers the API 11 call that the version check guards.
     */
    @SuppressLint("NewApi")
    public int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 11) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * Returns the live backing list, not a copy; edits made through it need notifyDataSetChanged.
     */
    public List<DynamicInfo> getDynamics() {
        return dynamics;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setHideUserInfo(boolean hideUserInfo) {
        this.hideUserInfo = hideUserInfo;
    }

    /**
     * Appends an id to viewTypes, raising getViewTypeCount by one. ListView reads the count when
     * the adapter is set, so a call made after that does not change how rows are recycled.
     */
    public void addViewType(int viewType) {
        viewTypes.add(viewType);
    }

    /**
     * Sets allowget to 0 on every post whose did matches, duplicates included. It does not call
     * notifyDataSetChanged, so rows show the change only when they are next bound.
     */
    public void clearAllowGet(long did) {
        for (int i = 0; i < dynamics.size(); i++) {
            if (did == dynamics.get(i).getDid()) {
                dynamics.get(i).setAllowget(0);
            }
        }
    }

    /**
     * Scans posts with the given did, and within each the media list, for the media whose mid
     * equals the photo's. It copies real and image from the photo into that media, redraws and
     * returns at the first hit. Posts with null or empty media are skipped, and nothing is redrawn
     * when no media matches. Any exception thrown during the scan is caught and dropped.
     */
    public void updatePhoto(long did, Photo photo) {
        try {
            for (int i = 0; i < dynamics.size(); i++) {
                if (did == dynamics.get(i).getDid()) {
                    List<DynamicMedia> meds = dynamics.get(i).getMedias();
                    if (meds == null || meds.size() < 1) {
                        continue;
                    }
                    for (int m = 0; m < meds.size(); m++) {
                        if (photo.getMid() == meds.get(m).getMid()) {
                            meds.get(m).setReal(photo.getReal());
                            meds.get(m).setImage(photo.getImage());
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void removeItem(long did) {
        // Walks from the end so that removing index i does not shift the indexes still to be
        // visited. Every post with the did is removed: matches at 1 and 3 remove index 3 first,
        // then index 1.
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            if (did == dynamics.get(i).getDid()) {
                dynamics.remove(i);
            }
        }
        // Refreshes even when nothing was removed.
        notifyDataSetChanged();
    }

    /**
     * Matches the comment's id against each post's did and inserts the comment at the head of that
     * post's comment list, creating the list when it is null. bindComments adds rows for indexes
     * 2, 1, 0 in that order, so index 0 is drawn last and a new comment appears at the bottom of
     * the three visible ones.
     */
    public void addComment(DynamicComment comment) {
        for (int i = 0; i < dynamics.size(); i++) {
            if (comment.getId() == dynamics.get(i).getDid()) {
                if (dynamics.get(i).getCommentlist() == null) {
                    dynamics.get(i).setCommentlist(new ArrayList<DynamicComment>());
                }
                dynamics.get(i).getCommentlist().add(0, comment);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Registers the fourteen built-in ids; getViewTypeCount reports their count plus one.
     */
    private void initViewTypes() {
        viewTypes.add(TYPE_AUTH);
        viewTypes.add(TYPE_HEAD);
        viewTypes.add(TYPE_DYNAMIC);
        viewTypes.add(TYPE_INFO);
        viewTypes.add(TYPE_VIDEO);
        viewTypes.add(TYPE_PHOTO);
        viewTypes.add(TYPE_LABEL);
        viewTypes.add(TYPE_RICH);
        viewTypes.add(TYPE_CHARM);
        viewTypes.add(TYPE_SOUND);
        viewTypes.add(TYPE_PHOTO_GRID);
        viewTypes.add(TYPE_AD);
        viewTypes.add(TYPE_TOP);
        viewTypes.add(TYPE_EMPTY);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_EMPTY;
        if (position == 0 && hasHeader) {
            viewType = TYPE_TOP;
        } else {
            DynamicInfo dynamic = getDynamic(position);
            if (dynamic != null && dynamic.getAdActivity() != null) {
                viewType = TYPE_AD;
            } else if ("head".equalsIgnoreCase(dynamic.getType())) {// 更新头像
                viewType = TYPE_HEAD;
            } else if ("label".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_LABEL;
            } else if ("info".equalsIgnoreCase(dynamic.getType())) {// 更新基本资料
                viewType = TYPE_INFO;
            } else if ("auth".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_AUTH;
            } else if ("rich".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_RICH;
            } else if ("charm".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_CHARM;
            } else if ("dynamic".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_DYNAMIC;
            } else if ("video".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_VIDEO;
            } else if ("sound".equalsIgnoreCase(dynamic.getType())) {
                viewType = TYPE_SOUND;
            } else if ("photo".equalsIgnoreCase(dynamic.getType())) {
                // Photo posts split on the first media's cnt. Medias holding m0 with cnt 3 give
                // TYPE_PHOTO_GRID; null medias, an empty list, a null first media or cnt 0 give
                // TYPE_PHOTO.
                if (dynamic.getMedias() != null && dynamic.getMedias().size() > 0 &&
                        dynamic.getMedias().get(0) != null &&
                        dynamic.getMedias().get(0).getCnt() > 0) {
                    viewType = TYPE_PHOTO_GRID;
                } else {
                    viewType = TYPE_PHOTO;
                }
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.size() == 0 ? 1 : viewTypes.size() + 1;
    }

    /**
     * Appends the new posts to the shared list and redraws; the argument list itself is not kept.
     */
    public void addDynamics(List<DynamicInfo> dynamics) {
        this.dynamics.addAll(dynamics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hasHeader ? dynamics.size()+1 : dynamics.size();
    }

    public DynamicInfo getDynamic(int position) {
        // Maps an adapter position to a list index: with a header, position 3 is dynamics.get(2).
        // An index outside the list throws from List.get.
        return hasHeader ? dynamics.get(position - 1) : dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // All layouts share the common header ids. Each case looks up only the extra views its
            // binders touch, and any field it does not look up stays null in that holder.
            switch (viewType) {
                // Grid, head-update and plain photo rows share one layout, and all three are bound
                // through bindMedia into photoGrid.
                case TYPE_PHOTO_GRID:
                case TYPE_HEAD:
                case TYPE_PHOTO:
                    holder = new ViewHolder();
                    // Inflating with a null root ignores the layout_* attributes of the XML root;
                    // ListView supplies default layout params when it adds the row.
                    convertView = inflater.inflate(
                            R.layout.dynamic_item_grally, null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.re_rootview_dynamic_common_headview);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.actionText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
                    holder.photoGrid = (ScrollGridView) convertView
                            .findViewById(R.id.gridview_dynamic_item_grally);
                    holder.likeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_eye);
                    holder.moreLayout = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
                    holder.commentLayout = (LinearLayout) convertView
                            .findViewById(R.id.comment_listitem_relies);
                    holder.moreButton = (ImageButton) convertView
                            .findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    convertView.setTag(holder);
                    break;
                case TYPE_VIDEO:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.dynamic_item_video,
                            null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.re_rootview_dynamic_common_headview);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.actionText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
                    holder.likeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_eye);
                    holder.moreLayout = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
                    holder.commentLayout = (LinearLayout) convertView
                            .findViewById(R.id.comment_listitem_relies);
                    holder.moreButton = (ImageButton) convertView
                            .findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    // Video rows add the cover, play icon, texture view and progress bar.
                    // bindVideo uses the cover and the icon, and playVideo also uses the texture
                    // view and the progress bar.
                    holder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.recordPlayIv_dynamic_item_video);
                    holder.videoCover = (ImageView) convertView.findViewById(R.id.image_dynamic_item_video);
                    holder.videoView = (TextureVideoView) convertView.findViewById(R.id.textureVideo_dynamic_item_video);
                    holder.videoProgress = (ProgressBar) convertView.findViewById(R.id.progressbar_dynamic_item_video);
                    convertView.setTag(holder);
                    break;
                // Text-and-pager post. Here headRoot is the container of the nickname row rather
                // than the common header view, and pictureInfoText holds the post's text.
                case TYPE_DYNAMIC:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(
                            R.layout.dynamic_item_onepic_update, null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_onepic_update_havenickname);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.pictureInfoText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_picinfo_txtid);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.photoPager = (ChildViewPager) convertView
                            .findViewById(R.id.viewpager_tuhao_list_item);
                    holder.pageIndicator = (CirclePageIndicator) convertView
                            .findViewById(R.id.guide_indicator_tuhaolist);
                    holder.likeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_eye);
                    holder.moreLayout = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
                    holder.commentLayout = (LinearLayout) convertView
                            .findViewById(R.id.comment_listitem_relies);
                    holder.moreButton = (ImageButton) convertView
                            .findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    convertView.setTag(holder);
                    break;
                // Info, auth and label rows have no action bar. Their moreIcon is the post's menu
                // entry, wired in the second switch for info and auth rows and in bindSexTags for
                // label rows.
                case TYPE_INFO:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.dynamic_item_txt,
                            null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.re_rootview_dynamic_common_headview);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.actionText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
                    holder.moreIcon = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_txt_more);
                    convertView.setTag(holder);
                    break;
                case TYPE_AUTH:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(
                            R.layout.dynamic_item_auth, null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.re_rootview_dynamic_common_headview);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.actionText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
                    holder.actionDetailText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update_details);
                    holder.moreIcon = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_txt_more);
                    convertView.setTag(holder);
                    break;
                case TYPE_LABEL:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(
                            R.layout.dynamic_item_biaoqian, null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.re_rootview_dynamic_common_headview);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.actionText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
                    holder.tagGroup = (TagGroup) convertView
                            .findViewById(R.id.tag_dynamic_item_biaoqian);
                    holder.moreIcon = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_txt_more);
                    convertView.setTag(holder);
                    break;
                // Rich rows use the pager layout plus the count badge views that bindRichCount
                // fills.
                case TYPE_RICH:
                    convertView = inflater.inflate(
                            R.layout.tuhao_listview_item, null);
                    holder = new ViewHolder();
                    holder.photoPager = (ChildViewPager) convertView
                            .findViewById(R.id.viewpager_tuhao_list_item);
                    holder.pageIndicator = (CirclePageIndicator) convertView
                            .findViewById(R.id.guide_indicator_tuhaolist);
                    holder.wishText = (TextView) convertView
                            .findViewById(R.id.tv_renqi_item_wish);
                    holder.tuhaoCountAll = (TextView) convertView
                            .findViewById(R.id.tv_tuhao_liset_item_cntall);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_onepic_update_havenickname);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.likeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_eye);
                    holder.moreLayout = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
                    holder.commentLayout = (LinearLayout) convertView
                            .findViewById(R.id.comment_listitem_relies);
                    holder.moreButton = (ImageButton) convertView
                            .findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    holder.richCountLayout = (LinearLayout) convertView
                            .findViewById(R.id.ll_tuhao_liset_item_cntall);
                    holder.richCountAll = (TextView) convertView
                            .findViewById(R.id.tv_tuhao_item_cntall);
                    holder.richRemain = (TextView) convertView
                            .findViewById(R.id.tv_tuhao_item_cnt_remain);
                    holder.richIcon = (ImageView) convertView
                            .findViewById(R.id.iv_tuhao_item_cnt_all);
                    convertView.setTag(holder);
                    break;
                case TYPE_CHARM:
                    convertView = inflater.inflate(
                            R.layout.meili_listview_item, null);
                    holder = new ViewHolder();
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_onepic_update_havenickname);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_renqi_item_nickname);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_renqi_item_location);
                    holder.wishText = (TextView) convertView
                            .findViewById(R.id.tv_renqi_item_wish);
                    holder.photoPager = (ChildViewPager) convertView
                            .findViewById(R.id.iv_dynamic_item_threepic_update_1);
                    holder.pageIndicator = (CirclePageIndicator) convertView
                            .findViewById(R.id.guide_indicator);

                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    // Reassigns locationText, replacing the tv_renqi_item_location view found
                    // above; nicknameText is replaced the same way two lookups later. Binding
                    // therefore writes only to the tv_dynamic_item_* views in charm rows.
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.likeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_eye);
                    holder.moreLayout = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
                    holder.commentLayout = (LinearLayout) convertView
                            .findViewById(R.id.comment_listitem_relies);
                    holder.moreButton = (ImageButton) convertView
                            .findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    convertView.setTag(holder);
                    break;
                case TYPE_SOUND:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.dynamic_item_sound, null);
                    holder.headRoot = (RelativeLayout) convertView
                            .findViewById(R.id.re_rootview_dynamic_common_headview);
                    holder.headImage = (ImageView) convertView
                            .findViewById(R.id.iv_dynamic_item_photoimg);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_time);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.nicknameText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_nickname);
                    holder.labelSex = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.actionText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
                    holder.likeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_like);
                    holder.commentText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_comment);
                    holder.diamondText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_diamond);
                    holder.moreText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_more);
                    holder.eyeText = (TextView) convertView
                            .findViewById(R.id.tv_common_five_view_eye);
                    holder.moreLayout = (RelativeLayout) convertView
                            .findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
                    holder.commentLayout = (LinearLayout) convertView
                            .findViewById(R.id.comment_listitem_relies);
                    holder.moreButton = (ImageButton) convertView
                            .findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.commentMoreText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_comment_footview_more);
                    // Sound rows add the seek-bar player; bindSound passes it the whole post and
                    // the context.
                    holder.soundView = (SoundSeekBarPlayView) convertView.findViewById(R.id.soundseekbarview_dynamic_item_sound);
                    convertView.setTag(holder);
                    break;
                // Ad rows carry only a title, subtitle and image. They have no header fields, so
                // the ad case never calls bindHeader.
                case TYPE_AD:
                    convertView = inflater.inflate(
                            R.layout.meili_listview_item_feeds, null);
                    holder = new ViewHolder();
                    holder.feedNicknameText = (TextView) convertView
                            .findViewById(R.id.tv_renqi_item_nickname);
                    holder.feedWishText = (TextView) convertView
                            .findViewById(R.id.tv_renqi_item_wish);
                    holder.adImage = (ImageView) convertView.findViewById(R.id.iv_meili_item_feed_ad);
                    convertView.setTag(holder);
                    break;
                // Header row: the layout is static, and its holder stays empty because the bind
                // phase skips TYPE_TOP.
                case TYPE_TOP:
                    convertView = inflater.inflate(R.layout.dynamic_top_position_headview, null);
                    holder = new ViewHolder();
                    convertView.setTag(holder);
                    break;
                // Fallback for unknown type strings: a bare View with an empty holder. The bind
                // switch has no case for TYPE_EMPTY, so nothing from the post is displayed.
                case TYPE_EMPTY:
                    holder = new ViewHolder();
                    convertView = new View(context);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // Recycled row: the holder set earlier is reused, so each binder has to reset any
            // text, visibility or listener it may have set for a previous post.
            holder = (ViewHolder) convertView.getTag();
        }
        // getDynamic is not called for the header, because no post stands behind it.
        if (TYPE_TOP != viewType) {
            DynamicInfo dynamic = getDynamic(position);
            switch (viewType) {
                case TYPE_AD:
                    // The empty-string prefix turns the title and subtitle into Strings before
                    // setText.
                    holder.feedNicknameText
                            .setText("" + dynamic.getAdActivity().getTitle());
                    holder.feedWishText.setText(""
                            + dynamic.getAdActivity().getSubtitle());
                    bindAdImage(holder.adImage, dynamic);
                    break;
                case TYPE_LABEL:
                    bindHeader(holder, dynamic);
                    // The subject comes from getTaString, given the signed-in user's uid, and is
                    // followed by a fixed action phrase. app.getCurrentUser() must be non-null
                    // here and in every case below that compares against it or formats with it.
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "更新了个人标签");
                    bindSexTags(holder, dynamic);
                    break;
                case TYPE_HEAD:
                    // Head and photo rows run bindMedia and bindActions, which need photoGrid and
                    // the action-bar views from the shared gallery layout.
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "更新了头像");
                    bindHeader(holder, dynamic);
                    bindMedia(holder, dynamic, "head");
                    bindActions(holder, dynamic, "head");
                    break;
                case TYPE_RICH:
                    // The wish text is hidden when the post's text is empty, so a recycled row
                    // never shows the previous post's text.
                    if (StringUtils.isEmpty(dynamic.getText())) {
                        holder.wishText.setVisibility(View.GONE);
                    } else {
                        holder.wishText.setVisibility(View.VISIBLE);
                        holder.wishText.setText("" + dynamic.getText());
                    }
                    bindHeader(holder, dynamic);
                    bindActions(holder, dynamic, "rich");
                    bindPhotoPager(holder, dynamic);
                    // Only rich rows draw the count badge; bindRichCount changes nothing when the
                    // post has no Rich.
                    bindRichCount(holder, dynamic);

                    break;
                case TYPE_SOUND:
                    bindHeader(holder, dynamic);
                    bindActions(holder, dynamic, "sound");
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "发布了语音");
                    bindSound(holder, dynamic);
                    break;
                case TYPE_CHARM:
                    if (StringUtils.isEmpty(dynamic.getText())) {
                        holder.wishText.setVisibility(View.GONE);
                    } else {
                        holder.wishText.setVisibility(View.VISIBLE);
                        holder.wishText.setText("" + dynamic.getText());
                    }
                    bindHeader(holder, dynamic);
                    bindActions(holder, dynamic, "charm");
                    bindPhotoPager(holder, dynamic);
                    break;
                case TYPE_VIDEO:
                    bindHeader(holder, dynamic);
                    bindActions(holder, dynamic, "video");
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "发布了视频");
                    bindVideo(holder, dynamic, position);
                    break;
                case TYPE_AUTH:
                    bindHeader(holder, dynamic);
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "更新了认证信息");
                    holder.actionDetailText.setText("" + dynamic.getText());
                    // Only the author sees the more icon, which opens the share popup in delete
                    // mode; for everyone else the icon is hidden.
                    if (app.getCurrentUser().getUid() == dynamic.getUser().getUid()) {
                        holder.moreIcon.setVisibility(View.VISIBLE);
                        bindShareClick(holder.moreIcon, dynamic, "delete");
                    } else {
                        holder.moreIcon.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_DYNAMIC:
                    bindHeader(holder, dynamic);
                    // Dynamic rows bind the action bar before the pager, and the text line is
                    // hidden when the post has no text.
                    bindActions(holder, dynamic, "dynamic");
                    if (StringUtils.isEmpty(dynamic.getText())) {
                        holder.pictureInfoText.setVisibility(View.GONE);
                    } else {
                        holder.pictureInfoText.setVisibility(View.VISIBLE);
                        holder.pictureInfoText.setText("" + dynamic.getText());
                    }
                    bindPhotoPager(holder, dynamic);

                    break;
                case TYPE_INFO:
                    bindHeader(holder, dynamic);
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "更新了个人资料");
                    if (app.getCurrentUser().getUid() == dynamic.getUser().getUid()) {
                        holder.moreIcon.setVisibility(View.VISIBLE);
                        bindShareClick(holder.moreIcon, dynamic, "delete");
                    } else {
                        holder.moreIcon.setVisibility(View.GONE);
                    }
                    break;

                // Grid and plain photo rows differ only in the type that getItemViewType chose;
                // their binding is identical.
                case TYPE_PHOTO_GRID:
                case TYPE_PHOTO:
                    holder.actionText.setText(dynamic.getTaString(app.getCurrentUser()
                            .getUid())
                            + "更新了相册");
                    bindHeader(holder, dynamic);
                    bindMedia(holder, dynamic, "photo");
                    bindActions(holder, dynamic, "photo");
                    break;
            }
        }
        return convertView;
    }


    /**
     * Shows the total count and how many are left. With unused at 0 or below, the badge is gray
     * and reads the prefix plus 0. Otherwise it is red and shows the remaining count, so unused 3
     * gives the prefix plus 3. On both backgrounds the icon is hidden when onlynew is 1 and shown
     * otherwise.
     */
    private void bindRichCount(ViewHolder holder, DynamicInfo dynamic) {
        Rich rich = (Rich) dynamic.getRich();
        if (rich != null) {
            holder.richCountAll.setText("" + rich.getCnt());
            if (rich.getUnused() <= 0) {
                if (rich.getOnlynew() == 1) {
                    holder.richCountLayout
                            .setBackgroundResource(R.drawable.dynamic_arc_gray_720);
                    holder.richIcon.setVisibility(View.GONE);
                } else {
                    holder.richCountLayout
                            .setBackgroundResource(R.drawable.dynamic_arc_gray_720);
                    holder.richIcon.setVisibility(View.VISIBLE);
                }
                holder.richRemain.setText("剩0");
            } else {
                if (rich.getOnlynew() == 1) {
                    holder.richCountLayout
                            .setBackgroundResource(R.drawable.dynamic_arc_red_720);
                    holder.richIcon.setVisibility(View.GONE);
                } else {
                    holder.richCountLayout
                            .setBackgroundResource(R.drawable.dynamic_arc_red_720);
                    holder.richIcon.setVisibility(View.VISIBLE);
                }
                holder.richRemain.setText("剩" + rich.getUnused());
            }
        }
    }

    /**
     * Loads the first media's thumbnail into the cover. The play icon is set to open the detail
     * screen with isVideoClick true, rather than playing the video inline. With null or empty
     * media the thumbnail lookup throws before the listener is set, and the catch drops the
     * exception, so that row gets neither a new cover nor a new listener.
     */
    private void bindVideo(ViewHolder holder, final DynamicInfo dynamic,
                           final int position) {
        try {
            imageLoader.displayImage(ApiUrls.videoThumbUrl(context,
                    dynamic.getMedias().get(0).getThumb(), 1),
                    holder.videoCover, displayOptions);
            holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("dynamicClass", dynamic);
                    map.put("isMore", false);
                    map.put("isVideoClick", true);
                    IntentHelper.startActivity(context,
                            DynamicDetailActivity_.class, map);
                }
            });

        } catch (Exception e) {
        }
    }

    private void bindNothing(ViewHolder holder, DynamicInfo dynamic) {

    }

    /**
     * Plays the post's file inline in the row's texture view. It marks the post as playing,
     * attaches a MediaController, starts playback once the player is prepared and records the row
     * as playingPosition. On completion every step is reversed: playingPosition goes back to -1,
     * playback stops, the controller is removed, the post is unmarked, and the cover and play icon
     * return in place of the video and the progress bar.
     */
    private void playVideo(final ViewHolder holder, final DynamicInfo dynamic, final int position) {
        dynamic.setPlaying(true);
        holder.videoView.setVideoPath(dynamic.getFilePathUrl());
        holder.videoView.setMediaController(new MediaController(context));


        holder.videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer arg0) {
                        // Set only after preparation, so playingPosition names a row whose video
                        // is actually running.
                        playingPosition = position;
                        holder.videoView.start();
                    }
                });

        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playingPosition = -1;
                holder.videoView.stopPlayback();
                holder.videoView.setMediaController(null);
                dynamic.setPlaying(false);
                holder.videoView.setVisibility(View.GONE);
                holder.videoCover.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.VISIBLE);
                holder.videoProgress.setVisibility(View.GONE);
            }
        });
    }

    private void bindUnused(ViewHolder holder, DynamicInfo dynamic) {

    }

    /**
     * Position of the row whose video is playing inline, or -1 when none is.
     */
    int playingPosition = -1;

    public void onClickView(View v) {
    }

    /**
     * Writes the byte array to a file named fileToSave under the voice directory, creating the
     * directory first. FileOutputStream truncates any existing file of that name. Any failure is
     * printed and then dropped, so the caller gets no signal.
     */
    public void saveFile(String fileToSave, byte[] voice) {
        try {
            FileCopier.makeDirs(ProfileOptions.VOICE_SAVE_DIR);
            File f = new File(ProfileOptions.VOICE_SAVE_DIR, fileToSave);
            FileOutputStream fos;

            fos = new FileOutputStream(f);
            fos.write(voice);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSound(final ViewHolder holder,  final DynamicInfo dynamic) {
        holder.soundView.bind(dynamic,context);
    }

    /**
     * Colours the tag group by the author's sex: 1 picks the _boy colour resources and any other
     * value the _gril ones. The tags come from the post text split on commas, so a,b,c gives three
     * tags, and empty text clears them with an empty setTags call. moreIcon opens the share popup
     * in delete mode for the author and in jubao mode for everyone else.
     */
    private void bindSexTags(final ViewHolder holder,
                             final DynamicInfo dynamic) {
        if (1 == dynamic.getUser().getSex()) {
            holder.tagGroup.setDimColor(context.getResources().getColor(
                    R.color.new_sexlabel_dim_boy));
            holder.tagGroup.setBrightColor(context.getResources().getColor(
                    R.color.new_sexlabel_bright_boy));
        } else {
            holder.tagGroup.setDimColor(context.getResources().getColor(
                    R.color.new_sexlabel_dim_gril));
            holder.tagGroup.setBrightColor(context.getResources().getColor(
                    R.color.new_sexlabel_bright_gril));
        }
        if (!StringUtils.isEmpty(dynamic.getText())) {
            holder.tagGroup.setTags(dynamic.getText().split(","));
        } else {
            holder.tagGroup.setTags();
        }
        if (app.getCurrentUser().getUid() == dynamic.getUid()) {
            bindShareClick(holder.moreIcon, dynamic, "delete");
        } else {
            bindShareClick(holder.moreIcon, dynamic, "jubao");
        }
    }

    /**
     * Builds the pager's URL list from each media's getImagePath for the post's type, skipping
     * empty paths. Null media gives a single empty URL, so the pager still has one page; a
     * non-null but empty list gives none. A new ViewpagerAdapterHeadImg is set on every bind, and
     * the indicator is attached again so its dots follow the new adapter.
     */
    private void bindPhotoPager(final ViewHolder holder,
                                final DynamicInfo dynamic) {
        List<String> imageUrls = new ArrayList<String>();
        if (dynamic.getMedias() == null) {
            imageUrls.add("");
        } else {
            for (DynamicMedia med : dynamic.getMedias()) {
                if (StringUtils.isEmpty(med
                        .getImagePath(context, dynamic.getType(), false))) {
                    continue;
                }
                imageUrls.add(med.getImagePath(context, dynamic.getType(),
                        false));
            }
        }

        holder.photoPager.setAdapter(new ViewpagerAdapterHeadImg(context,
                imageUrls, dynamic.getUser()));
        holder.photoPager
                .setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        // A single tap opens the author's profile only in the isrich list, for a
                        // signed-in user whose sex is 2, on a rich post. The profile then receives
                        // the post id and the post's isAllowgetTuhaoDiamond value. Every other tap
                        // opens the detail screen.
                        if ("isrich".equalsIgnoreCase(listType)
                                && app.getCurrentUser() != null
                                && 2 == app.getCurrentUser().getSex()
                                && "rich".equals(dynamic.getType())) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("user", dynamic.getUser());
                            params.put("richDid", dynamic.getDid());
                            params.put("allowget",
                                    dynamic.isAllowgetTuhaoDiamond());
                            IntentHelper.startActivity(context,
                                    UserInfoActivity_.class, params);
                        } else {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("dynamicClass", dynamic);
                            params.put("isMore", false);
                            IntentHelper.startActivity(context,
                                    DynamicDetailActivity_.class, params);
                        }
                    }
                });
        holder.pageIndicator
                .setViewPager(holder.photoPager);
    }

    /**
     * Copies the names into a list and starts the picture viewer. The list and the start index go
     * into one parameter map, which is passed as a single object under the data key.
     */
    private void openPictures(String[] picNames, int photoIndex) {
        List<String> photoList = new ArrayList<String>();
        for (int i = 0; i < picNames.length; i++) {
            photoList.add(picNames[i]);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("data", photoList);
        params.put("pos", photoIndex);
        IntentHelper.startActivityWithObject(context,
                DynamicPictureActivity_.class, "data", params);
    }

    /**
     * Rebuilds the comment block from scratch on each bind. The block is first cleared and hidden;
     * for a post with comments, a divider and up to three comment rows are then added and the
     * block is shown. Head-update posts never show comments. With more than three comments, the
     * link to the full thread is shown and opens the detail screen with isMore true; with three or
     * fewer it is hidden.
     */
    private void bindComments(final ViewHolder holder,
                              final DynamicInfo dynamic) {
        if ("head".equalsIgnoreCase(dynamic.getType())) {
            holder.commentLayout.setVisibility(View.GONE);
            holder.commentLayout.removeAllViews();
            holder.commentMoreText.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
            holder.commentLayout.removeAllViews();
            if (dynamic.getCommentlist() == null
                    || dynamic.getCommentlist().size() < 1) {
                holder.commentLayout.setVisibility(View.GONE);
                holder.commentMoreText.setVisibility(View.GONE);
            } else {
                if (dynamic.getCommentlist().size() > 3) {
                    if (!richMode) {
                        holder.commentMoreText.setGravity(Gravity.CENTER_VERTICAL
                                | Gravity.LEFT);
                    }
                    holder.commentMoreText.setVisibility(View.VISIBLE);
                    holder.commentMoreText
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("dynamicClass", dynamic);
                                    params.put("isMore", true);
                                    IntentHelper.startActivity(context,
                                            DynamicDetailActivity_.class,
                                            params);
                                }
                            });
                } else {
                    holder.commentMoreText.setVisibility(View.GONE);
                }

                // The divider is added first, above the comment rows.
                holder.commentLayout.addView(newDividerView());
                // at most the first three comments are shown
                for (int i = dynamic.getCommentlist().size() - 1; i >= 0; i--) {
                    // Example: with 5 comments, i runs from 4 down to 0. Indexes 4 and 3 are
                    // skipped, and rows are added for 2, 1 and 0 in that order, so index 0 ends up
                    // at the bottom. With three or fewer comments no index is skipped.
                    if (dynamic.getCommentlist().size() > 3 && i > 2) {
                        continue;
                    }
                    // The row layout follows the list mode. ischarm and isrich both use the avatar
                    // layout, and only isrich shows the comment's diamond count. Any other mode
                    // uses the single-line text layout.
                    if ("ischarm".equalsIgnoreCase(listType)) {
                        holder.commentLayout.addView(buildRichComment(dynamic,
                                i, false));
                    } else if ("isrich".equalsIgnoreCase(listType)) {
                        holder.commentLayout.addView(buildRichComment(dynamic,
                                i, true));
                    } else {
                        holder.commentLayout.addView(buildSimpleComment(dynamic,
                                i));
                    }
                }
                holder.commentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates a fresh one-pixel divider on each call; a view can have only one parent, so one
     * divider cannot be shared between rows.
     */
    private View newDividerView() {
        return inflater.inflate(R.layout.dynamic_hor_1px_lineview, null);
    }

    /**
     * Inflates one avatar row for the comment at index i. It shows the nickname, the content with
     * expression codes converted, the formatted time and a circular avatar loaded through Picasso.
     * The diamond badge is shown only when the richMode argument is true and the comment's cnt is
     * positive. This parameter shadows the field of the same name.
     */
    private View buildRichComment(final DynamicInfo dynamic, final int i,
                                  boolean richMode) {
        final DynamicComment comment = (DynamicComment) dynamic.getCommentlist().get(i);
        View commentView;
        commentView = inflater.inflate(R.layout.tuhao_comment_item_simple,
                null);
        TextView commentNickname = (TextView) commentView
                .findViewById(R.id.tv_tuhao_comment_user_nick);
        TextView commentDiamont = (TextView) commentView
                .findViewById(R.id.tv_tuhao_item_comment_have_diamon);
        TextView commentTime = (TextView) commentView
                .findViewById(R.id.tv_tuhao_comment_time);
        TextView commentTxtTv = (TextView) commentView
                .findViewById(R.id.tv_tuhao_item_comment_content_txt);
        ImageView commentIv = (ImageView) commentView
                .findViewById(R.id.iv_tuhao_comment_item_headpic);

        commentNickname.setText("" + comment.getUser().getNick());
        commentTxtTv.setText(ExpressionHelper.convertExpressions(context,
                comment.getContent()));
        commentTime.setText(AppUtils.formatDynamicTime(
                comment.getCreated(), false));

        Picasso.with(context)
                .load(ApiUrls.headUrl(context,
                        comment.getUser().getHead(), 10))
                .placeholder(R.drawable.default_head_circle)
                .error(R.drawable.default_head_circle)
                .transform(new CircleTransform(context))
                .into(commentIv);
        if (comment.getCnt() > 0 && richMode) {
            commentDiamont.setVisibility(View.VISIBLE);
            commentDiamont.setText("" + comment.getCnt());
        } else {
            commentDiamont.setVisibility(View.GONE);
        }
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap from anyone other than the post's author opens the detail screen with
                // isMore false. For the author, the comment is added to the parameters when the
                // post's uid is the current user's and the comment's uid is not.
                if (app.getCurrentUser().getUid() != dynamic.getUser().getUid()) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("dynamicClass", dynamic);
                    params.put("isMore", false);
                    IntentHelper.startActivity(context,
                            DynamicDetailActivity_.class, params);
                } else {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("dynamicClass", dynamic);
                    if (dynamic.getUid() == app.getCurrentUser().getUid()
                            && app.getCurrentUser().getUid() != comment.getUid()) {
                        params.put("comment", comment);
                    }
                    IntentHelper.startActivity(context,
                            DynamicDetailActivity_.class, params);
                }

            }
        });
        return commentView;
    }

    /**
     * Builds one line of text per comment and makes a tap on it open the detail screen.
     */
    private View buildSimpleComment(final DynamicInfo dynamic, final int i) {
        final DynamicComment comment = (DynamicComment) dynamic.getCommentlist().get(i);
        View commentView;
        commentView = inflater.inflate(R.layout.dynamic_comment_item_simple,
                null);
        TextViewFixTouchConsume userText = (TextViewFixTouchConsume) commentView
                .findViewById(R.id.tv_miyue_user_nick);

        // TextLinkHelper receives the writer's name with a colon and the writer's uid, then the
        // replied-to user's name with a colon (or null when there is no reply user) and that uid,
        // then the content after a space. A null writer passes null as the name. ExpressionHelper
        // converts expression codes in the result.
        userText.setText(ExpressionHelper.convertExpressions(context, TextLinkHelper
                .buildCommentText(context, comment.getUser() == null ? null : comment
                        .getUser().getNick()
                        + ":", comment.getUid(), comment
                        .getReuser() != null ? comment.getReuser()
                        .getNick() + ":" : null, comment.getReuid(),
                        " " + comment.getContent(), false)));
        userText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
                .getInstance());

        // The tap always opens the detail screen. The comment is included only when the current
        // user owns the post and did not write the comment.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("dynamicClass", dynamic);
                if (dynamic.getUid() == app.getCurrentUser().getUid()
                        && app.getCurrentUser().getUid() != comment.getUid()) {
                    params.put("comment", comment);
                }
                IntentHelper.startActivity(context,
                        DynamicDetailActivity_.class, params);
            }
        });
        return commentView;
    }

    private void bindEmpty(ViewHolder holder, DynamicInfo dynamic) {

    }

    /**
     * A header bind that also fills the owner's avatar row, from the post's noviewlist rather than
     * its praise list. Its more button opens the visitor screen with showTitleType 3 and the
     * post's cnt. For anyone but the owner, and for an empty list, the row is hidden. It ends with
     * bindUserInfo, as bindHeader does.
     */
    private void bindLocationAndLikes(final ViewHolder holder,
                                      final DynamicInfo dynamic) {
        holder.locationText.setText(dynamic.getLocationName());
        if (app.getCurrentUser().getUid() == dynamic.getUid()) {
            if (dynamic.getNoviewlist() == null
                    || dynamic.getNoviewlist().size() < 1) {
                if (holder.moreLayout != null) {
                    holder.moreLayout.setVisibility(View.GONE);
                }
            } else {
                if (holder.moreLayout != null) {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                }
                if (holder.likesList != null) {
                    // Only uid and head are copied into new User objects for the avatar adapter.
                    List<User> pusers = new ArrayList<User>();
                    for (int i = 0; i < dynamic.getNoviewlist().size(); i++) {
                        User u = new User();
                        u.setUid(dynamic.getNoviewlist().get(i).getUid());
                        u.setHead(dynamic.getNoviewlist().get(i).getHead());
                        pusers.add(u);
                    }
                    final LikesAvatarAdapter adapter = new LikesAvatarAdapter(
                            context, pusers,
                            R.layout.dynamic_likes_me_horlistview_item);
                    holder.likesList.setAdapter(adapter);
                    holder.likesList
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View v, int position, long id) {
                                    IntentHelper.startActivityWithObject(
                                            context,
                                            UserInfoActivity_.class,
                                            "user", adapter.getUser(position));
                                }
                            });
                }
                if (holder.moreButton != null) {
                    holder.moreButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("showTitleType", 3);
                                    params.put("cnt", dynamic.getCnt());
                                    params.put("Dynamicdid", dynamic.getDid());
                                    IntentHelper.startActivity(context,
                                            MeVisitorPullActivity_.class,
                                            params);
                                }
                            });
                }
            }
        } else {
            if (holder.moreLayout != null) {
                holder.moreLayout.setVisibility(View.GONE);
            }
        }
        bindUserInfo(holder, dynamic);
    }

    /**
     * Sets the location line, then fills the time, nickname, avatar and age through bindUserInfo.
     */
    private void bindHeader(final ViewHolder holder, final DynamicInfo dynamic) {
        holder.locationText.setText(dynamic.getLocationName());
        if (app.getCurrentUser().getUid() == dynamic.getUid()) {

        }
        bindUserInfo(holder, dynamic);
    }

    /**
     * Always sets the time. It then either hides the nickname, avatar and age label, or fills them
     * for a non-null user. Gender 1 takes the dynamic_sex_nan background and any other value, null
     * included, the _nv one; the label's text is the age. Tapping the avatar, or the header
     * container when the layout has one, opens the user's profile.
     */
    private void bindUserInfo(final ViewHolder holder,
                              final DynamicInfo dynamic) {
        User user = dynamic.getUser();
        holder.timeText.setText(AppUtils.formatDynamicTime(dynamic.getCreated(),
                false));
        if (hideUserInfo) {
            holder.nicknameText.setVisibility(LinearLayout.GONE);
            holder.headImage.setVisibility(LinearLayout.GONE);
            holder.labelSex.setVisibility(LinearLayout.GONE);
        } else {
            if (user != null) {
                if (user.getGender() != null && user.getGender() == 1) {
                    holder.labelSex
                            .setBackgroundResource(R.drawable.dynamic_sex_nan_720);
                } else {
                    holder.labelSex
                            .setBackgroundResource(R.drawable.dynamic_sex_nv_720);
                }
                holder.labelSex.setText("" + user.getAge());
                holder.nicknameText.setText("" + user.getNick());

                // Picasso loads the avatar with a circular transform and shows the round default
                // while loading and on error. Because Picasso cancels an earlier request for the
                // same ImageView, a recycled row does not receive the previous avatar.
                Picasso.with(context)
                        .load(ApiUrls
                                .headUrl(context, user.getHead(), 5))
                        .placeholder(R.drawable.default_head_circle)
                        .error(R.drawable.default_head_circle)
                        .transform(new CircleTransform(context))
                        .into(holder.headImage);
                if (holder.headRoot != null) {
                    holder.headRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.startActivityWithObject(context,
                                    UserInfoActivity_.class, "user", user);
                        }
                    });
                }
                holder.headImage
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentHelper.startActivityWithObject(context,
                                        UserInfoActivity_.class, "user", user);
                            }
                        });
            }
        }
    }

    /**
     * Likes the post once; nothing happens when praised is already 1. The API call is
     * asynchronous. On a success status the current user joins the praise list, praised becomes 1,
     * the count rises by one, the like icon switches to the filled drawable and a LikePopupWindow
     * appears above the like text. A failure status shows the server's message, and a null
     * response does nothing.
     */
    private void praiseDynamic(final ViewHolder holder, final DynamicInfo dynamic) {
        if (dynamic.getPraised() != 1) {
            dynamicApi.praiseDynamic(dynamic.getDid(),new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ApiJsonResponse val = (ApiJsonResponse) result;

                    if (val != null
                            && "success".equalsIgnoreCase(val.getStatus())) {
                        ApiJsonResponse res = val;
                        if (res != null
                                && "success".equalsIgnoreCase(res
                                .getStatus())) {
                            appendPraiser(holder, dynamic);
                            dynamic.setPraised(1);
                            dynamic.setPraises(dynamic
                                    .getPraises() + 1);
                            // setCompoundDrawables needs bounds already set, so the drawable is
                            // first sized to its minimum width and height; bindActionIcons does
                            // the same.
                            Drawable top = context.getResources()
                                    .getDrawable(
                                            R.drawable.tv_common_view_like_b);
                            top.setBounds(
                                    0,
                                    0,
                                    top.getMinimumWidth(),
                                    top.getMinimumHeight());
                            holder.likeText
                                    .setCompoundDrawables(
                                            top,
                                            null,
                                            null,
                                            null);
                            holder.likeText
                                    .setText(""
                                            + dynamic.getPraises());
                            int[] location = new int[2];
                            holder.likeText.getLocationOnScreen(location);
                            LikePopupWindow popup = new LikePopupWindow(
                                    context);
                            // Places the popup 18dp to the left of the like text and its own
                            // height above it. Example at density 2, with the text at (400, 1200)
                            // and a 100px-high popup: (364, 1100).
                            int xOffset = location[0]
                                    - (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            18,
                                            context.getResources()
                                                    .getDisplayMetrics());
                            int yOffset = location[1]
                                    - popup.getHeight();
                            popup.showAtLocation(
                                    holder.likeText,
                                    Gravity.NO_GRAVITY,
                                    xOffset, yOffset);

                        }
                    } else {
                        if (val != null) {

                            AlertDialogs.makeText(context, val.getMessage(),
                                    0).show();
                        }

                    }
                }
            });
        }
    }

    /**
     * Shows the action bar and fills the counts of views, comments, likes and awards. It then
     * wires the clicks, the owner's liker row, the like and diamond icons and the comment block,
     * in that order. The type only sets the first diamond visibility, and the sex check then
     * replaces it.
     */
    private void bindActions(final ViewHolder holder,
                             final DynamicInfo dynamic,
                             String type) {
        if ("rich".equalsIgnoreCase(type)) {
            holder.likeText.setVisibility(View.VISIBLE);
            holder.moreText.setVisibility(View.VISIBLE);
            holder.eyeText.setVisibility(View.VISIBLE);
            holder.commentText.setVisibility(View.VISIBLE);
            holder.diamondText.setVisibility(View.GONE);
        } else {
            holder.likeText.setVisibility(View.VISIBLE);
            holder.moreText.setVisibility(View.VISIBLE);
            holder.eyeText.setVisibility(View.VISIBLE);
            holder.commentText.setVisibility(View.VISIBLE);
            holder.diamondText.setVisibility(View.VISIBLE);

        }
        // The diamond counter is visible exactly when the author's sex is non-null and not 1. Sex
        // 2 shows it even on rich rows; sex 1 or null hides it for every type.
        if (dynamic.getUser().getSex() != null
                && dynamic.getUser().getSex() != 1) {
            holder.diamondText.setVisibility(View.VISIBLE);
        }else{
            holder.diamondText.setVisibility(View.GONE);
        }
        holder.eyeText.setText("" + dynamic.getViews());
        holder.commentText.setText("" + dynamic.getComments());
        holder.likeText.setText("" + dynamic.getPraises());
        holder.diamondText.setText("" + dynamic.getAwards());

        bindActionClicks(holder, dynamic);
        bindPraiseList(holder, dynamic);
        bindActionIcons(holder, dynamic);
        bindComments(holder, dynamic);
    }

    /**
     * Picks the filled like icon when praised is 1 and the outline icon otherwise, and the filled
     * diamond icon when awards is above 0. Both icons are set on every bind, so a recycled row
     * never keeps the previous post's state.
     */
    private void bindActionIcons(final ViewHolder holder, final DynamicInfo dynamic) {
        if (holder.likeText != null) {
            holder.likeText.setText(dynamic.getPraises() + "");
            if (dynamic.getPraised() == 1) {
                Drawable top = context.getResources().getDrawable(
                        R.drawable.tv_common_view_like_b);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                holder.likeText.setCompoundDrawables(top, null, null,
                        null);
            } else {
                Drawable top = context.getResources().getDrawable(
                        R.drawable.tv_common_view_like);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                holder.likeText.setCompoundDrawables(top, null, null,
                        null);
            }
        }
        if (dynamic.getAwards() > 0) {
            holder.diamondText.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(
                            R.drawable.tv_common_view_diamond_b), null,
                    null, null);
        } else {
            holder.diamondText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(
                                    R.drawable.tv_common_view_diamond),
                            null, null, null);
        }
    }

    /**
     * Like taps go to praiseDynamic and comment taps open the detail screen. A diamond tap from
     * the author opens the visitor screen with showTitleType 4; from anyone else it starts
     * rewardDiamond.
     */
    private void bindActionClicks(final ViewHolder holder,
                                  final DynamicInfo dynamic) {
        if (holder.likeText != null) {
            holder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseDynamic(holder, dynamic);
                }
            });
        }
        if (holder.commentText != null) {
            holder.commentText
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("dynamicClass", dynamic);
                            params.put("isMore", false);
                            IntentHelper.startActivity(context,
                                    DynamicDetailActivity_.class, params);
                        }
                    });
        }
        if (holder.diamondText != null) {
            holder.diamondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.getCurrentUser().getUid() == dynamic.getUid()) {

                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("showTitleType", 4);
                        params.put("Dynamicdid", dynamic.getDid());
                        IntentHelper.startActivity(context,
                                MeVisitorPullActivity_.class, params);

                    } else {
                        rewardDiamond(holder, dynamic);
                    }
                }
            });
        }
        if (holder.moreText != null) {
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap replaces this listener with the share-popup listener from
                    // bindShareClick, in all mode for pubstatus 1 and delete mode otherwise, and
                    // fires it at once through performClick. Later taps go straight to the popup
                    // until the row is bound again.
                    if (dynamic.getPubstatus() == 1) {
                        bindShareClick(holder.moreText, dynamic, "all");
                    } else {
                        bindShareClick(holder.moreText, dynamic, "delete");
                    }
                    holder.moreText.performClick();
                }
            });
        }
    }

    /**
     * Gives the post one award when the user's diamond balance is above 0. As long as the
     * show_reward_dialog preference is true (its default), a notice must be confirmed first;
     * confirming turns the notice off and then sends the award. Once the preference is false, the
     * award is sent directly. With a balance of 0 or less, a dialog offers to open the purchase
     * screen instead.
     */
    private void rewardDiamond(final ViewHolder holder, final DynamicInfo dynamic) {
        if (app.getCurrentUser().getDiamond() > 0) {
            final PreferenceHelper prefs = new PreferenceHelper(
                    context, "userInfo");
            // Reads the reward-notice flag from the userInfo preferences, which is true when it
            // has never been set.
            if (prefs.getBoolean("show_reward_dialog", true)) {
                SweetAlertDialog d = new SweetAlertDialog(
                        context,
                        3)
                        .setTitleText("打赏一次将扣除1金币")
                        .setConfirmText("知道了，不再提示").setShowCancelButton(false)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                prefs.putBoolean(
                                        "show_reward_dialog",
                                        false);
                                dialog.dismiss();
                                // On success the handling matches the direct branch: awards rise
                                // by one, the diamond icon is filled, the counter shows the new
                                // count and a DiamondPopupWindow appears above it. A failure
                                // status shows the server's message.
                                dynamicApi
                                        .awardDynamic(dynamic.getDid(),new ResultCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                ApiJsonResponse val = (ApiJsonResponse) result;

                                                if (val != null
                                                        && "success".equalsIgnoreCase(val.getStatus())) {
                                                    ApiJsonResponse res = val;

                                                    if (res != null
                                                            && "success".equalsIgnoreCase(res
                                                            .getStatus())) {
                                                        dynamic.setAwards(dynamic.getAwards() + 1);
                                                        Drawable top = context.getResources().getDrawable(
                                                                        R.drawable.tv_common_view_diamond_b);
                                                        top.setBounds(
                                                                0,0,top.getMinimumWidth(),top.getMinimumHeight());
                                                        holder.diamondText
                                                                .setCompoundDrawables(top, null, null, null);
                                                        holder.diamondText
                                                                .setText("" + dynamic.getAwards());
                                                        int[] location = new int[2];
                                                        holder.diamondText.getLocationOnScreen(location);
                                                        DiamondPopupWindow popup = new DiamondPopupWindow(context);
                                                        // Places the popup so its right edge sits 36dp to
                                                        // the right of the counter's left edge, and its own
                                                        // height above the counter. Example at density 2,
                                                        // with the counter at (600, 1200) and a 200x100
                                                        // popup: x = 600 - 200 + 72 = 472 and y = 1100.
                                                        int xOffset = location[0]
                                                                - popup.getWidth()
                                                                + (int) TypedValue
                                                                .applyDimension(
                                                                        TypedValue.COMPLEX_UNIT_DIP,
                                                                        36,
                                                                        context.getResources()
                                                                                .getDisplayMetrics());
                                                        int yOffset = location[1]
                                                                - popup.getHeight();
                                                        popup.showAtLocation(holder.diamondText,Gravity.NO_GRAVITY,
                                                                xOffset, yOffset);
                                                    }
                                                } else {
                                                    if (val != null) {

                                                        AlertDialogs.makeText(
                                                                context,
                                                                val.getMessage(),
                                                                0)
                                                                .show();
                                                    }
                                                }
                                            }
                                        });
                            }
                        });
                d.show();

            } else {
                dynamicApi
                        .awardDynamic(dynamic.getDid(),new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                ApiJsonResponse val = (ApiJsonResponse) result;
 
                                if (val != null
                                        && "success".equalsIgnoreCase(val.getStatus())) {
                                    ApiJsonResponse res = val;
                                    if (res != null
                                            && "success".equalsIgnoreCase(res
                                            .getStatus())) {
                                        dynamic.setAwards(dynamic.getAwards() + 1);
                                        Drawable top = context.getResources().getDrawable(
                                                        R.drawable.tv_common_view_diamond_b);
                                        top.setBounds(
                                                0,
                                                0,
                                                top.getMinimumWidth(),
                                                top.getMinimumHeight());
                                        holder.diamondText
                                                .setCompoundDrawables(
                                                        top,
                                                        null,
                                                        null,
                                                        null);
                                        holder.diamondText
                                                .setText(""
                                                        + dynamic.getAwards());
                                        int[] location = new int[2];
                                        holder.diamondText.getLocationOnScreen(location);
                                        DiamondPopupWindow popup = new DiamondPopupWindow(
                                                context);
                                        int xOffset = location[0]
                                                - popup.getWidth()
                                                + (int) TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                36,
                                                context.getResources()
                                                        .getDisplayMetrics());
                                        int yOffset = location[1]
                                                - popup.getHeight();
                                        popup.showAtLocation(
                                                holder.diamondText,
                                                Gravity.NO_GRAVITY,
                                                xOffset, yOffset);
                                    }
                                } else {
                                    if (val != null) {

                                        AlertDialogs.makeText(context,
                                                val.getMessage(),
                                                0).show();
                                    }
                                }
                            }
                        });
            }
        } else {
            // When the balance is too low, confirming opens the purchase screen and dismisses the
            // dialog; the cancel button only closes it.
            SweetAlertDialog d = new SweetAlertDialog(
                    context, 4).setCustomImageResource(
                    R.drawable.f033).setTitleText("钻石不够啦！")
                    .setCancelText("知道了").setConfirmText("去购买").setShowCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            IntentHelper.startActivity(context,
                                    MeTreasureFragmentActivity_.class);
                            dialog.dismiss();
                        }
                    });
            d.show();
        }
    }

    /**
     * Adds the current user, with only uid and head, to the end of the post's praise list,
     * creating the list when it is null, and redraws the liker row. There is no duplicate check
     * here; praiseDynamic calls this only when praised was not 1. Exceptions are dropped, leaving
     * the row unchanged.
     */
    private void appendPraiser(final ViewHolder holder,
                               final DynamicInfo dynamic) {
        try {
            DynamicPraiseUser u = new DynamicPraiseUser();
            u.setUid(app.getCurrentUser().getUid());
            u.setHead(app.getCurrentUser().getHead());
            if (dynamic.getPraiselist() == null) {
                List<DynamicPraiseUser> users = new ArrayList<DynamicPraiseUser>();
                users.add(u);
                dynamic.setPraiselist(users);
            } else {
                dynamic.getPraiselist().add(u);
            }
            bindPraiseList(holder, dynamic);
        } catch (Exception e) {
        }
    }

    /**
     * Only for the post's author: shows the row of likers' avatars when the praise list is
     * non-empty, and hides it otherwise; every other viewer has it hidden. Tapping an avatar opens
     * that user's profile, and the more button opens the visitor screen with showTitleType 2 for
     * this post. The null checks skip layouts that lack these views.
     */
    private void bindPraiseList(final ViewHolder holder,
                                final DynamicInfo dynamic) {
        if (app.getCurrentUser().getUid() == dynamic.getUid()) {
            if (dynamic.getPraiselist() == null
                    || dynamic.getPraiselist().size() < 1) {
                if (holder.moreLayout != null) {
                    holder.moreLayout.setVisibility(View.GONE);
                }
            } else {
                if (holder.moreLayout != null) {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                }
                if (holder.likesList != null) {
                    List<User> pusers = new ArrayList<User>();
                    for (int i = 0; i < dynamic.getPraiselist().size(); i++) {
                        User u = new User();
                        u.setUid(dynamic.getPraiselist().get(i).getUid());
                        u.setHead(dynamic.getPraiselist().get(i).getHead());
                        pusers.add(u);
                    }
                    final LikesAvatarAdapter adapter = new LikesAvatarAdapter(
                            context, pusers,
                            R.layout.dynamic_likes_me_horlistview_item);
                    holder.likesList.setAdapter(adapter);
                    holder.likesList
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    IntentHelper.startActivityWithObject(
                                            context,
                                            UserInfoActivity_.class,
                                            "user", adapter.getUser(position));
                                }
                            });
                }
                if (holder.moreButton != null) {
                    holder.moreButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("showTitleType", 2);
                                    params.put("Dynamicdid", dynamic.getDid());
                                    IntentHelper.startActivity(context,
                                            MeVisitorPullActivity_.class,
                                            params);
                                }
                            });
                }
            }
        } else {
            if (holder.moreLayout != null) {
                holder.moreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets a listener that opens a SharePopup at the bottom of the screen. The popup gets the
     * post, the share title string, the share image URL and the mode string (all, delete or
     * jubao). The chosen action comes back through the callback: delete asks the server to remove
     * the post, and jubao opens a ReportDialog unless the activity is finishing.
     */
    private void bindShareClick(final View more, final DynamicInfo dynamic, String type) {
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareTitle = context.getResources()
                        .getString(R.string.share_dynamic_txt);
                String shareIconUrl = dynamic.getImageUrlShareImg(context);
                SharePopup popup = new SharePopup(context, dynamic, shareTitle, shareIconUrl, context, type, new ItemActionCallback() {
                    @Override
                    public void onAction(Object result) {
                        if (result != null) {
                            if ("delete".equalsIgnoreCase((String) result)) {
                                dynamicApi
                                        .removeDynamic(dynamic.getDid(),new ResultCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                ApiJsonResponse val = (ApiJsonResponse) result;

                                                // The server's message is shown for any non-null
                                                // response, success or not. Only a success status
                                                // removes the post from the shared list and redraws.
                                                if (val != null)
                                                    AlertDialogs.makeText(context, "" + val.getMessage(), 0).show();
                                                if (val != null && "success".equalsIgnoreCase(val.getStatus())) {
                                                    ApiJsonResponse res = val;
                                                    if (res != null && "success".equalsIgnoreCase(res
                                                            .getStatus())) {
                                                        // List.remove(Object) removes the first element
                                                        // equal to this DynamicInfo, whereas removeItem
                                                        // removes every post with the same did.
                                                        dynamics.remove(dynamic);
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        });
                            } else if ("jubao".equalsIgnoreCase((String) result) && !context.isFinishing()) {
                                ReportClassModel m = new ReportClassModel(dynamic.getDid(),"dynamic",null);
                                ReportDialog dr = new ReportDialog(context,
                                        activity.getService(), dynamic.getUser(), m);
                                dr.show();
                            }
                        }
                    }
                });
                popup.showAtLocation(more, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Sets a new DynamicMediaAdapter on the grid, built from the post's media, the type string and
     * the post. A post with null or empty media gets no new adapter.
     */
    private void bindMedia(final ViewHolder holder,
                           final DynamicInfo dynamic, String type) {
        List<DynamicMedia> meds = dynamic.getMedias();
        if (meds == null || meds.size() < 1) {

        } else {
            DynamicMediaAdapter adapter = new DynamicMediaAdapter(context,
                    meds, type, dynamic);
            holder.photoGrid.setAdapter(adapter);
        }
    }

    /**
     * Loads the ad image with the shared display options. A tap opens the ad's URL through
     * BrowserLauncher, with the title as the page name. Nothing is bound when the post or its ad
     * is null.
     */
    private void bindAdImage(ImageView imageView,final DynamicInfo data) {
        if (data != null && data.getAdActivity() != null) {
            imageLoader
                    .displayImage(ApiUrls.adImageUrl(context,
                                    data.getAdActivity().getImage(), 1),
                            imageView, displayOptions);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mName = "" + data.getAdActivity().getTitle();
                    BrowserLauncher.open(app, context, data
                            .getAdActivity().getUrl(), mName, false);
                }
            });

        }
    }
    /**
     * Cache of one row's child views, stored as the row's tag. Each layout case in getView fills
     * only the fields its layout has and the rest stay null, so binders null-check moreLayout,
     * likesList, moreButton and the action texts before using them.
     */
    private static class ViewHolder {
        private ImageView headImage;
        private ImageView spareImage;
        private ImageView spareIcon;
        private ImageView moreIcon;
        private ImageView videoCover;
        private ImageView videoPlayIcon;
        private ProgressBar videoProgress;
        private ProgressWheelImageLoad loadingImage;
        private TextureVideoView videoView;
        private ChildViewPager photoPager;
        private CirclePageIndicator pageIndicator;
        private TextView timeText;
        private TextView locationText;
        private TextView nicknameText;
        private TextView labelSex;
        private TextView actionText;
        private TextView actionDetailText;
        private TextView pictureInfoText;
        /**
         * Action-bar counters for likes, comments, the more menu, views and awards; bindActions
         * fills them, and bindActionClicks and the reward and like handlers update them.
         */
        private TextView likeText;
        private TextView commentText;
        private TextView moreText;
        private TextView eyeText;
        private TextView diamondText;
        /**
         * Link to the full comment thread, shown only when a post has more than three comments.
         */
        private TextView commentMoreText;
        private HorizontalListView likesList;
        /**
         * Container of the liker row, which is visible only to the post's author and only when
         * there is someone to show.
         */
        private RelativeLayout moreLayout;
        private RelativeLayout headRoot;
        private RelativeLayout spareLayout;
        private ImageButton moreButton;
        private LinearLayout commentLayout;
        private ScrollGridView photoGrid;
        private SoundSeekBarPlayView soundView;
        private LinearLayout richCountLayout;
        private TextView richRemain;
        private TextView richCountAll;
        private ImageView richIcon;
        private SquareImageview squareImage;

        /**
         * Post text line of rich and charm rows, hidden when the text is empty.
         */
        private TextView wishText;
        // for bind label
        private TagGroup tagGroup;
        // for bind feed
        private TextView feedNicknameText;
        private TextView feedWishText;
        private ImageView adImage;
        private TextView tuhaoCountAll;

    }
}
