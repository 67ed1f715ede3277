/*
 * Compares two love-view profiles: the user passed in the "user" extra (other) and the app's
 * current user (mine). Each side gets a background colour, a circular avatar and short and long
 * texts from AppUtils. The edit action opens ChooseAiQingGuanActivity_ for a result. On return
 * only the "mine" colour and texts are redrawn from app.getCurrentUser(), and the avatar is left
 * as it is.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;

@EActivity(R.layout.activity_to_see_other_ai_qing_guan)
public class ToSeeOtherAiQingGuanActivity extends BaseActivity {

	
	
	@ViewById
	TextView titleText;
	@ViewById
	ImageView otherHeadImage;
	@ViewById
	ImageView mineHeadImage;
	@ViewById
	TextView otherLoveText;
	@ViewById
	TextView mineLoveText;
	@ViewById
	TextView otherLoveLongText;
	@ViewById
	TextView mineLoveLongText;
	@ViewById
	LinearLayout otherLayout;
	@ViewById
	LinearLayout mineLayout;
	@ViewById
	TextView editMineText;
	/**
	 * Filled from the "user" extra by the subclass before views are bound; showProfiles reads it
	 * without a null check.
	 */
	@Extra
	User user;
	/**
	 * Assigned in showProfiles, so onEditClicked and onActivityResult depend on the views having
	 * been bound first.
	 */
	private MyApplication app;
	
	@Click
	void onBackClicked(){
		finish();
	}
	
	@Click
	void onEditClicked(){
		HashMap<String, Object> extras = new HashMap<String, Object>();
		// The editor receives the current user, not the profile being viewed.
		extras.put("user", app.getCurrentUser()); 
		IntentHelper.startActivityForResult(this, ChooseAiQingGuanActivity_.class,REQUEST_CODE, extras);
	}
	
	/**
	 * The same code is checked in onActivityResult to tell this editor's result apart from others.
	 */
	private static final int REQUEST_CODE = 10000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@AfterViews
	void showProfiles(){
		app=(MyApplication) getApplication();
		titleText.setText("爱情观");
		//他感情观部分
		otherLayout.setBackgroundColor(AppUtils.getLoveViewColor(this, user));	
		// skipMemoryCache makes Picasso skip its memory cache, so the avatar is loaded again from
		// the URL path each time this screen opens.
		Picasso.with(this)
		.load(ApiUrls.headImageUrl(this, user.getHead(), 5))
		.placeholder(R.drawable.default_head_circle)
		.error(R.drawable.default_head_circle)
		.skipMemoryCache()
		.transform(new CircleTransform(this))
		.into(otherHeadImage);
		otherLoveText.setText(AppUtils.getLoveViewText(this, user));
		otherLoveLongText.setText(AppUtils.getLoveLongViewText(this, user));
		
		//我感情观部分
		mineLayout.setBackgroundColor(AppUtils.getLoveViewColor(this, app.getCurrentUser()));
		Picasso.with(this)
		.load(ApiUrls.headImageUrl(this, app.getCurrentUser().getHead(), 5))
		.placeholder(R.drawable.default_head_circle)
		.error(R.drawable.default_head_circle)
		.skipMemoryCache()
		.transform(new CircleTransform(this))
		.into(mineHeadImage);
		mineLoveText.setText(AppUtils.getLoveViewText(this, app.getCurrentUser()));
		mineLoveLongText.setText(AppUtils.getLoveLongViewText(this, app.getCurrentUser()));
				
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A redraw needs RESULT_OK and extras on the returned Intent. The values are read from
		// app.getCurrentUser(), not from the returned data.
		if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
			switch (requestCode) {
			case REQUEST_CODE:
				mineLayout.setBackgroundColor(AppUtils.getLoveViewColor(this, app.getCurrentUser()));
				mineLoveText.setText(AppUtils.getLoveViewText(this, app.getCurrentUser()));
				mineLoveLongText.setText(AppUtils.getLoveLongViewText(this, app.getCurrentUser()));	
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
}
