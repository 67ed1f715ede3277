/*
 * Shows a full-screen prompt about an incoming greeting record and reports the user's choice to an
 * ItemActionCallback as an integer code. After inflation, the constructor decides whether the
 * permanent-decline button is visible. It then fills the views from the User (nickname, head
 * image) and from the WideRecord (location, gender-coloured tags, photo strip, greeting text).
 * Each button handled in onClick sends its own code, and every one except the top-right button
 * closes the popup afterwards. The record is kept in a field because most display helpers read it
 * rather than the User.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.prinovik.android.adapter.UserPhotoAdapter;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.view.HorizontalListView;

public class AcceptSayHiPopup extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = AcceptSayHiPopup.class.getSimpleName();
    ImageView headImageView;
    HorizontalListView photoList;
    TagCloudView tagCloud;
    TextView chatContentText;
    Button okButton;
    Button cancelButton;
    TextView locationText;
    Button foreverCancelButton;

    private Button leftButton;
    private ImageButton rightButton;
    private TextView titleText;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Options for the head image: a missing or failed URL falls back to the default picture, the
     * view is cleared before each load, and results are cached both in memory and on disk.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_default_formizhao)
            .showImageOnFail(R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888)
            .considerExifParams(true).build();
    private User user;
    private ItemActionCallback callback;
    private Activity activity;
    private WideRecord message;

    /**
     * Every view field is read right after super returns, so findViews must already have assigned
     * them. The message field is stored before the helpers run because they read it.
     */
    public AcceptSayHiPopup(Activity activity, User user, WideRecord message, ItemActionCallback callback) {
        super(LayoutInflater.from(activity).inflate(
                R.layout.popup_accept_say_hi_or_not, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.user = user;
        this.callback = callback;
        this.activity = activity;
        this.message = message;
        // Outside touches do not close it and it takes focus; with no background drawable the
        // window shows only its layout.
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
        setFocusable(true);

        updateForeverCancelVisibility(message);

        bindUser(user);
        showChatContent(user);
    }

    /**
     * A non-empty origin shows the permanent-decline button. INVISIBLE rather than GONE keeps the
     * button's space, so the other buttons do not shift.
     */
    private void updateForeverCancelVisibility(WideRecord message) {
        if (org.ellaria.base.util.StringUtils.isNotEmpty(message.getOrigin())) {
            foreverCancelButton.setVisibility(View.VISIBLE);
        } else {
            foreverCancelButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void findViews() {
        headImageView = (ImageView) findView(R.id.iv_bg_me_view_head);
        photoList = (HorizontalListView) findView(R.id.horlistview_me_view);
        tagCloud = (TagCloudView) findView(R.id.single_tagview_say_hi);
        chatContentText = (TextView) findView(R.id.tv_chatcontent_txt);
        okButton = (Button) findView(R.id.btn_dialog_ok);
        cancelButton = (Button) findView(R.id.btn_dialog_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        foreverCancelButton = (Button) findView(R.id.btn_dialog_forever_cancel);
        foreverCancelButton.setOnClickListener(this);

        leftButton = (Button) findView(R.id.usertop_titile_bt_left);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) findView(R.id.usertop_titile_bt_right);
        rightButton.setOnClickListener(this);
        titleText = (TextView) findView(R.id.usertop_titile_tv_title);
        locationText = (TextView) findView(R.id.tv_say_hi_location_id);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Codes sent to the callback are 2 accept, 0 later, 1 permanent decline, -1 top-left
        // button and -2 top-right button. A null callback only skips the report; the popup still
        // closes.
        switch (v.getId()) {
            case R.id.btn_dialog_ok:
                // 接受打招呼
                if (callback != null) {
                    callback.onAction(2);
                }
                dismiss();
                break;
            case R.id.btn_dialog_cancel:
                // 稍后打招呼
                if (callback != null) {
                    callback.onAction(0);
                }
                dismiss();
                break;
            case R.id.usertop_titile_bt_left:
                if (callback != null) {
                    callback.onAction(-1);
                }
                dismiss();
                break;
            // The top-right button reports -2 but leaves the popup open, unlike the other buttons.
            case R.id.usertop_titile_bt_right:
                if (callback != null) {
                    callback.onAction(-2);
                }
                break;
            case R.id.btn_dialog_forever_cancel:
                if (callback != null) {
                    callback.onAction(1);
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    private Bitmap captureViewBitmap(View v) {

        Bitmap b = Bitmap
                .createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);

        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);

        v.draw(c);

        return b;

    }

    /**
     * The user argument is not read; the text comes from the record's description. Because of the
     * string concatenation, a null description appears as the word null.
     */
    private void showChatContent(User user) {
        chatContentText.setText(message.getDescription() + "");
    }

    /**
     * Both showLocationAndSex (colours) and showTags (content) write to tagCloud. The head image
     * loads asynchronously through the shared loader, with the default-image fallback.
     */
    protected void bindUser(User user) {
        titleText.setText(user.getNick() + "");

        showLocationAndSex();
        showTags(message);
        imageLoader.displayImage(ApiUrls.headImageUrl(activity, user.getHead(),
                1), headImageView, displayOptions);

        showPhotos();
    }

    /**
     * The destination holds comma-separated image addresses; for example "a.jpg,b.jpg" yields two
     * Photo items in the horizontal list. An empty value hides the list with GONE, so it reserves
     * no space.
     */
    private void showPhotos() {

        if (org.ellaria.base.util.StringUtils.isEmpty(message.getDestination())) {
            photoList.setVisibility(View.GONE);

        } else {
            photoList.setVisibility(View.VISIBLE);
            List<Photo> photos = new ArrayList<Photo>();
            String[] images = message.getDestination().split(",");
            for (String img : images) {
                Photo photo = new Photo();
                photo.setImage(img);
                photos.add(photo);
            }
            // Uses the same fallback and caching as the field options, plus corners rounded with a
            // radius of 8 for the thumbnails.
            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.pic_default_formizhao)
                    .showImageOnFail(R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new RoundedTransform(8)).considerExifParams(true).build();
            photoList.setAdapter(new UserPhotoAdapter(activity, photos, options));

        }

    }

    private void showLocationAndSex() {
        // An empty channel shows a fixed placeholder text; otherwise GeoUtils formats the channel
        // for display.
        if (org.ellaria.base.util.StringUtils.isEmpty(message.getChannel())) {
            locationText.setText("未知");
        } else {
            locationText.setText(org.ellaria.util.geo.GeoUtils
                    .format(message.getChannel()));
        }

        // A status of exactly 2 picks the woman-named colour and shape for the tag cloud; null or
        // any other value falls to the man-named ones.
        if (message.getStatus() != null && (message.getStatus().intValue() == 2)) {
            tagCloud.setTcvTextColor(activity.getResources().getColor(
                    R.color.new_sexlabel_dim_gril));
            tagCloud.setTcvBackground(R.drawable.shape_coner_woman_color);
        } else {
            tagCloud.setTcvTextColor(activity.getResources().getColor(
                    R.color.new_sexlabel_dim_boy));
            tagCloud.setTcvBackground(R.drawable.shape_coner_man_color);
        }
    }

    private void showTags(WideRecord message) {
        // Subtype is a comma-separated tag list, so "a,b" becomes two tags. An empty or null
        // subtype leaves the cloud's current tags untouched.
        if (!TextUtils.isEmpty(message.getSubtype())) {
            List<String> strings = Arrays.asList(message.getSubtype().split(","));
            tagCloud.setTags(strings);
        }
    }
}
