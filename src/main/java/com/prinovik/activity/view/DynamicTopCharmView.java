/*
 * Fills an inflated charm-style item from a DynamicInfo: the base type binds the common fields and
 * actions, and this class adds the description text and a paged image strip with an indicator.
 * Constructors inflate the layout into this view and look up its children into fields declared on
 * the base type. bindDynamic must run after that, and setActivity comes first because the image
 * pager uses the stored activity.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.adapter.ViewpagerAdapterHeadImg;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.DynamicMedia;

import java.util.ArrayList;
import java.util.List;

import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ChildViewPager;
import org.ellaria.view.HorizontalListView;

public class DynamicTopCharmView extends LinearLayoutTopView{

	public DynamicTopCharmView(Context context) {
		super(context);
		inflateView(context);
	}

	public DynamicTopCharmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public DynamicTopCharmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}
	
	private void inflateView(Context context) {
		//inflate the row
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout to this view, so lookups on v find
		// views inside it.
		View v = inflater.inflate(R.layout.meili_listview_item, this);
		findViews(v);
	}
	
	// 绑定数据
	public void bindDynamic(Activity act, DynamicInfo dynamic) {
		setActivity(act);
		
		bindDynamic(dynamic);
		// The action type is fixed to "charm" here, while the photo view passes the dynamic's own
		// type.
		bindActions(dynamic, "charm");
		
		// 显示用户描述
		if (StringUtils.isEmpty(dynamic.getText())) {
			extraTextG.setVisibility(View.GONE);
		} else {
			extraTextG.setVisibility(View.VISIBLE);
			// Appending "" turns the text into a String before it is set.
			extraTextG.setText(dynamic.getText() + "");
		}
		
		// 图片
		bindUser(dynamic);
	}
	
	/**
	 * Builds the pager's path list. A null media list yields one empty path, so the pager still
	 * gets one page; a non-null list with no usable paths yields an empty list.
	 */
	private void bindUser(DynamicInfo dynamic) {
		
		// 获取照片
		List<String> photoPathList = new ArrayList<String>();
		
		if (dynamic.getMedias() == null) {
			photoPathList.add("");
		} else {
			for (DynamicMedia media : dynamic.getMedias()) {
				// Entries with an empty path are skipped; getImagePath is called a second time to
				// get the value added.
				if (!StringUtils.isEmpty(media.getImagePath(activity, dynamic.getType(), false))) {
					photoPathList.add(media.getImagePath(activity, dynamic.getType(), false));
				}
			}
		}

		// 初始化pager
		pagerImages.setAdapter(new ViewpagerAdapterHeadImg(activity, photoPathList, dynamic.getUser()));
		// The listener does nothing on a single touch.
		pagerImages.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {

			}
		});
		// The indicator is bound to the pager once the pager's adapter is in place.
		pageIndicator.setViewPager(pagerImages);
	}
	
	private void findViews(View v) {
		containerLayout = (FrameLayout) v.findViewById(R.id.rootview_dynamictop);
		// Any padding the layout gives the root container is cleared.
		containerLayout.setPadding(0, 0, 0, 0);
		headLayout = (RelativeLayout) v.findViewById(R.id.relay_dynamic_item_onepic_update_havenickname);
		headImage = (ImageView) v.findViewById(R.id.iv_dynamic_item_photoimg);
		timeText = (TextView) v.findViewById(R.id.tv_dynamic_item_time);
		
		// 显示用户昵称，年龄，所在地
		nickText = (TextView) v.findViewById(R.id.tv_dynamic_item_nickname);
		ageText = (TextView) v.findViewById(R.id.tv_dynamic_item_labelsex);
		extraTextG = (TextView) v.findViewById(R.id.tv_renqi_item_wish);
		locationText = (TextView) v.findViewById(R.id.tv_dynamic_item_location);
		
		pagerImages = (ChildViewPager) v.findViewById(R.id.iv_dynamic_item_threepic_update_1);
		pageIndicator = (CirclePageIndicator) v.findViewById(R.id.guide_indicator);
		
		// 点赞/评论/打赏
		praiseText = (TextView) v.findViewById(R.id.tv_common_five_view_like);
		commentText = (TextView) v.findViewById(R.id.tv_common_five_view_comment);
		awardText = (TextView) v.findViewById(R.id.tv_common_five_view_diamond);
		shareText = (TextView) v.findViewById(R.id.tv_common_five_view_more);
		viewsText = (TextView) v.findViewById(R.id.tv_common_five_view_eye);
		
		// 显示点赞头像
		visitorButton = (ImageButton) v.findViewById(R.id.imgb_dynamic_item_update_for_horizongtal);
		praiseList = (HorizontalListView) v.findViewById(R.id.horlistview_dynamic_item_update);
		praiseListLayout = (RelativeLayout) v.findViewById(R.id.relay_dynamic_item_update_for_horizongtal);
	}
}
