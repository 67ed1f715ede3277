/*
 * Base activity for user profile screens that binds a User and related data onto view fields,
 * which must already reference views before any bind method runs. bindUser fills the avatar,
 * nickname, age and sex badge, occupation label and location. loadHeadBackground and
 * loadCoverBackground also download the head image and hand it to BlurTask for backgroundImage.
 * bindDynamics shows up to two recent dynamics, bindLabels and bindTags fill the system tags and
 * per-category custom labels, and bindDynamicClicks wires taps to the detail and full-list
 * screens. initDisplayOptions must run before the image-loading methods so they receive built
 * options. The dictionary maps filled by loadDictionaries back the getDictText lookups.
 */
package com.talverex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.talverex.dao.gen.City;
import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.activity.view.RoundedTransform;
import com.prinovik.android.adapter.LabelAdapter;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.LabelLikeModel;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.database.CityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.SquareLayout;
import org.ellaria.view.tagview.TagGroup;

public class MeAndUserViewBaseActivity extends BaseActivity {

    /**头像*/
    ImageView headImage;

    /**背景*/
    ImageView backgroundImage;

    TextView nickText;

    TextView ageText;

    ImageView sexIcon;

    /**职业*/
    TextView sexLabel;

    /**用户位置*/
    TextView locationText;

    /**标签*/
    TagGroup labelGroup;

    /**自定义标签*/
    ScrollListView labelList;

    TextView moreButton;

    LinearLayout dynamicLayout;

    ImageView dynamicPic1;

    ImageView dynamicPic2;

    TextView dynamicText1;

    TextView dynamicText2;

    ImageView videoIcon1;

    ImageView videoIcon2;

    SquareLayout dynamicFrame1;

    SquareLayout dynamicFrame2;

    ImageView tagIcon1;
    ImageView tagIcon2;

    /**
     * headDisplayOptions is used for the background download. dynamicDisplayOptions adds 8-pixel
     * rounded corners and is used for the dynamic thumbnails.
     */
    DisplayImageOptions headDisplayOptions;
    DisplayImageOptions dynamicDisplayOptions;

    /**
     * This is the shared Universal Image Loader singleton, used for both background downloads and
     * dynamic thumbnails.
     */
    ImageLoader imageLoader2 = ImageLoader.getInstance();

