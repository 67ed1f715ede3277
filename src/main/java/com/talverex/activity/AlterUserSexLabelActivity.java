/*
 * Lets the user pick one style tag from a tag group and hands it back to the caller. Once views
 * are bound, initTagView fills the group from one of two nickname lists and keeps the latest
 * non-empty selection in sexLabel. It also pre-checks any label passed in. The right title button
 * returns that label under "tagAlterSexString" with RESULT_OK, while cancel just finishes with no
 * result data.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;

import com.prinovik.api.request.ProfileOptions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.tagview.TagSexViewGroup;

@EActivity(R.layout.alter_user_sex_label)
public class AlterUserSexLabelActivity extends BaseActivity {

	@Extra
	String[] tagStrings;
	
	// 1 selects the first tag set, any other value the second
	@Extra
	int sex;
	
	@Extra
	String sexLabel = "";
	
	@ViewById
	TagSexViewGroup sexTagGroup;
	
	@ViewById
	TextView titleText;
	
	@ViewById
	Button rightButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@AfterViews
	void initTagView() {
		
		titleText.setText("选择风格");
		rightButton.setEnabled(true);
		rightButton.setText("完成");
		

		if (sex == 1 ) {		
			sexTagGroup.setTags(true,ProfileOptions.maleNicknames);
		} else {
			sexTagGroup.setTags(false,ProfileOptions.femaleNicknames);
		}
		

		// 监听改变
		sexTagGroup.setOnTagChangeListener(new TagSexViewGroup.OnTagChangeListener(){

			@Override
			public void onTagChange(TagSexViewGroup group, String tags) {
				// Empty selections are ignored, so sexLabel keeps the previous non-empty choice,
				// and clearing the group then pressing the button still returns the old label.
				if (!StringUtils.isEmpty(tags)) {
					sexLabel = tags;
				}
				
			}
			
		});
		
		if (!StringUtils.isEmpty(sexLabel)) {			
			sexTagGroup.setCheckedTagString(sexLabel);
		}
	}
	
	@Click
	void saveAndFinish() {
		
		Intent i = new Intent();
		i.putExtra("tagAlterSexString", sexLabel);
		
		setResult(RESULT_OK, i);
		finish();
	}
	
	
	@Click
	void cancel() {
		finish();
	}
}
