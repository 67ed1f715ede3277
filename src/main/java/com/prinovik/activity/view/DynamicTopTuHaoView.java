/*
 * Header view for a rich post. It inflates the rich-post list-item layout, stores its widgets, and
 * binds the same text, photo pager and action bar as the photo header, with the kind "rich". It
 * then fills the diamond badge from the post's Rich record: the total count, a 剩 (remaining) count
 * clamped at zero, a red or gray background, and an icon hidden when onlynew is 1.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;

import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ChildViewPager;
import org.ellaria.view.HorizontalListView;

/**
 * Detail header of a rich ("土豪") post: poster, wish text, the photos in a pager, the diamonds it holds and the action bar.
 */
public class DynamicTopTuHaoView extends LinearLayoutTopView {

	public DynamicTopTuHaoView(Context context) {
		super(context);
		inflateView(context);
	}

	public DynamicTopTuHaoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public DynamicTopTuHaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.tuhao_listview_item, this);
		findViews(v);
	}

	private void findViews(View v) {
		// 头部headview
		headLayout = (RelativeLayout) v.findViewById(R.id.relay_dynamic_item_onepic_update_havenickname);
		headImage = (ImageView) v.findViewById(R.id.iv_dynamic_item_photoimg);
		timeText = (TextView) v.findViewById(R.id.tv_dynamic_item_time);
		locationText = (TextView) v.findViewById(R.id.tv_dynamic_item_location);
		nickText = (TextView) v.findViewById(R.id.tv_dynamic_item_nickname);
		ageText = (TextView) v.findViewById(R.id.tv_dynamic_item_labelsex);
		extraTextG = (TextView) v.findViewById(R.id.tv_renqi_item_wish);
		pagerImages = (ChildViewPager) v.findViewById(R.id.viewpager_tuhao_list_item);
		pageIndicator = (CirclePageIndicator) v.findViewById(R.id.guide_indicator_tuhaolist);
		// mediaLayout is the badge container whose background shows whether diamonds remain;
		// detailTextTop and detailTextBottom hold the total and the remaining count.
		mediaLayout = (LinearLayout) v.findViewById(R.id.ll_tuhao_liset_item_cntall);
		detailTextTop = (TextView) v.findViewById(R.id.tv_tuhao_item_cntall);
		detailTextBottom = (TextView) v.findViewById(R.id.tv_tuhao_item_cnt_remain);
		mediaIcon = (ImageView) v.findViewById(R.id.iv_tuhao_item_cnt_all);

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

	// 绑定数据
	public void bindDynamic(Activity activity, DynamicInfo dynamic) {
		setActivity(activity);
		bindDynamic(dynamic);
		// Visibility is set both ways, so a rebound view never keeps the last post's text state.
		if (StringUtils.isEmpty(dynamic.getText())) {
			extraTextG.setVisibility(View.GONE);
		} else {
			extraTextG.setVisibility(View.VISIBLE);
			extraTextG.setText(dynamic.getText() + "");
		}
		bindImagePager(dynamic);
		bindActions(dynamic, "rich");
		// 钻石数: red while some are left, gray when none
		com.prinovik.api.dto.Rich rich = (com.prinovik.api.dto.Rich) dynamic.getRich();
		// A post without a Rich record skips this block and leaves the badge widgets as the layout
		// or an earlier binding left them.
		if (rich != null) {
			detailTextTop.setText("" + rich.getCnt());
			// A negative unused count is shown as 0. getUnused -2 gives unused 0, the gray
			// background and the text 剩0, while getUnused 5 gives red and 剩5.
			int unused = rich.getUnused() > 0 ? rich.getUnused() : 0;
			mediaLayout.setBackgroundResource(unused > 0 ? R.drawable.dynamic_arc_red_720 : R.drawable.dynamic_arc_gray_720);
			// Only onlynew 1 hides the icon; 0 or any other value shows it.
			mediaIcon.setVisibility(rich.getOnlynew() == 1 ? View.GONE : View.VISIBLE);
			detailTextBottom.setText("剩" + unused);
		}
	}
}
