/*
 * Runs the screen where the user sets a red-packet count and a per-packet diamond amount, then
 * publishes the `publishInfo` extra with the total they produce. Each edit re-runs
 * `updateSubmitState`, which validates both fields, turns the title-bar and bottom buttons on or
 * off, and asks the server for the estimated listing time. Either button leads to `publish`, which
 * checks the cached diamond balance, writes the total and packet count into `publishInfo`, and
 * asks for confirmation. On a successful response it deducts the server-reported cost from the
 * cached balance, deletes the attached image files, broadcasts a refresh, and closes this screen
 * and any `TuHaoPublish1Activity_` on the stack.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseDynamicPublishInfo;
import com.prinovik.api.dto.ApiJsonResponseRichTimelen;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog.OnSweetClickListener;

// 我要上土豪榜
@EActivity(R.layout.tuhao_publish_view2)
public class TuHaoPublish3Activity extends BaseActivity {

    /**
     * Upper bound on the red-packet count field; any value above it shows the top tip in red and
     * disables both submit buttons.
     */
    private static final int MAX_HONGBAO_COUNT = 200;
    /**
     * Upper bound on diamonds per red packet; the submit buttons enable only for values from 1 to
     * this limit.
     */
    private static final int MAX_DIAMONDS_PER_HONGBAO = 5;
    @ViewById
    TextView titleView;

    // 发布按钮
    @ViewById
    Button rightButton;

    // 标题下方的线
    @ViewById
    View headLineView;

    // 排名提示
    @ViewById
    TextView rankingTipsView;

    // 顶部提示
    @ViewById
    TextView topTipsView;

    // 红包个数
    @ViewById
    EditText hongbaoCountEdit;

    // 每个红包金额
    @ViewById
    EditText diamondCountEdit;

    @ViewById
    CheckBox newHongbaoCheckBox;

    // 完成按钮
    @ViewById
    Button nextButton;

    // 排名列表
    @ViewById
    ScrollListView rankingList;

    // 预计上榜时间
    @ViewById
    TextView timelenView;

    /*
     * 我要上榜信息
     */
    @Extra
    DynamicPublishInfo publishInfo;
    /**
     * Created in `initViews`, so it is null until the layout has been bound.
     */
    ApiClient apiClient;

    @App
    MyApplication app;

    /**
     * Shown after the user confirms publishing and dismissed when the publish callback returns.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        // Registers this screen on the shared activity stack before normal creation, so
        // stack-based finishing can reach it.
        ActivityStack.getInstance().push(this);
        super.onCreate(arg0);
    }

    /**
     * Runs only after every view field has been bound; both submit buttons start disabled until
     * `updateSubmitState` accepts the inputs.
     */
    @AfterViews
    void initViews() {
        apiClient = new ApiClient();
        titleView.setText("我要上土豪榜");
        loadingDialog = new LoadingDialog(this);

        rightButton.setText("");
        AppUtils.setButtonEnabled(rightButton, false);
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);

    }

    /**
     * Fires after each edit of the red-packet count field; all validation lives in
     * `updateSubmitState`.
     */
    @AfterTextChange
    void onHongbaoCountChanged(Editable s) {
        updateSubmitState();
    }

    /**
     * Fires after each edit of the per-packet diamond field, so a change in either field re-checks
     * both.
     */
    @AfterTextChange
    void onDiamondCountChanged(Editable s) {
        updateSubmitState();
    }

    /**
     * Runs three passes in order: count validation plus button state, per-packet diamond
     * validation, then the time estimate. For example, count 10 and diamonds 3 pass both limits,
     * so `loadTimelen(30)` runs and the buttons enable. Count 250 shows the count tip in red and
     * disables the buttons. Diamonds 6 makes the second pass overwrite the tip text with the
     * diamond message.
     */
    private void updateSubmitState() {
        // 红包个数
        if (hongbaoCountEdit.getText().length() > 0
                && Integer.parseInt(hongbaoCountEdit.getText().toString()) > 0) {
            // This block is reached only when the count parses to a positive number.
            if (Integer.parseInt(hongbaoCountEdit.getText().toString()) > MAX_HONGBAO_COUNT) {
                topTipsView.setVisibility(View.VISIBLE);
                topTipsView.setText("红包个数不能超过" + MAX_HONGBAO_COUNT);
                hongbaoCountEdit.setTextColor(getResources().getColor(
                        R.color.new_red_ff0101));
                nextButton.setEnabled(false);
                nextButton
                        .setBackgroundResource(R.drawable.new_shape_grey_noenabled);
                AppUtils.setButtonEnabled(rightButton, false);
            } else {
                topTipsView.setVisibility(View.GONE);
                hongbaoCountEdit.setTextColor(getResources().getColor(
                        R.color.new_black_353535));
                // The buttons enable only when the count is within its limit and the diamonds are
                // also in 1..MAX_DIAMONDS_PER_HONGBAO.
                if (diamondCountEdit.getText().length() > 0
                        && Integer.parseInt(diamondCountEdit.getText()
                                .toString()) > 0
                        && Integer.parseInt(diamondCountEdit.getText()
                                .toString()) <= MAX_DIAMONDS_PER_HONGBAO) {
                    loadTimelen(calculateTotalDiamonds());
                    nextButton.setEnabled(true);
                    nextButton
                            .setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
                    AppUtils.setButtonEnabled(rightButton, true);
                } else {
                    nextButton.setEnabled(false);
                    nextButton
                            .setBackgroundResource(R.drawable.new_shape_grey_noenabled);
                    AppUtils.setButtonEnabled(rightButton, false);
                }

            }
        } else {
            // An empty or zero count hides the tip, restores the normal colour and disables
            // submitting.
            topTipsView.setVisibility(View.GONE);
            hongbaoCountEdit.setTextColor(getResources().getColor(
                    R.color.new_black_353535));
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
            AppUtils.setButtonEnabled(rightButton, false);
        }

        // 每个红包的钻石数量
        if (diamondCountEdit.getText().length() > 0
                && Integer.parseInt(diamondCountEdit.getText().toString()) > MAX_DIAMONDS_PER_HONGBAO) {
            topTipsView.setVisibility(View.VISIBLE);
            topTipsView.setText("每个红包钻石数量不能超过" + MAX_DIAMONDS_PER_HONGBAO);
            diamondCountEdit.setTextColor(getResources().getColor(
                    R.color.new_red_ff0101));
        } else {
            // Leaves a tip made visible by the count pass alone, so a count error stays on screen
            // when the diamond value is acceptable.
            if (topTipsView.getVisibility() != View.VISIBLE) {
                topTipsView.setVisibility(View.GONE);
            }
            diamondCountEdit.setTextColor(getResources().getColor(
                    R.color.new_black_353535));
        }

        // 更新预计上榜时间
        if (diamondCountEdit.getText().length() > 0
                && hongbaoCountEdit.getText().length() > 0) {
            // Requests the estimate whenever both fields have text, whether or not the values
            // passed the limits above.
            loadTimelen(calculateTotalDiamonds());
        }
    }

    /**
     * Multiplies the two field values, e.g. 10 packets × 3 diamonds = 30. Callers must make sure
     * both fields hold numbers first.
     */
    private int calculateTotalDiamonds() {
        return Integer.parseInt(hongbaoCountEdit.getText().toString())
                * Integer.parseInt(diamondCountEdit.getText().toString());
    }

    /*
     * 返回
     */
    @Click
    void onBackClicked() {
        // Bound to the title bar's left button.
        finish();
    }

    /*
     * 你知道吗
     */
    @Click
    void onHelpClicked() {
        // Opens the help screen with a title and URL passed through the intent map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("url", "");
        IntentHelper.startActivity(this, MeSettingHelpActivity_.class, map);
    }

    /*
     * 完成，发布
     */
    @Click
    void onSubmitClicked() {
        // Bound to the title bar's right button; the bottom button reaches the same `publish`
        // through `onConfirmClicked`.
        publish();
    }

    /**
     * Validates and then confirms before sending anything. `cnt` and `members` are written into
     * `publishInfo` before the confirmation dialog, so a cancelled dialog leaves them set until
     * the next attempt overwrites them.
     */
    private void publish() {
        // Reads `cnt` as it is before this method writes the computed total into it.
        if (publishInfo.getCnt() < 0) {
            AlertDialogs.createDialog(this, "", 0)
                    .show();
        } else {
            // A checked box sends onlynew 0 and an unchecked box sends 1.
            if(newHongbaoCheckBox.isChecked()){
                publishInfo.setOnlynew(0);
            }else{
                publishInfo.setOnlynew(1);
            }
            
            // 判断余额是否足够
            if (calculateTotalDiamonds() > app.getUserInfo().getDiamond()) {
                new SweetAlertDialog(TuHaoPublish3Activity.this)
                        .setTitleText(
                                "本次上榜将扣除"
                                        + calculateTotalDiamonds()
                                        + "金币，您当前金币余额不足，请先充值")
                        .setConfirmText("").setShowCancelButton(false)
                        .setConfirmClickListener(new OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).show();

            } else {
                publishInfo.setCnt(calculateTotalDiamonds());
                int members = Integer.parseInt(hongbaoCountEdit.getText()
                        .toString());
                publishInfo.setMembers(members);
                new SweetAlertDialog(TuHaoPublish3Activity.this)
                        .setTitleText("本次上榜将扣除" + calculateTotalDiamonds() + "")
                        .setConfirmText("").setCancelText("")
                        .setShowCancelButton(true)
                        .setConfirmClickListener(new OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The network call starts only from the confirm button; cancelling
                                // the dialog leaves the server untouched.
                                loadingDialog.show();
                                apiClient
                                        .publishDynamic(
                                                publishInfo,
                                                new ResultCallback() {

                                                    @Override
                                                    public void onResult(
                                                            Object result) {
                                                        // The dialog is dismissed before the response is
                                                        // inspected, so it closes even when the response is
                                                        // null.
                                                        if (loadingDialog != null) {
                                                            loadingDialog
                                                                    .dismiss();
                                                        }
                                                        ApiJsonResponseDynamicPublishInfo resp = (ApiJsonResponseDynamicPublishInfo) result;
                                                        if (resp != null) {
                                                            if (resp != null
                                                                    && StringUtils
                                                                            .isNotEmpty(resp
                                                                                    .getMessage())) {
                                                                AlertDialogs
                                                                        .createDialog(
                                                                                TuHaoPublish3Activity.this,
                                                                                resp.getMessage(),
                                                                                0)
                                                                        .show();
                                                            }
                                                            // On success, the cached balance is reduced by the
                                                            // cost the server returns in
                                                            // `getDynamic().getCnt()`, not by the value computed
                                                            // here.
                                                            if ("success"
                                                                    .equalsIgnoreCase(resp
                                                                            .getStatus())) {// 成功
                                                                app.getUserInfo().setDiamond(
                                                                        app.getUserInfo()
                                                                                .getDiamond()
                                                                                - resp.getData()
                                                                                        .getDynamic()
                                                                                        .getCnt());
                                                                // Deletes each local image path attached to
                                                                // `publishInfo`; a log line is written only for
                                                                // files actually removed.
                                                                if(publishInfo.getImage()!=null&&publishInfo.getImage().length>0){
                                                                    for(String path:publishInfo.getImage()){
                                                                        File file = new File(path);
                                                                        if(file.delete()){
                                                                            Log.e("TuHaoPublish3Activity","file.delete()--->"+file.getAbsolutePath());
                                                                        }
                                                                    }
                                                                }
                                                                // Sets RESULT_OK for the caller, notifies the main
                                                                // screen, and then closes this screen and any
                                                                // `TuHaoPublish1Activity_` instances on the shared
                                                                // stack.
                                                                setResult(Activity.RESULT_OK);
                                                                sendRefreshBroadcast();
                                                                finish();
                                                                ActivityStack.getInstance()
                                                                        .finishActivitiesOf(TuHaoPublish1Activity_.class);

                                                            }
                                                        }
                                                    }

                                                });
                            }
                        }).show();

            }
        }
    }

    /**
     * Bound to the bottom "next" button.
     */
    @Click
    void onConfirmClicked() {
        publish();
    }

    /**
     * Fetches the estimated listing time asynchronously for a diamond total. A positive result is
     * shown divided by 60 with integer division, e.g. 150 shows "2". A zero, negative or failed
     * result leaves the previous text in place.
     */
    private void loadTimelen(int amount) {
        apiClient.getRichTimelen(amount, new ResultCallback() {

            @Override
            public void onResult(Object result) {
                ApiJsonResponseRichTimelen fl = (ApiJsonResponseRichTimelen) result;
                if (fl != null && "success".equalsIgnoreCase(fl.getStatus())) {
                    int timelen = fl.getData().getTimelen();
                    if (timelen > 0) {
                        timelenView.setText("" + (timelen / 60));
                    }

                }
            }
        });
    }

    /**
     * Broadcasts with the `MainActivity` class name as the action, carrying `xmpp_state` 16 as the
     * extra.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 16);
        sendBroadcast(intent);
    }
}
