/*
 * Feeds a list of Charm entries into a ListView using three row kinds. One kind is a user post
 * with a swipeable photo pager, avatar, nickname, signature, time, location and gender and age
 * badge; another is an advertisement with title, subtitle and a clickable image; the third is an
 * empty placeholder for null entries. getItemViewType picks the kind from each entry, and getView
 * inflates the matching layout once, keeps its child views in a DynamicItemHolder tag, then binds
 * data on every call. The list passed in is shared and changed in place by addCharms and
 * removeCharm, each followed by a refresh notice.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.talverex.activity.DynamicActivity;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CirclePageIndicator;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.BrowserLauncher;
import com.prinovik.api.dto.Charm;
import com.prinovik.api.dto.DynamicMedia;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.ChildViewPager;
import org.ellaria.view.HorizontalListView;

public class DynamicAdapter extends BaseAdapter {
	private DynamicActivity activity;
	private List<Charm> charms;
	private LayoutInflater inflater;
	/**
	 * The ids start at 1, which is why getViewTypeCount reports one more than the number of kinds.
	 */
	private static final int TYPE_ITEM = 1;// 普通的Item
	private static final int TYPE_AD = 2;// 广告的Item
	private static final int TYPE_OTHER = 3;// 其他的Item
	ApiClient dataSource;
	MyApplication app;
	private ImageLoader imageLoader = ImageLoader
			.getInstance();
	private DisplayImageOptions displayOptions;
	String placeholderUri = "drawable://2130838489";// 定义浮加载大图占位图

	// 操作的viewType种类集合
	private ArrayList<Integer> viewTypes = new ArrayList<Integer>();

	@Override
	public Object getItem(int position) {
		return getCharm(position);
	}

	public DynamicAdapter(DynamicActivity activity2, List<Charm> charms,
			ApiClient dataSource) {
		this.activity = activity2;
		this.dataSource = dataSource;
		// The activity's Application must be a MyApplication or this cast throws; the app is later
		// handed to BrowserLauncher for ad clicks.
		this.app = (MyApplication) this.activity.getApplication();
		this.charms = charms;
		this.inflater = LayoutInflater.from(this.activity);
		initViewTypes();
		// Options for the ad image: resetViewBeforeLoading clears a recycled ImageView before the
		// new picture arrives, results are cached in memory and on disk, large images are
		// downsampled by a whole-number factor, and EXIF orientation is honoured.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.build();
	}

	private void initViewTypes() {
		viewTypes.add(TYPE_ITEM);
		viewTypes.add(TYPE_AD);
		viewTypes.add(TYPE_OTHER);
	}

	// 返回position位置的数据是属于哪种类型
	@Override
	public int getItemViewType(int position) {
		// A null entry maps to TYPE_OTHER, a non-null entry with an ad activity maps to TYPE_AD,
		// and any other entry maps to TYPE_ITEM; for example, an entry whose getAdActivity()
		// returns an object yields 2.
		Charm t = charms.get(position);
		return t != null && t.getAdActivity() != null ? TYPE_AD
				: t != null && t.getAdActivity() == null ? TYPE_ITEM
						: TYPE_OTHER;

	}

	// 返回viewtype的数量
	@Override
	public int getViewTypeCount() {
		// With three kinds registered this returns 4, so the ids 1 to 3 stay below the count, as
		// ListView requires each type to lie between 0 and count minus 1.
		return viewTypes.size() == 0 ? 1 : viewTypes.size() + 1;
	}

	public void addCharms(List<Charm> charms) {
		// Appends to the list given to the constructor, so the caller's list grows too; the notice
		// makes the ListView query count and rows again.
		this.charms.addAll(charms);
		super.notifyDataSetChanged();
	}

	public void removeCharm(int position) {
		// Removes by index; an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
		this.charms.remove(position);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.charms.size();
	}

	public Charm getCharm(int position) {
		return this.charms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicItemHolder holder = null;
		final Charm charm = getCharm(position);
		int type = getItemViewType(position);
		// ListView only hands back a convertView made for the same view type, so the tag cast
		// below gets the holder built for that layout.
		if (convertView == null) {
			// 根据布局来初始化各个子View
			switch (type) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.meili_listview_item,
						parent, false);
				holder = new DynamicItemHolder();

				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.tv_renqi_item_nickname);// 昵称
				holder.locationView = (TextView) convertView
						.findViewById(R.id.tv_renqi_item_location);// 位置
				holder.wishView = (TextView) convertView
						.findViewById(R.id.tv_renqi_item_wish);// 签名

				holder.photoPager = (ChildViewPager) convertView
						.findViewById(R.id.iv_dynamic_item_threepic_update_1);// 照片viewPage
				holder.pageIndicator = (CirclePageIndicator) convertView
						.findViewById(R.id.guide_indicator); //圈点指示器

				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_dynamic_item_photoimg);// 头像
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_dynamic_item_time);// 动态发布时间
				holder.locationView = (TextView) convertView
						.findViewById(R.id.tv_dynamic_item_location);// 位置
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.tv_dynamic_item_nickname);// 昵称
				holder.sexView = (TextView) convertView
						.findViewById(R.id.tv_dynamic_item_labelsex);// 性别标志
				holder.likeView = (TextView) convertView
						.findViewById(R.id.tv_common_five_view_like);// 喜欢
				holder.commentView = (TextView) convertView
						.findViewById(R.id.tv_common_five_view_comment);// 评论
				holder.diamondView = (TextView) convertView
						.findViewById(R.id.tv_common_five_view_diamond);// 钻石
				holder.moreView = (TextView) convertView
						.findViewById(R.id.tv_common_five_view_more);// 更多
				holder.eyeView = (TextView) convertView
						.findViewById(R.id.tv_common_five_view_eye);// 眼睛
				holder.reliesLayout = (LinearLayout) convertView
						.findViewById(R.id.comment_listitem_relies);// 回复布局

				holder.updateButton = (ImageButton) convertView
						.findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);// 更新
				holder.horizontalList = (HorizontalListView) convertView
						.findViewById(R.id.horlistview_dynamic_item_update);// 横向列表
				holder.commentMoreView = (TextView) convertView
						.findViewById(R.id.tv_dynamic_item_comment_footview_more);// 更多评论按钮

				convertView.setTag(holder);
				break;
			//广告
			case TYPE_AD:
				convertView = inflater.inflate(R.layout.meili_listview_item_feeds,
						parent, false);
				holder = new DynamicItemHolder();

				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.tv_renqi_item_nickname);// 昵称
				holder.wishView = (TextView) convertView
						.findViewById(R.id.tv_renqi_item_wish);// 签名

				holder.adImage = (ImageView) convertView
						.findViewById(R.id.iv_meili_item_feed_ad);// 广告图

				convertView.setTag(holder);
				break;
			// Null entries get a bare View with no tag; on reuse, holder is null, which is
			// harmless because the binding switch does nothing for this type.
			default:
				convertView = new View(activity);
				break;
			}
		} else {
			holder = (DynamicItemHolder) convertView.getTag();
		}
		switch (type) {
		case TYPE_ITEM:  //普通用户
			// With no media, a single empty URL is added, so the pager still has one page.
			List<String> photoUrls = new ArrayList<String>();
			if (charm.getMedias() == null) {
				photoUrls.add("");
			} else {
				for (DynamicMedia media : charm.getMedias()) {
					photoUrls.add(ApiUrls.dynamicImageUrl(activity,
							media.getImage(), 1));
				}
			}
			// A new pager adapter is built on every bind because a recycled row may belong to a
			// different charm.
			holder.photoPager.setAdapter(new ViewpagerAdapterHeadImg(activity,
					photoUrls, charm.getUser()));
			// A single tap on the photos opens the user's profile, passing the user object under
			// the key user.
			holder.photoPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					IntentHelper.startActivityWithObject(
							DynamicAdapter.this.activity,
							UserInfoActivity_.class, "user", charm.getUser());

				}
			});
			// 设置圈点指示器
			holder.pageIndicator.setViewPager(holder.photoPager);
			// Rows of this type need a non-null user, since every line from here on dereferences
			// it; the avatar is loaded asynchronously, circled, and falls back to the default
			// circle while loading or on error.
			Picasso
					.with(activity)
					.load(ApiUrls.headImageUrl(activity, charm.getUser().getHead(),
							5)).placeholder(R.drawable.default_head_circle)
					.error(R.drawable.default_head_circle).transform(new CircleTransform(activity))
					.into(holder.headImage);
			holder.nicknameView.setText(charm.getUser().getNick());
			holder.wishView.setText(charm.getUser().getWish());
			holder.timeView.setText(AppUtils.formatTime(charm.getCreated(), false));
			holder.locationView.setText(charm.getUser().getLocationName()); // 位置
			// Only a gender of exactly 1 gets the male icon; null or any other value falls to the
			// female icon.
			if (charm.getUser().getGender() != null
					&& charm.getUser().getGender() == 1) {
				holder.sexView
						.setBackgroundResource(R.drawable.dynamic_sex_nan_720); // 男图标
			} else {
				holder.sexView
						.setBackgroundResource(R.drawable.dynamic_sex_nv_720); // 女图标
			}
			holder.sexView.setText(charm.getUser().getAge() + "");
			break;
		case TYPE_AD:  //广告
			// Title and subtitle reuse the nickname and signature views of the ad layout.
			holder.nicknameView.setText(charm.getAdActivity().getTitle() + "");
			holder.wishView.setText(charm.getAdActivity().getSubtitle() + "");
			bindAd(holder.adImage, charm);
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Loads the ad image and sets a click that opens the ad URL titled with the ad title; the
	 * listener captures this charm, so rebinding a recycled view replaces it.
	 */
	private void bindAd(ImageView adView, final Charm charm) {// 绑定广告数据
		if (charm != null && charm.getAdActivity() != null) {

			imageLoader.displayImage(ApiUrls.feedImageUrl(
					activity, charm.getAdActivity().getImage(),
					1),adView, displayOptions);

			adView.setOnClickListener(new View.OnClickListener() {// 广告跳转

						@Override
						public void onClick(View v) {
							String title = charm.getAdActivity().getTitle()
									+ "";
							BrowserLauncher.openUrl(app, activity,
									charm.getAdActivity().getUrl(), title, false);
						}
					});
		}
	}

	/**
	 * Both row layouts share this holder; the ad layout fills only nicknameView, wishView and
	 * adImage, and the post layout leaves adImage null.
	 */
	private class DynamicItemHolder {
		private TextView nicknameView;
		private TextView timeView;
		private TextView locationView;
		private TextView sexView;
		private TextView likeView;
		private TextView commentView;
		private TextView diamondView;
		private TextView moreView;
		private TextView eyeView;
		private TextView wishView;
		
		ChildViewPager photoPager;// 照片的
		CirclePageIndicator pageIndicator;// 圈点指示器
		ImageView headImage; // 头像

		private ImageButton updateButton;

		private HorizontalListView horizontalList;

		private TextView commentMoreView;

		private LinearLayout reliesLayout;
		
		ImageView adImage;//广告图
	}
}
