/*
 * Bottom sheet offering share targets for a dynamic, plus report and delete actions. Share buttons
 * build a ShareHelper with a detail link ending in dynamicId and a channel name. Report and delete
 * pass an action string to the ItemActionCallback. Every click then dismisses the popup, except
 * the Weibo case when no API object is available. The second constructor also records the owner id
 * and shareType and calls updateVisibility, which hides buttons based on shareType and on whether
 * the current user owns the dynamic. findViews must have filled the view fields before
 * updateVisibility or setListeners use them.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.DynamicInfo;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;

/**
 * 分享的弹框
 *
 */
public class SharePopup extends BasePopupWindow implements OnClickListener{
	// 分享
	private TextView weixinCycleButton;
	private TextView qqButton;
	private TextView weiboButton;
	private TextView weixinFriendButton;
	private TextView qqFriendButton;

	// 隐身
	private TextView hiddenButton;
	private TextView hiddenSecondButton;

	// 举报 , 删除
	private TextView reportButton;
	private TextView deleteButton;

	private com.prinovik.android.utils.ShareHelper shareHelper;
	private long dynamicId;
	private Activity activity;
	private String shareTitle;
	private String shareContent;
	private ItemActionCallback listener;
	/** 权限控制  举报 删除 分享 */
	private String shareType;
	private long userId;
	private MyApplication app;
	private IWeiboShareAPI weiboApi;
	LinearLayout shareContainer;
	private TextView titleText;
	private View dividerLine;
	private RelativeLayout cancelLayout;


