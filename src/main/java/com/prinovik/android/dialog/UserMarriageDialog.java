/*
 * Shows a profile card for a user in a dialog capped at 80 percent of the display width. The
 * constructor binds the views first and then fills them from the user: a circular head image, the
 * nickname, an age and sex badge, the location, a wish text from the mate value, and the marriage
 * status with its tip. The marriage status is drawn as the confirm button's text. Show and dismiss
 * do nothing once the activity is finishing.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.User;

import org.ellaria.base.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserMarriageDialog {
	private Activity activity;
	private Dialog dialog;
	private ImageButton closeButton;
	private ImageView headImage;
	private ImageView sexLabel;
	private TextView ageText;
	private TextView nicknameText;
	private TextView distanceText;
	private TextView wishText;
	private Button okButton;
	private TextView marriageTipsText;
	private ImageButton secondaryButton;
	
	public UserMarriageDialog(Activity activity, User user) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.alert_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// 内容
		LayoutInflater inflater = LayoutInflater.from(activity);
		View inflate = inflater.inflate(R.layout.dialog_user_marriage_show, null);
		bindViews(inflate);
		// 限制最大宽度
		int max = (int) (com.prinovik.android.utils.AppUtils.getDisplayWidth(activity)* 0.8);
		dialog.setContentView(inflate, new ViewGroup.LayoutParams(max, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// 数据
		bindUser(user);
	}
	
	private void bindUser(User user){
		// The placeholder shows while loading, and the same image is used on failure.
		// CircleTransform is applied before the image is set.
		com.squareup.picasso.Picasso.with(activity)
				.load(ApiUrls.headImageUrl(activity, user.getHead(), 4))
				.placeholder(R.drawable.default_head_circle)
				.error(R.drawable.default_head_circle)
				.transform(new CircleTransform(activity))
				.into(headImage);
		// 昵称
		nicknameText.setText(user.getNick() + "");
		// 恋爱观
		if(2 == (user.getSex()) ){
			wishText.setTextColor(activity.getResources().getColor(R.color.new_sexlabel_dim_gril));
			wishText.setBackgroundResource(R.drawable.shape_coner_woman_color);
		}else{
			wishText.setTextColor(activity.getResources().getColor(R.color.new_sexlabel_dim_boy));
			wishText.setBackgroundResource(R.drawable.shape_coner_man_color);
		}
		// 头像审核
		if(user.getHeadapprove() != null && user.getHeadapprove().intValue() == 0){
			ageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			sexLabel.setBackgroundResource(R.drawable.clip_head_pic_shenheing);
			ageText.setText("头像审核中");
			ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		}else{
			// 年龄
			ageText.setText(user.getAge() + "");
			ageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			// 男女标识
			if(2 == user.getSex()){
				sexLabel.setBackgroundResource(R.drawable.clip_sex_woman);
				ageText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.sexlabel_woman_720), null, null, null);
			}else{
				sexLabel.setBackgroundResource(R.drawable.clip_sex_man);
				ageText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.sexlabel_man_720), null, null, null);
			}
		}
		((ClipDrawable)sexLabel.getBackground()).setLevel(1800);
		
		//主要找
        bindMate(user.getMate());
		// findViewById returns null when the layout has no such view, hence the check.
		if(distanceText != null){
			distanceText.setText(user.getLocationName());
		}
		
		//婚恋
		bindMarriage(user);
	}
	
	private void bindMarriage(User user){
		String marriage_simple = "未填写";
        String marriage_desc = "";
		LinkedHashMap<Integer ,String> stringMarriage = com.prinovik.android.utils.AppUtils.getMarriageMap(activity);
		LinkedHashMap<Integer, String> stringMarriageTips = com.prinovik.android.utils.AppUtils.getMarriageTipsMap(activity);
		// Without a map or a positive marriage value, the status keeps its default text and the
		// tip stays empty.
		if(stringMarriage != null && user.getMarriage() != null && user.getMarriage().intValue() > 0) {
			marriage_simple = stringMarriage.get(user.getMarriage())+"";
			marriage_desc = stringMarriageTips.get(user.getMarriage())+"";
		}
		
		// 中间空格
		String value = marriage_simple.replaceAll(".{1}(?!$)", "$0 " );
		
		okButton.setText(value);
		marriageTipsText.setText(marriage_desc);
	}
	
	private void bindMate(Integer mate){
		// A null mate, or one with no non-empty label in the map, hides the wish text.
		if(mate == null){
			wishText.setVisibility(View.GONE);
        }else{
            Map<Integer, String> mateMap = com.prinovik.android.utils.AppUtils.getMateMap(activity);
            String mateString = mateMap.get(mate);
            if(StringUtils.isNotEmpty(mateString)){
                wishText.setText(mateString);
                wishText.setVisibility(View.VISIBLE);
            }else{
                wishText.setVisibility(View.GONE);
            }
	    }
    }
	
	private void bindViews(View view){
		closeButton = (ImageButton)view.findViewById(R.id.ibtn_close);
		headImage = (ImageView)view.findViewById(R.id.iv_head_me_view);
		sexLabel = (ImageView)view.findViewById(R.id.iv_sex_label_me_view);
		ageText = (TextView)view.findViewById(R.id.tv_age_me_view);
		nicknameText = (TextView)view.findViewById(R.id.tv_me_user_info_head_nickname);
		distanceText = (TextView)view.findViewById(R.id.tv_user_info_home_distance);
		wishText = (TextView)view.findViewById(R.id.tv_me_user_info_hear_wish);
		marriageTipsText = (TextView)view.findViewById(R.id.tv_marriage_bottom_tips_id);
		okButton = (Button)view.findViewById(R.id.btn_dialog_ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void show(){
		if(!activity.isFinishing()){
			dialog.show();
		}
	}

	public void dismiss(){
		if(!activity.isFinishing()){
			dialog.dismiss();
		}
	}

}
