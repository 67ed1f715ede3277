/*
 * Shared base for the app's activities. On creation it caches the application object and may show
 * an ad dialog; on resume and pause it forwards lifecycle events to two analytics agents and calls
 * the active-info API for the signed-in user when no success has been stored for today's day of
 * the month; on destroy it removes itself from the activity stack. Subclasses get helpers for list
 * footers and empty views, a one-shot tips dialog, location start-up, the publish menu,
 * icon-prefixed text, spinners and a background blur task. Any helper that reads application needs
 * onCreate to have run first.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.location.LocationClient;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.activity.view.popup.PublishPopupWindow;
import com.prinovik.android.dialog.AdDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.LocationUtils;
import com.prinovik.android.utils.blur.BlurUtils;
import com.prinovik.api.dto.Ad;
import com.prinovik.api.dto.ApiJsonResponseActive;
import com.prinovik.api.request.ApiClient;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

public class BaseActivity extends Activity {

    /**
     * Stays null until startLocation runs; each call replaces it with a new client.
     */
    protected LocationClient locationClient;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected View footerView;
    protected ProgressBar footerProgressBar;
    protected TextView footerMoreText;
    protected View footerLine;

    protected View emptyView;
    protected TextView emptyTipsView;

    protected boolean enabled = true;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The view is inflated with no parent, so the subclass must attach it, for example as a list's
     * empty view, and can change its text through emptyTipsView.
     */
    protected void initEmptyView(){
        emptyView = LayoutInflater.from(this).inflate(R.layout.listview_empty_view, null);
        emptyTipsView = (TextView) emptyView.findViewById(R.id.tv_empty_view_listview_tips);
    }

    /**
     * Both showFooter methods dereference these views, so this must run before either of them.
     */
    protected void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.pull_to_refreshlistview_footer_vertical, null);
        footerLine = footerView.findViewById(R.id.view_line_listfoor_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pullup_pb_foot_more);
        footerMoreText = (TextView) footerView.findViewById(R.id.pullup_foot_click_more);
    }

    protected void showFooterLoading(){
        footerProgressBar.setVisibility(View.VISIBLE);
        footerMoreText.setText("正在加载...");
    }

    /**
     * Hides the spinner and shows the all-loaded label, for when no more pages remain.
     */
    protected void showFooterAllLoaded(){
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setText("已加载全部");
    }

    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before showAdPopup, which reads it straight away.
        application = (MyApplication) getApplication();
        showAdPopup();
    }

    /**
     * The ad shows only with a signed-in user, a non-empty ad list for this key and the
     * application's active flag set; only the first ad is used. Any dialog action clears the
     * active flag, so later activities skip the popup, and a true result also opens the ad's
     * Android URL.
     */
    void showAdPopup(){
        if(application.getCurrentUser()!=null) {
            //如果没有提示过，则提示
            final List<Ad> adsPop = application.getAdsByKey("ad_pop_once_one_start");
            if(adsPop!=null && adsPop.size()!=0 && application.active){
                final Ad ad = adsPop.iterator().next();
                AdDialog adDialog=new AdDialog(this, ad, new ItemActionCallback() {
                    @Override
                    public void onAction(Object params) {
                        application.active=false;
                        Boolean isa= (Boolean) params;
                        if(isa){
                            IntentHelper.openUrl(BaseActivity.this, ad.getAndroid());
                        }
                    }
                });
                adDialog.open();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟SDK
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.tendcloud.tenddata.TCAgent.onResume(this);

        if (application.user != null) {
            // Preferences are kept per user, in a file named from "setting" plus the uid.
            final PreferenceHelper prefs = new PreferenceHelper(this, "setting" + String.valueOf(application.getCurrentUser().getUid()));
            long last_report_time = prefs.getLong("last_report_time", 0L);
            // getDate gives the day of the month. A stored value of 0 means no report yet. For
            // example, a report stored on the 5th and a resume on the 6th trigger a new call; a
            // second resume on the 5th does not.
            if (last_report_time == 0 || new Date(last_report_time).getDate() != new Date(System.currentTimeMillis()).getDate()) {
                //上报设备的激活数据
                String channelname = AppUtils.getMetaValue(this, "UMENG_CHANNEL");
                new ApiClient().loadActiveInfo(channelname, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        ApiJsonResponseActive response = (ApiJsonResponseActive) result;
                        // The time is stored only on a success status, so a null or failed
                        // response makes the next resume try again.
                        if (response != null && response.getStatus().equalsIgnoreCase("success")) {
                            prefs.putLong("last_report_time", System.currentTimeMillis());
                        }
                    }
                });
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPause(this);
        com.tendcloud.tenddata.TCAgent.onPause(this);
    }

    /**
     * The dialog keeps appearing until the user taps confirm, which stores false under
     * "hourstips"; the cancel button only closes it.
     */
    protected void showTipsDialog()
    {

        final PreferenceHelper prefs = new PreferenceHelper(this, "dialogtips");

        boolean tips = prefs.getBoolean("hourstips",true);
        if(tips) {

            final org.ellaria.view.dialog.SweetAlert.SweetAlertDialog dialog = new org.ellaria.view.dialog.SweetAlert.SweetAlertDialog(this);
            dialog.setContentText(getResources().getString(R.string.gift_send_tips));
            dialog.setCancelText("知道了");
            dialog.setConfirmText("不再提示");
            dialog.setTitleText("提示");
            dialog.setConfirmClickListener(new org.ellaria.view.dialog.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(org.ellaria.view.dialog.SweetAlert.SweetAlertDialog sweetAlert) {
                    prefs.putBoolean("hourstips", false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    protected void startLocation()
    {
        locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

        locationClient.setLocOption( LocationUtils.getLocationOption());
        locationClient.start();
    }

    /**
     * A gag value above 0 blocks publishing with a toast. Otherwise a bottom popup passes a type
     * string: "pic" opens the gallery for up to three pictures with the camera shown, "video"
     * starts recording, "sound" opens the sound publish screen, and any other string does nothing.
     */
    protected void showPublishMenu(final View parent)
    {
        if(application.getCurrentUser().getGag() != null && application.getCurrentUser().getGag() > 0)
        {
            AlertDialogs.makeText(this, "您目前处于禁言状态", 1).show();
        }
        else {
            PublishPopupWindow mMenuPopupWindows = new PublishPopupWindow(this, new ItemActionCallback() {
                @Override
                public void onAction(Object params) {
                    try {
                        String type = (String) params;
                        if ("pic".equalsIgnoreCase(type)) {
                            //选择图片

                            HashMap<String, Object> resultMap = new HashMap<String, Object>();
                            resultMap.put("request_code", 1020);
                            resultMap.put("needGalleyActivityFinish", false);
                            resultMap.put("ispublishdynamic", true);
                            resultMap.put("select_count_mode", 2);
                            resultMap.put("max_select_count", 3);
                            resultMap.put("show_camera", true);
                            IntentHelper.startActivityForResult(
                                    BaseActivity.this, GalleryActivity.class,
                                    1020, resultMap);
                        } else if ("video".equalsIgnoreCase(type)) {
                            //选择视频
                            AppHelper.getInstance().startVideoRecord(BaseActivity.this);

                        } else if ("sound".equalsIgnoreCase(type)) {
                            //选择声音
                            IntentHelper.startActivity(BaseActivity.this, DynamicPublishSoundActivity.class);
                        }
                    } catch (Exception ex) {

                    }
                }
            });


            //显示窗口
            mMenuPopupWindows.showAtLocation(parent,
                    Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        }
    }



    /**
     * The icon replaces the first character of the string, so "#Hi" shows the icon followed by
     * "Hi". The text must be at least one character long, or setSpan throws.
     */
    protected void setResTextWithIcon(int resId,int drawable,TextView textview){
        SpannableString ss=new SpannableString(getResources().getString(resId));

        Drawable d = getResources().getDrawable(drawable);
        d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());

        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textview.setText(ss);
    }


    /**
     * Same as setResTextWithIcon, but the text is passed in directly; the icon again covers its
     * first character.
     */
    protected void setTextWithIcon(String text,int drawable,TextView textview){
        SpannableString ss=new SpannableString(text);

        Drawable d = getResources().getDrawable(drawable);
        d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());

        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textview.setText(ss);
    }

    /**
     * selected must be a valid index into name.
     */
    protected void setupSpinner(Context context, Spinner spinner, String[] name, int selected) {

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.simple_spinner_item_paopao,name);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(selected);

    }


    /**
     * Run with execute(bitmap). Only the first bitmap is blurred, off the main thread, and the
     * result is set on the main thread.
     */
    protected class BlurTask extends AsyncTask<Bitmap, Integer, Bitmap> {
        private ImageView imageView;

        public BlurTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {

                return blur(params);

        }

        protected Bitmap blur(Bitmap[] params) {
            return BlurUtils.blur(BaseActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            setBlurredBitmap(result);
        }

        protected void setBlurredBitmap(Bitmap newBitmap) {
            // A null blur result leaves the image view as it was.
            if (newBitmap != null) {
                imageView.setImageBitmap(newBitmap);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish through this class slides out to the right.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Calls the framework finish directly, skipping the slide animation added in finish.
     */
    protected void finishWithoutAnimation(){
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared stack before the framework tears it down.
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
