/*
 * Shows the current user's gold balance and lets the user trade gold in three ways: a typed amount
 * goes to fetchG2d, and two fixed lists of three rows each (cash and phone credit) go to
 * MeGoldAdapter together with prizeListener and a list type of 0 or 1. prizeListener receives a
 * map holding a type and a PrizeInfo item and routes it: type 0 goes to exchangeGold, and type 1
 * goes to showPhoneExchangeDialog, or to the bind-mobile screen when the user has no phone on
 * record. Each API callback shows the server's message. On success it adjusts the user object held
 * by app and redraws the balance through refreshGoldText. setupViews must run before any click,
 * because it creates apiClient.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.MeGoldAdapter;
import com.prinovik.android.dialog.TextInputDialog;
import com.prinovik.api.dto.ApiJsonResponseG2D;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.PrizeInfo;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.me_gold_view)
public class MeExchangeActivity extends Activity {
    @ViewById
    TextView goldText;// 用户乐点
    @ViewById
    TextView changeText;
    @ViewById
    ScrollListView cashList;// 提现列表
    @ViewById
    ScrollListView huafeiList;// 话费列表
    @ViewById
    EditText cashNumberInput;// 兑换金币个数
    @ViewById
    TextView titleText;// 标题
    /**
     * Injected by the generated subclass before onCreate. Its current user is the shared state
     * that every handler here reads (gold, diamond, phone) and updates after a successful
     * exchange.
     */
    @App
    MyApplication app;
    private ApiClient apiClient;
    private MeGoldAdapter huafeiAdapter;
    private MeGoldAdapter cashAdapter;
    private int firstRequestCode = 1001;
    /**
     * Request code used when the cash screen is opened after a "nobind" reply from exchangeReward.
     */
    private int cashRequestCode = 2101;

    /**
     * Runs once the views are bound. It creates apiClient, so the exchange handlers depend on this
     * having run first.
     */
    @AfterViews
    void setupViews() {
        titleText.setText("乐点兑换");
        // goldCount is read once here and nothing in this class reads it again; the displayed
        // balance always comes from app.getCurrentUser().getGold().
        goldCount = app.getCurrentUser().getGold();
        apiClient = new ApiClient();
        refreshGoldText();

        // Each loop pass builds one fixed tier: i == 0 costs 100, i == 1 costs 500 and i == 2
        // costs 1000. The list order is the display order. The cost is divided by 10 only when a
        // request is sent, so the 500 tier sends 50.
        List<PrizeInfo> cashItems = new ArrayList<PrizeInfo>();
        for (int i = 0; i < 3; i++) {
            PrizeInfo item = new PrizeInfo();
            if (i == 0) {
                item.setName("10元");// 名字
                item.setGold(100); // 要兑换的乐点
                cashItems.add(item);
            } else if (i == 1) {
                item.setName("50元");// 名字
                item.setGold(500); // 要兑换的乐点
                cashItems.add(item);
            } else if (i == 2) {
                item.setName("100元");// 名字
                item.setGold(1000); // 要兑换的乐点
                cashItems.add(item);
            }
        }
        // The final 0 is the type that the adapter passes back to prizeListener, which maps it to
        // the cash path in exchangeGold.
        cashAdapter = new MeGoldAdapter(MeExchangeActivity.this, cashItems, app, prizeListener, 0);
        cashList.setAdapter(cashAdapter);

        List<PrizeInfo> huafeiItems = new ArrayList<PrizeInfo>();
        for (int i = 0; i < 3; i++) {
            PrizeInfo item = new PrizeInfo();
            if (i == 0) {
                item.setName("10元话费");// 名字
                item.setGold(100); // 要兑换的乐点
                huafeiItems.add(item);
            } else if (i == 1) {
                item.setName("50元话费");// 名字
                item.setGold(500); // 要兑换的乐点
                huafeiItems.add(item);
            } else if (i == 2) {
                item.setName("100元话费");// 名字
                item.setGold(1000); // 要兑换的乐点
                huafeiItems.add(item);
            }
        }
        // Type 1 makes prizeListener take the phone-credit path, which needs a phone number on the
        // current user.
        huafeiAdapter = new MeGoldAdapter(MeExchangeActivity.this, huafeiItems, app, prizeListener, 1);
        huafeiList.setAdapter(huafeiAdapter);
    }

    /** 点击 */
    @Click
    void onBackClick() {
        finish();
    }

    /** 刷新乐点文字 */
    void refreshGoldText() {
        // Puts the current gold, as a string, into the my_gold_view_gold format resource.
        // Html.fromHtml then renders any markup that the resource contains.
        goldText.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_gold_view_gold), app
                .getCurrentUser().getGold() + "")));
    }

    /** 开始兑换 */
    @Click
    void onExchangeClick() {
        // Only emptiness is checked here; text that parseInt rejects is reported to the user
        // below.
        if (StringUtils.isEmpty(cashNumberInput.getText().toString())) {
            AlertDialogs.create(this, "请填写兑换金币个数", 0).show();
        } else {
            int amount;
            try {
                // Integer.parseInt accepts a leading minus sign, so "-5" passes this step and is
                // rejected by the range check below.
                amount = Integer.parseInt(cashNumberInput.getText().toString());
            } catch (NumberFormatException e) {
                AlertDialogs.create(this, "请正确填写兑换金币个数", 0).show();
                return;
            }
            if (amount <= 0) {
                AlertDialogs.create(this, "请兑换金币数大于0", 0).show();
            } else {
                // The server decides how much is converted. The callback applies the amounts from
                // the reply, not the typed amount.
                apiClient.fetchG2d(amount, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        ApiJsonResponseG2D ret = (ApiJsonResponseG2D) result;
                        // A null result shows nothing and changes nothing.
                        if (ret != null) {
                            AlertDialogs.create(MeExchangeActivity.this, ret.getMessage() + "", 0)
                                    .show();
                            if ("success".equalsIgnoreCase(ret.getStatus())) {
                                // Each change is applied only when its reply value is positive.
                                // Example: the reply has diamond 5 and gold 50, and the user had 2
                                // diamonds and 300 gold; afterwards the user has 7 diamonds and
                                // 250 gold.
                                int d = ret.getData().getDiamond();
                                if (d > 0)
                                    app.getCurrentUser().setDiamond(d + app.getCurrentUser().getDiamond());
                                int g = ret.getData().getGold();
                                if (g > 0)
                                    app.getCurrentUser().setGold(app.getCurrentUser().getGold() - g);

                                // Clearing the field means that pressing exchange again shows the
                                // "fill in" prompt instead of resending the same amount.
                                cashNumberInput.setText("");

                                // 刷新显示金币数
                                refreshGoldText();
                            }
                        }
                    }
                });
            }
        }
    }

    /** 兑换 */
    private void exchangeGold(final int price) {
        // A price of zero or less does nothing at all.
        if (price > 0) {
            // Checked against the locally held balance before any request. Example: a balance of
            // 400 and a price of 500 gives -100, so only the shortage message appears.
            if (app.getCurrentUser().getGold() - price < 0) {
                AlertDialogs.create(this, "您的乐点不够了", 0).show();
            } else {
                // Sends the price divided by 10 (integer division) with no phone number. Example:
                // the 1000 tier sends 100.
                apiClient.exchangeReward("cash", price / 10, null, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        ApiJsonResponseReward ret = (ApiJsonResponseReward) result;
                        if (ret != null) {
                            AlertDialogs.create(MeExchangeActivity.this, ret.getMessage() + "",
                                    0).show();
                            // Only after the message dialog has been shown, the status picks the
                            // follow-up: "nobind" opens the cash-account screen, "noauth" opens
                            // video authentication, and "success" subtracts the local price, not
                            // an amount from the reply.
                            if ("nobind".equalsIgnoreCase(ret.getStatus())) {
                                Intent intent = new Intent();
                                intent.setClass(MeExchangeActivity.this, MyChangeCashActivity_.class);
                                MeExchangeActivity.this.startActivityForResult(intent, cashRequestCode);
                            } else if ("noauth".equalsIgnoreCase(ret.getStatus())) {
                                IntentHelper.startActivity(MeExchangeActivity.this, VideoAuthApplyActivity.class);
                            } else if ("success".equalsIgnoreCase(ret.getStatus())) {
                                app.getCurrentUser().setGold(app.getCurrentUser().getGold() - price);
                                refreshGoldText();
                            }
                        }
                    }
                });
            }
        }
    }

    /** 输入电话号码对话框 */
    private void showPhoneExchangeDialog(final PrizeInfo item) {
        // Items with a non-positive gold cost open no dialog.
        if (item.getGold() > 0) {
            // The dialog's input starts with the user's stored phone number, which the user can
            // edit before confirming.
            final TextInputDialog dialog = new TextInputDialog(this, app.getCurrentUser().getPhone());
            dialog.setTitle("兑换" + item.getName());
            dialog.setMessage("确定兑换?");
            dialog.setCancelable(false);
            dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int arg1) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // 获取输入的电话号码
                    String input = dialog.getInputText();
                    // Only an empty entry is rejected. The dialog is not dismissed in that case,
                    // so the user can correct the entry.
                    if (StringUtils.isEmpty(input)) {
                        AlertDialogs.create(MeExchangeActivity.this, "请正确填写手机号码", 0).show();
                    } else {
                        // Sends the same tier value as the cash path (gold / 10), with the entered
                        // number as the third argument. The dialog is dismissed right after
                        // sending, before any reply arrives.
                        apiClient.exchangeReward("phone", item.getGold() / 10, input, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                ApiJsonResponseReward ret = (ApiJsonResponseReward) result;
                                if (ret != null) {
                                    AlertDialogs.create(MeExchangeActivity.this, ret.getMessage() + "",
                                            0).show();
                                    if ("noauth".equalsIgnoreCase(ret.getStatus())) {
                                        IntentHelper.startActivity(MeExchangeActivity.this,
                                                VideoAuthApplyActivity.class);
                                    } else if ("success".equalsIgnoreCase(ret.getStatus())) {
                                        // Subtracts the gold amount reported in the reply. It then
                                        // broadcasts an intent whose action is MeActivity's class
                                        // name, and calls prizeListener with null, which takes the
                                        // refresh-only branch.
                                        app.getCurrentUser().setGold(app.getCurrentUser().getGold() - ret.getData().getGold());
                                        Intent intent = new Intent(MeActivity.class.getName());
                                        sendBroadcast(intent);

                                        prizeListener.onAction(null);
                                    }
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /** 打开绑定手机号码 */
    private void openBindMobile() {
        // Opens the phone-binding screen with the literal request code 2112.
        IntentHelper.startActivityForResult(MeExchangeActivity.this, MeSettingAccountBindMobileActivity_.class, 2112);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    long goldCount = 0;

    private String phoneNumber = null;
    /**
     * A null argument only redraws the balance. Any other argument must be a HashMap with an
     * Integer under "type" and a PrizeInfo under "item". If "type" is missing, unboxing it throws.
     */
    ItemActionCallback prizeListener = new ItemActionCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onAction(Object o) {
            if (o == null) {
                refreshGoldText();
            } else {
                HashMap<String, Object> map = (HashMap<String, Object>) o;
                int type = (Integer) map.get("type");
                PrizeInfo item = (PrizeInfo) map.get("item");
                switch (type) {
                case 0:// 提现
                    exchangeGold(item.getGold());
                    break;
                case 1:// 兑换话费
                    // Phone credit needs a stored phone number, so a user without one is sent to
                    // bind one first.
                    if (!StringUtils.isEmpty(app.getCurrentUser().getPhone())) {
                        showPhoneExchangeDialog(item);
                    } else {
                        // 打开绑定号码页面
                        openBindMobile();
                    }
                    break;
                // Types other than 0 and 1 are ignored.
                default:
                    break;
                }
            }
        }

    };
}
