/*
 * Header view for a video post. It inflates the video layout into this view and stores the
 * thumbnail, play button, TextureVideoView and progress bar with the shared head and action-bar
 * widgets. It then binds the poster line, the first media item and the action bar with the kind
 * "video".
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;

import org.ellaria.view.HorizontalListView;

/**
 * Detail header of a video post: poster, the video (thumbnail, then played after it is downloaded) and the action bar.
 */
public class DynamicTopVideoView extends LinearLayoutTopView {

	public DynamicTopVideoView(Context context) {
		super(context);
		inflateView(context);
	}

	public DynamicTopVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	public DynamicTopVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dynamic_item_video, this);
		findViews(v);
	}

	private void findViews(View v) {
		// 头部headview
		headLayout = (RelativeLayout) v.findViewById(R.id.re_rootview_dynamic_common_headview);
		headImage = (ImageView) v.findViewById(R.id.iv_dynamic_item_photoimg);
		timeText = (TextView) v.findViewById(R.id.tv_dynamic_item_time);
		locationText = (TextView) v.findViewById(R.id.tv_dynamic_item_location);
		nickText = (TextView) v.findViewById(R.id.tv_dynamic_item_nickname);
		ageText = (TextView) v.findViewById(R.id.tv_dynamic_item_labelsex);
		extraTextS = (TextView) v.findViewById(R.id.tv_dynamic_item_txt_userinfo_update);
		// These four widgets are this layout's media part; the sound layout has a player view in
		// their place.
		playButton = (ImageView) v.findViewById(R.id.recordPlayIv_dynamic_item_video);
		videoThumb = (ImageView) v.findViewById(R.id.image_dynamic_item_video);
		videoView = (TextureVideoView) v.findViewById(R.id.textureVideo_dynamic_item_video);
		loadingProgress = (ProgressBar) v.findViewById(R.id.progressbar_dynamic_item_video);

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
		// As in the sound header, this writes getTaString's phrase for the current user's uid,
		// followed by 发布了视频, "posted a video". app and its current user are dereferenced without a
		// check.
		extraTextS.setText(dynamic.getTaString(app.getCurrentUser().getUid()) + "发布了视频");
		// Only the first media item, index 0, is bound. A post with a null or empty media list
		// binds none and leaves the media widgets untouched.
		if (dynamic.getMedias() != null && dynamic.getMedias().size() > 0) {
			bindMedia(dynamic, 0);
		}
		bindActions(dynamic, "video");
	}
}
