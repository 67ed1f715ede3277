/*
 * Shows a dynamic about an updated avatar or album: a header, a line naming what changed, a grid
 * of the media, and the shared action bar. Constructors inflate the gallery layout into this view
 * and look up its children into base-class fields. bindDynamic then stores the activity, runs the
 * base binding, sets the update text by type, fills the grid, and last binds actions under the
 * dynamic's own type.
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
import com.prinovik.android.adapter.DynamicMediaAdapter;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.DynamicMedia;

import java.util.List;

import org.ellaria.view.HorizontalListView;
import org.ellaria.view.ScrollGridView;

public class DynamicTopPhotoView extends LinearLayoutTopView {

	public DynamicTopPhotoView(Context context) {
		super(context);
		inflateView(context);
	}

	public DynamicTopPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public DynamicTopPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same inflation as the charm view but with the gallery layout; passing this as root
		// attaches it here.
		View v = inflater.inflate(R.layout.dynamic_item_grally, this);
		findViews(v);
	}

	private void findViews(View v) {
		// 整体容器
		containerLayout = (FrameLayout) v.findViewById(R.id.rootview_dynamictop);
		// Any padding the layout gives the root container is cleared.
		containerLayout.setPadding(0, 0, 0, 0);

		// 头部headview
		headLayout = (RelativeLayout) v.findViewById(R.id.re_rootview_dynamic_common_headview);
		headImage = (ImageView) v.findViewById(R.id.iv_dynamic_item_photoimg);
		timeText = (TextView) v.findViewById(R.id.tv_dynamic_item_time);
		locationText = (TextView) v.findViewById(R.id.tv_dynamic_item_location);
		nickText = (TextView) v.findViewById(R.id.tv_dynamic_item_nickname);
		ageText = (TextView) v.findViewById(R.id.tv_dynamic_item_labelsex);
		extraTextS = (TextView) v.findViewById(R.id.tv_dynamic_item_txt_userinfo_update);

		// 图片
		mediaGrid = (ScrollGridView) v.findViewById(R.id.gridview_dynamic_item_grally);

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
		// 基类绑定
		setActivity(activity);

		// DynamicInfo基类绑定
		bindDynamic(dynamic);

		// 显示更新头像/相册的提示
		if ("head".equalsIgnoreCase(dynamic.getType())) {
			// "head" and "photo" are compared ignoring case, and getTaString, given the current
			// user's uid, supplies the prefix of the message; any other type leaves extraTextS
			// holding whatever text it had before.
			extraTextS.setText(dynamic.getTaString(app.getCurrentUser().getUid()) + "更新了头像");
		} else if ("photo".equalsIgnoreCase(dynamic.getType())) {
			extraTextS.setText(dynamic.getTaString(app.getCurrentUser().getUid()) + "更新了相册");
		}

		// 绑定图片
		setupPhotos(dynamic, dynamic.getType());

		// The dynamic's type is passed through unchanged as the action type.
		bindActions(dynamic, dynamic.getType());
	}
	
	
	/*********************************************************************************************************
	 * 显示图片
	 *********************************************************************************************************/
	private void setupPhotos(DynamicInfo dynamic, String dynamicType) {
		
		//得到图片
		List<DynamicMedia> mediaList = dynamic.getMedias();
		
		// With null or empty media no adapter is set, so the grid keeps any adapter from an
		// earlier bind.
		if (mediaList != null && mediaList.size() > 0) {
			// The adapter gets the type and the whole dynamic besides the media list.
			DynamicMediaAdapter adapter = new DynamicMediaAdapter(activity, mediaList,dynamicType, dynamic);
			mediaGrid.setAdapter(adapter);
		}
	}

}
