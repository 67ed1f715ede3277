package com.talverex.activity;

import com.galnebex.talverex.R;

import org.androidannotations.annotations.EActivity;

/**
 * 查看婚恋资料的页面（布局 marriage_seeuser_info_view，没有绑定的控件）。
 */
@EActivity(R.layout.marriage_seeuser_info_view)
public class MarriageInfoSeeUserActivity extends BaseActivity {
}
