/*
 * Full-screen popup offering picture, video and sound publishing plus cancel. Each panel click
 * goes through onClick to the ItemActionCallback as a string action and then closes the popup.
 * initViews finds the four panels and initEvents makes this popup their click listener, so
 * initViews must run first.
 */
package com.prinovik.activity.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.BasePopupWindow;

import org.ellaria.app.callback.ItemActionCallback;

public class PublishPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private RelativeLayout picPanel;
    private RelativeLayout videoPanel;
    private RelativeLayout soundPanel;
    private RelativeLayout cancelPanel;
    private ItemActionCallback listener;

    public PublishPopupWindow(Context context, ItemActionCallback listener) {
        // Inflated with no parent and sized to match its parent in both directions.
        super(LayoutInflater.from(context).inflate(R.layout.dynamic_bottom_publish_popupview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ActionSheetAnimation);
        setOutsideTouchable(true);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The cancel panel has no case, so it only dismisses; every click, matched or not, ends in
        // dismiss().
        switch (v.getId()) {
            case R.id.rl_pic_dynaic_publish_bottom_view:
                listener.onAction("pic");
                break;
            case R.id.rl_video_dynaic_publish_bottom_view:
                listener.onAction("video");
                break;
            case R.id.rl_sound_dynaic_publish_bottom_view:
                listener.onAction("sound");
                break;
        }
        dismiss();
    }

    @Override
    public void initViews() {
        picPanel = (RelativeLayout) findViewById(R.id.rl_pic_dynaic_publish_bottom_view);
        videoPanel = (RelativeLayout) findViewById(R.id.rl_video_dynaic_publish_bottom_view);
        soundPanel = (RelativeLayout) findViewById(R.id.rl_sound_dynaic_publish_bottom_view);
        cancelPanel = (RelativeLayout) findViewById(R.id.rl_quxiao_dynamic_publish_bottom_view);
    }

    @Override
    public void initEvents() {
        // Uses the panels found in initViews; without them these calls fail.
        picPanel.setOnClickListener(this);
        videoPanel.setOnClickListener(this);
        soundPanel.setOnClickListener(this);
        cancelPanel.setOnClickListener(this);
    }
}