    /**
     * 头像和动态图片的显示选项
     */
    protected void initDisplayOptions() {
        // Both option sets use the same placeholder for an empty URI and for a failed load. They
        // clear the view first, cache in memory and on disk, downsample by an integer factor,
        // decode at ARGB_8888 and respect EXIF orientation. They differ only in the rounded
        // displayer.
        headDisplayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_default_formizhao)
                .showImageOnFail(R.drawable.pic_default_formizhao)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
        dynamicDisplayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_default_formizhao)
                .showImageOnFail(R.drawable.pic_default_formizhao)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedTransform(8))
                .considerExifParams(true).build();
    }

    boolean isPhoneBound =false;
    boolean isVideoVerified;
    boolean isVideoPending;
    boolean isCardVerified;
    boolean isCardPending;

    /**
     * These map option codes to display text. LinkedHashMap keeps the order in which AppUtils
     * returns the options. loadDictionaries fills all of them, and occupationMap can also be
     * filled lazily by bindOccupation.
     */
    protected LinkedHashMap<Integer, String> jobMap;
    protected LinkedHashMap<Integer, String> sexViewMap;
    protected LinkedHashMap<Integer, String> marriageMap;
    protected LinkedHashMap<Integer, String> bloodMap;
    protected LinkedHashMap<Integer, String> salaryMap;
    protected LinkedHashMap<Integer, String> loveViewMap;
    protected LinkedHashMap<Integer, String> womanFigureMap;
    protected LinkedHashMap<Integer, String> manFigureMap;

    protected LinkedHashMap<Integer, String> occupationMap;

    /**
     * 绑定用户信息，昵称、头像、地址、职业等
     */
    protected void bindUser(User user) {
        // The avatar is loaded at size argument 4, cropped to a circle, and falls back to the
        // default circular head while loading or on error.
        Picasso.with(this).load(ApiUrls.headImageUrl(this, user.getHead(), 4)).placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(this)).into(headImage);
        // Concatenating with "" turns a null nickname into the text "null" rather than throwing.
        nickText.setText(user.getNick() + "");
        // Only sex 2 gets the woman colours; every other value gets the man colours.
        if (2 == user.getSex()) {
            sexLabel.setTextColor(getResources().getColor(R.color.new_sexlabel_dim_gril));
            sexLabel.setBackgroundResource(R.drawable.shape_coner_woman_color);
        } else {
            sexLabel.setTextColor(getResources().getColor(R.color.new_sexlabel_dim_boy));
            sexLabel.setBackgroundResource(R.drawable.shape_coner_man_color);
        }

        // 头像审核状态为0表示正在审核
        if (user.getHeadapprove() != null && user.getHeadapprove() == 0) {//审核中
            ageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            sexIcon.setBackgroundResource(R.drawable.clip_head_pic_shenheing);
            ageText.setText("头像审核中");
            ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        } else {
            ageText.setText(user.getAge() + "");
            ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            if (2 == user.getSex()) {
                sexIcon.setBackgroundResource(R.drawable.clip_sex_woman);
                ageText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sexlabel_woman_720), null, null, null);
            } else {
                sexIcon.setBackgroundResource(R.drawable.clip_sex_man);
                ageText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sexlabel_man_720), null, null, null);
            }
        }

        ((ClipDrawable) sexIcon.getBackground()).setLevel(1800);

        // The user's mate value is what gets passed in as the occupation code.
        bindOccupation(user.getMate());//职业

        // Only locationText is null-checked here, so layouts without a location view still work.
        if (locationText != null) {
            locationText.setText(user.getLocationName());
        }
    }

    /**
     * 绑定职业
     */
    private void bindOccupation(Integer occupation) {
        // sexLabel is hidden for a null code, for a code missing from the map, and for empty text.
        // The map is loaded on first use and reused afterwards.
        if (occupation == null) {
            sexLabel.setVisibility(View.GONE);
        } else {
            if (occupationMap == null) {
                occupationMap = AppUtils.getOccupationMap(this);
            }
            String ssss = occupationMap.get(occupation);
            if (StringUtils.isNotEmpty(ssss)) {
                sexLabel.setText(ssss);
                sexLabel.setVisibility(View.VISIBLE);
            } else { //没有职业
                sexLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定用户信息，并把头像作为背景
     */
    protected void loadHeadBackground(User user) {
        // bindUser runs before the download starts, and the loaded bitmap goes to BlurTask for
        // backgroundImage only. A failed or cancelled load leaves the background as it was.
        bindUser(user);

        // The background uses size argument 2 instead of the avatar's 4.
        String ssss = ApiUrls.headImageUrl(this, user.getHead(), 2);

        imageLoader2.loadImage(ssss, headDisplayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                new BlurTask(backgroundImage).execute(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 绑定用户信息，并把头像作为封面背景
     */
    protected void loadCoverBackground(User user) {
        // This follows the same steps as loadHeadBackground, including blurring into
        // backgroundImage.
        bindUser(user);

        String ssss = ApiUrls.headImageUrl(this, user.getHead(), 2);

        imageLoader2.loadImage(ssss, headDisplayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                new BlurTask(backgroundImage).execute(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 绑定动态
     */
    protected void bindDynamics(List<DynamicInfo> recentdynamiclist) {
        // A null or empty list hides the whole section. With exactly one item, both frames are
        // first made INVISIBLE and only the first is shown again, so the second keeps its space
        // but stays blank.
        if (recentdynamiclist == null || recentdynamiclist.size() < 1) {
            dynamicLayout.setVisibility(View.GONE);
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
            if (recentdynamiclist.size() < 2) {
                dynamicFrame1.setVisibility(View.INVISIBLE);
                dynamicFrame2.setVisibility(View.INVISIBLE);
            }
            // Only indexes 0 and 1 are drawn; the loop breaks at index 2, so extra items are
            // ignored.
            for (int i = 0; i < recentdynamiclist.size(); i++) {
                DynamicInfo dynamicInfo = recentdynamiclist.get(i);
                if (i == 0) {
                    dynamicFrame1.setVisibility(View.VISIBLE);
                    imageLoader2.displayImage(dynamicInfo.getDyanmicPicPathForDiscovery(this, true), dynamicPic1, dynamicDisplayOptions);
                    // A "charm" type shows the female title icon and "rich" shows the male one;
                    // any other type hides the icon. A "video" item therefore has no tag icon but
                    // does get the video icon below.
                    if ("charm".equalsIgnoreCase(dynamicInfo.getType())) {
                        Picasso.with(this).load(R.drawable.title_female_720).into(tagIcon1);
                        tagIcon1.setVisibility(View.VISIBLE);
                    } else if ("rich".equalsIgnoreCase(dynamicInfo.getType())) {
                        Picasso.with(this).load(R.drawable.title_man_720).into(tagIcon1);
                        tagIcon1.setVisibility(View.VISIBLE);
                    } else {
                        tagIcon1.setVisibility(View.GONE);
                    }

                    // Empty text still clears the view, so text from an earlier bind does not
                    // remain.
                    if (StringUtils.isNotEmpty(dynamicInfo.getText())) {
                        dynamicText1.setText(dynamicInfo.getText());
                    } else {
                        dynamicText1.setText("");
                    }
                    //是不是视频
                    if ("video".equalsIgnoreCase(dynamicInfo.getType())) {
                        videoIcon1.setVisibility(View.VISIBLE);
                    } else {
                        videoIcon1.setVisibility(View.GONE);
                    }
                } else if (i == 1) {
                    dynamicFrame2.setVisibility(View.VISIBLE);
                    imageLoader2.displayImage(dynamicInfo.getDyanmicPicPathForDiscovery(this, true), dynamicPic2, dynamicDisplayOptions);
                    // 身份标签 charm：魅力   rich：身家
                    if ("charm".equalsIgnoreCase(dynamicInfo.getType())) {
                        Picasso.with(this).load(R.drawable.title_female_720).into(tagIcon2);
                        tagIcon2.setVisibility(View.VISIBLE);
                    } else if ("rich".equalsIgnoreCase(dynamicInfo.getType())) {
                        Picasso.with(this).load(R.drawable.title_man_720).into(tagIcon2);
                        tagIcon2.setVisibility(View.VISIBLE);
                    } else {
                        tagIcon2.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(dynamicInfo.getText())) {
                        dynamicText2.setText(dynamicInfo.getText());
                    } else {
                        dynamicText2.setText("");
                    }
                    //是不是视频
                    if ("video".equalsIgnoreCase(dynamicInfo.getType())) {
                        videoIcon2.setVisibility(View.VISIBLE);
                    } else {
                        videoIcon2.setVisibility(View.GONE);
                    }
                } else {
                    break;
                }
            }

        }
    }

    /**
     * 资料编辑自己标签
     */
    protected void bindLabels(final User user, List<LabelLikeModelChild> labelchildlist, boolean isself) {
        // When isself is true, every model in the label list from AppUtils has its custom text
        // cleared. Each child's label is then copied onto the first model whose id equals the
        // child's type; for example, a child of type 3 with label "a,b" sets "a,b" on model 3.
        // These models are changed in place.
        bindTags(user);
        // 获得应用程序拥有的系统标签
        List<LabelLikeModel> systemLabelList = new ArrayList<LabelLikeModel>();

        //把labelchildList放到全局标签中
        if (isself) {
            List<LabelLikeModel> labellist = AppUtils.getLabelList(this);
            if (labellist != null) {
                //reset自定义标签
                for (int i = 0; i < labellist.size(); i++) {
                    labellist.get(i).setLabelchildforalter("");
                }
                if (labelchildlist != null && labelchildlist.size() >= 1) {
                    for (int i = 0; i < labelchildlist.size(); i++) {
                        for (int j = 0; j < labellist.size(); j++) {
                            if (labellist.get(j).getId() == labelchildlist.get(i).getType()) {
                                labellist.get(j).setLabelchildforalter(labelchildlist.get(i).getLabel());
                                break;
                            }
                        }
                    }
                }
                labelList.setAdapter(new LabelAdapter(this, labellist, true));
                labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped model's id, name, colours and any current custom text are
                        // sent to the tag editor with request code 2119. tagStringsAlready is
                        // added only when that text is not empty.
                        LabelLikeModel modelchild = (LabelLikeModel) labelList.getAdapter().getItem(position);
                        final int type = modelchild.getId();

                        HashMap<String, Object> params = new HashMap<String, Object>();

                        final String fromStr = modelchild.getLabelchildforalter();

                        if (StringUtils.isNotEmpty(fromStr)) {
                            params.put("tagStringsAlready", fromStr);
                        }
                        params.put("id", type);
                        params.put("title", modelchild.getName() + "");
                        params.put("color", modelchild.getFtcolor());
                        params.put("bgcolor", modelchild.getBgcolor());

                        IntentHelper.startActivityForResult(MeAndUserViewBaseActivity.this, UserCustomTagViewActivity_.class, 2119, params);
                    }
                });
            }
        } else {//查看他人
            // For another user's profile, only children whose type resolves to a label model are
            // listed, and tapping is disabled. An empty or null child list leaves the list's
            // previous adapter in place.
            if (labelchildlist != null && labelchildlist.size() >= 1) {
                for (int i = 0; i < labelchildlist.size(); i++) {
                    LabelLikeModel model = AppUtils.getLabelModel(this, labelchildlist.get(i).getType());
                    if (model != null) {
                        model.setLabelchildforalter(labelchildlist.get(i).getLabel());
                        systemLabelList.add(model);
                    }
                }
                labelList.setAdapter(new LabelAdapter(this, systemLabelList, false));
                if (!isself) {
                    labelList.setSelector(new ColorDrawable(0));
                    labelList.setOnItemClickListener(null);
                }
            }
        }
    }

    /**
     * 设置通用标签
     */
    private void bindTags(User user) {
        // Both tag colours are set before the tags so that new tags use them.
        labelGroup.setBrightColor(getResources().getColor(R.color.system_label_bright_bg));
        labelGroup.setDimColor(getResources().getColor(R.color.system_label_dim_bg));
        if (StringUtils.isEmpty(user.getLabel())) {
            labelGroup.setVisibility(View.GONE);
        } else {
            labelGroup.setVisibility(View.VISIBLE);
            // user.getLabel() holds comma-separated tags, so "a,b" becomes two tags. String.split
            // drops trailing empty entries.
            labelGroup.setTags(user.getLabel().split(","));
        }
    }

    /**
     * 绑定事件，更多、两张图
     */
    protected void bindDynamicClicks(final User user, final long id1, final long id2) {
        // The more button is wired only when the layout has one.
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserDynamics(user);
                }
            });
        }

        // A picture is wired only for an id above 0. With an id of 0 or less, any earlier listener
        // on that picture stays in place.
        if (dynamicPic1 != null && id1 > 0) {
            dynamicPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dynamic id is passed under the key "isNotifyMessageDid", and any
                        // exception thrown while starting is caught and discarded.
                        IntentHelper.startActivityWithObject(MeAndUserViewBaseActivity.this, DynamicDetailActivity_.class, "isNotifyMessageDid", id1);
                    } catch (Exception e) {
                    }
                }
            });
        }

        if (dynamicPic2 != null && id2 > 0) {
            dynamicPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        IntentHelper.startActivityWithObject(MeAndUserViewBaseActivity.this, DynamicDetailActivity_.class, "isNotifyMessageDid", id2);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 用户动态更多
     */
    protected void openUserDynamics(final User user) {
        // The user is passed under the key "user", with request code 8003 so the result returns to
        // this activity.
        HashMap<String, Object> mapss = new HashMap<String, Object>();
        mapss.put("user", user);
        IntentHelper.startActivityForResult(this, DynamicMeOrTaActivity_.class, 8003, mapss);
    }

    /**
     * 加载属性信息
     */
    protected void loadDictionaries() {

        // Every map is reloaded on each call, which overwrites an occupationMap that was loaded
        // earlier by bindOccupation.
        marriageMap = AppUtils.getMarriageMap(this);
        loveViewMap = AppUtils.getLoveviewNames(this);
        sexViewMap = AppUtils.getSexViewOptions(this);

        occupationMap = AppUtils.getOccupationMap(this);
        jobMap = AppUtils.getJobMap(this);
        salaryMap = AppUtils.getSalaryMap(this);
        womanFigureMap = AppUtils.getWomanFigureOptions(this);
        manFigureMap = AppUtils.getManFigureOptions(this);
        bloodMap = AppUtils.getBloodOptions(this);

    }

    /*通过map获取属性的值*/
    protected String getDictText(LinkedHashMap<Integer, String> optionMap, Integer key) {
        String dictShow = "";
        if (optionMap == null) {
            dictShow = "";
        } else if (key == null) {
            dictShow = "未设置";
        } else {
            dictShow = optionMap.get(key);
            if (StringUtils.isEmpty(dictShow)) {
                dictShow = "未设置";
            }
        }
        return dictShow;
    }

    /**
     * This works like getDictText, except that every fallback is "".
     */
    protected String getDictTextOrEmpty(LinkedHashMap<Integer, String> optionMap, Integer key) {
        String dictShow = "";
        if (optionMap == null) {
            dictShow = "";
        } else if (key == null) {
            dictShow = "";
        } else {
            dictShow = optionMap.get(key);
            if (StringUtils.isEmpty(dictShow)) {
                dictShow = "";
            }
        }
        return dictShow;
    }

    /**
     * 加载地址
     */
    protected String getLocationText(Integer communityId, Integer cityId, boolean naregion) {
        String myLocationText = "";
        if (!naregion) {
            myLocationText = "未设置";
        }
        if (cityId != null) {
            City city = CityDao.getInstance(this).findCity(cityId);
            if (city != null) {
                myLocationText = city.getName();
            }

            //只要选择了省和市则加载其文本
            if (!(cityId == null || communityId == null)) {
                int provinceId_ = communityId == null ? 0 : communityId.intValue();
                int cityId_ = cityId == null ? 0 : cityId.intValue();
                myLocationText = CityDao.getInstance(this).getLocationName(provinceId_, cityId_, -1);
            }
        }


        // An empty result falls back to "未设置" only when naregion is false; otherwise it stays "".
        if (StringUtils.isEmpty(myLocationText) && !naregion) {
            myLocationText = "未设置";
        }
        return myLocationText;
    }

}