	/**
	 * Leaves listener, app, shareType and userId unset, so no buttons are hidden, and report or
	 * delete clicks only dismiss the popup.
	 */
	public SharePopup(Context context, long id ,String shareTitle ,String shareContent,Activity activity) {
		super (LayoutInflater.from(context).inflate(R.layout.inc_paopao_share_bottom_btn, null), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setAnimationStyle(R.style.ActionSheetAnimation);
		this.setOutsideTouchable(true);
		this.dynamicId = id;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.activity = activity;
	}

	
	public SharePopup(Context context, DynamicInfo dynamicInfo,String shareTitle ,String shareContent,Activity activity,String shareType,ItemActionCallback listener) {
		super(LayoutInflater.from(context).inflate(R.layout.inc_paopao_share_bottom_btn, null), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setAnimationStyle(R.style.ActionSheetAnimation);
		this.setOutsideTouchable(true);
		// updateVisibility compares userId with the current user's uid to choose between showing
		// report and showing delete.
		this.userId=dynamicInfo.getUid();
		this.dynamicId = dynamicInfo.getDid();
		this.shareType=shareType;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.activity = activity;
		this.listener=listener;
		app=(MyApplication)activity.getApplication();
		updateVisibility();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.umeng_socialize_shareboard_image_weixin_cycle: {
				// Each share case builds a fresh helper. shareTitle fills both title arguments,
				// and the last argument names the channel.
				shareHelper = new com.prinovik.android.utils.ShareHelper(activity,"http://www.app.example/dynamic/detail/did/"+dynamicId,shareTitle,shareTitle,shareContent,"weixin");
				shareHelper.share();
			}break;
			case R.id.umeng_socialize_shareboard_image_qq: {
				shareHelper = new com.prinovik.android.utils.ShareHelper(activity,"http://www.app.example/dynamic/detail/did/"+dynamicId,shareTitle,shareTitle,shareContent,"qq");
				shareHelper.share();
			}break;
			case R.id.umeng_socialize_shareboard_image_wxfriend: {
				shareHelper = new com.prinovik.android.utils.ShareHelper(activity,"http://www.app.example/dynamic/detail/did/"+dynamicId,shareTitle,shareTitle,shareContent,"weixin_friend");
				shareHelper.share();
			}break;
			case R.id.umeng_socialize_shareboard_image_qq_friend: {
				// Uses the same "qq" channel as the plain QQ button, but calls shareToFriend
				// instead of share.
				shareHelper = new com.prinovik.android.utils.ShareHelper(activity,"http://www.app.example/dynamic/detail/did/"+dynamicId,shareTitle,shareTitle,shareContent,"qq");
				shareHelper.shareToFriend();
			}break;
			case R.id.umeng_socialize_shareboard_image_weibo : {
				// The Weibo API object is created and registered on the first Weibo click, then
				// reused on later clicks for as long as this popup exists.
				if (weiboApi == null) {
					weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
					weiboApi.registerApp();
				}
				if (weiboApi != null) {
					shareHelper = new com.prinovik.android.utils.ShareHelper(activity,"http://www.app.example/dynamic/detail/did/"+dynamicId,shareTitle,shareTitle,shareContent,"sina",weiboApi);
					shareHelper.share();
				} else {
					// Returns early, leaving the popup open when no Weibo API object could be
					// obtained.
					return;
				}
			}break;
			//举报
			case R.id.umeng_socialize_shareboard_image_jubao:
				if(listener!=null){
					// The callback receives the action name as a string: "jubao" here and "delete"
					// below.
					listener.onAction("jubao");
				}
				break;
			//删除
			case R.id.umeng_socialize_shareboard_image_shanchu:
				if(listener!=null){
					listener.onAction("delete");
				}
				break;	
		}
		// Every case reaches this line, including cancelLayout, which has no case of its own and
		// so only dismisses.
		this.dismiss();
	}

	@Override
	public void findViews() {
		weixinCycleButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_weixin_cycle);
		qqButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_qq);
		weiboButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_weibo);
		shareContainer=(LinearLayout) findView(R.id.ll_parent_share);
		// Any touch on the outer container closes a showing popup. Returning false leaves the
		// event unconsumed.
		shareContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isShowing()){
					dismiss();
				}
				return false;
			}
		});
		titleText=(TextView) findView(R.id.tv_share_bootom_txtid);
		dividerLine=findView(R.id.view_line_inc_paopao_share_bottom);
		weixinFriendButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_wxfriend);
		qqFriendButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_qq_friend);
		reportButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_jubao);
		deleteButton = (TextView) findView(R.id.umeng_socialize_shareboard_image_shanchu);
		hiddenButton=(TextView) findView(R.id.umeng_socialize_shareboard_image_invisible);
		cancelLayout=(RelativeLayout) findView(R.id.rl_quxiao);
		hiddenSecondButton=(TextView) findView(R.id.umeng_socialize_shareboard_image_invisible_sec);
	}
	
	/***
	 * 更新权限的界面
	 */
	private void updateVisibility(){
		//如果为空，默认全都显示
		if(!StringUtils.isEmpty(this.shareType)){
			//删除  (只有删除的按钮显示)
			if(shareType.equalsIgnoreCase("delete")){
				// For "delete", every view found here is hidden except the delete button and the
				// cancel row.
				titleText.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
				weixinCycleButton.setVisibility(View.GONE);
				qqButton.setVisibility(View.GONE);
				weiboButton.setVisibility(View.GONE);
				weixinFriendButton.setVisibility(View.GONE);
				qqFriendButton.setVisibility(View.GONE);
				reportButton.setVisibility(View.GONE);
				hiddenButton.setVisibility(View.GONE);
				hiddenSecondButton.setVisibility(View.GONE);
				//举报
			}else if(shareType.equalsIgnoreCase("jubao")){
				// For "jubao", the mirror of the delete case applies: report stays visible and
				// delete is hidden.
				titleText.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
				weixinCycleButton.setVisibility(View.GONE);
				qqButton.setVisibility(View.GONE);
				weiboButton.setVisibility(View.GONE);
				weixinFriendButton.setVisibility(View.GONE);
				qqFriendButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				hiddenButton.setVisibility(View.GONE);
				hiddenSecondButton.setVisibility(View.GONE);
			}else if(shareType.equalsIgnoreCase("all")){
				// For "all", the owner sees delete but not report, and anyone else sees report but
				// not delete. For example, user 42 viewing a dynamic whose uid is 42 gets delete.
				// Any other non-empty type changes nothing.
				if(app.getCurrentUser().getUid()==userId){
					reportButton.setVisibility(View.GONE);
				}else{
					 deleteButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void setListeners() {
		// Each view registered here routes to onClick, where the view id selects the action.
		weixinCycleButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqFriendButton.setOnClickListener(this);
		weixinFriendButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		//删除
		deleteButton.setOnClickListener(this);
		//举报
		reportButton.setOnClickListener(this);
	}
}
