/*
 * Shows the purchase screen. On view setup it registers a broadcast receiver, sets a tip text that
 * depends on the current user's vip value, adds a tappable header row to the price list, and asks
 * the server for prices; a loading dialog stays up until orderCallback fills the list. Tapping a
 * price stores it in selectedPayment and asks the server to create a payment. payCallback then
 * copies the returned id onto selectedPayment and sends a payment request through
 * requestWeixinPay, whose callback hides the dialog. The receiver registered in initViews is
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.talverex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.ChargeItemAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseHash;
import com.prinovik.api.dto.ApiJsonResponsePaymentCreate;
import com.prinovik.api.dto.Payment;
import com.prinovik.api.request.ApiClient;

import java.net.URLEncoder;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.RandomUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.activity.ActivityStack;

/**
 * @Description: 支付Activity
 */
@EActivity(R.layout.me_charge)
public class MeChargeActivity extends BaseActivity {
	private static final String alipaySdkTag = "alipay-sdk";
	/**
	 * Message code that handler treats as a request to dismiss the loading dialog; handler ignores
	 * any other what value.
	 */
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;
	private int pendingCount;
	private int lastCheckedIndex;

	@ViewById
	TextView titleView;
	@ViewById
	TextView bottomTipsView;

	/**
	 * Created in onCreate; it loads the price list and creates payments for the tapped item.
	 */
	ApiClient paymentApi;

	@App
	MyApplication app;

	@ViewById
	ScrollListView priceList;

	/**
	 * Null until the first price tap. onPriceSelected sets it, payCallback writes the server id
	 * into it, and buildPayParams reads its money for total_fee.
	 */
	Payment selectedPayment;

	ChargeItemAdapter priceAdapter;

	/**
	 * The one loading dialog shared by both request flows; each flow shows it and a callback or
	 * handler dismisses it.
	 */
	LoadingDialog progressDialog;

	private LinearLayout headerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().addActivity(this); // 加入Activity栈
		super.onCreate(savedInstanceState);
		// Both objects are built here because initViews, which uses them, only runs after onCreate
		// has finished. The dialog needs this activity as its context.
		paymentApi = new ApiClient();
		progressDialog = new LoadingDialog(MeChargeActivity.this, "");
	}

	@AfterViews
	void initViews() {
		titleView.setText("\u8d2d\u4e70");
		IntentFilter filter = new IntentFilter();
		filter.addAction(MeChargeActivity.class.getName() + "shareweixin");
		// From API 33 the flag form of registerReceiver is used to mark the receiver as not
		// exported. Older versions instead restrict senders to holders of
		// MyApplication.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(shareReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
		// Only a non-null vip above zero picks the vip tip, with the level formatted in; for
		// example, vip 3 passes 3 as the format argument. Null, zero or negative values fall back
		// to the normal tip.
		if (app.getCurrentUser().getVip() != null && app.getCurrentUser().getVip() > 0) {
			int vip = app.getCurrentUser().getVip();
			bottomTipsView.setText(Html.fromHtml(String.format(getResources().getString(R.string.paopao_share_bottom_tips_txt_vip),
					vip)));
		} else {
			bottomTipsView.setText(Html.fromHtml(String.format(getResources().getString(
					R.string.paopao_share_bottom_tips_txt_nomal))));
		}
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout header = (LinearLayout) layoutInflater.inflate(R.layout.me_charge_item_top, null);
		View topLayout = header.findViewById(R.id.lilay_me_charge_item_top);
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.openShare(MeChargeActivity.this);

			}
		});
		// The header takes list position 0, so item click positions are one higher than adapter
		// indices; onPriceSelected subtracts one to compensate.
		priceList.addHeaderView(header);
		// The loading indicator stays up until orderCallback.onResult dismisses it.
		progressDialog.showLoading();
		// The price list arrives in orderCallback.
		paymentApi.fetchPriceList(orderCallback);
	}

	@Click
	void onShareClicked() {
		AppUtils.openShare(this);
	}

	@Click
	void onCloseClicked() {
		closeActivity();
	}

	private BroadcastReceiver shareReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A first back press (repeat count 0) closes the screen and consumes the event.
		// Auto-repeats from a held key, and all other keys, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Single exit path shared by the close button and the back key.
	 */
	private void closeActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initViews.
		unregisterReceiver(shareReceiver);
	}

	/* 阿里支付相关 */
	/**
	 * 创建支付相关信息（partner、seller、等信息）
	 * 
	 * @param out_trade_no
	 *            商户网站唯一订单号
	 * @param subject
	 *            商品名称
	 * @return 订单信息字符串
	 */
	final String buildPayParams(String out_trade_no, String subject) {
		// Builds key="value" pairs joined by &, with each value wrapped in double quotes.
		// total_fee comes from selectedPayment, so a price must already have been tapped or the
		// getMoney call throws NullPointerException.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"");
		sb.append("&out_trade_no=\"").append(out_trade_no).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append("paopao").append("\"");
		sb.append("&total_fee=\"").append(selectedPayment.getMoney()).append("\"");
		// -------------------------------服务器异步通知路径----------------------------------------
		sb.append("&notify_url=\"").append(URLEncoder.encode("http://api.shop.example/payment/notify/client/android"))
				.append("\"");
		// // ---------------------------------接口名称
		sb.append("&service=\"mobile.securitypay.pay").append("\"");
		// // ----------------------------------参数编码
		sb.append("&_input_charset=\"UTF-8").append("\"");
		// // ----------------------------------返回的路径
		sb.append("&return_url=\"").append(URLEncoder.encode("http://m.alipay.com")).append("\"");
		// // ----------------------------------支付类型
		sb.append("&payment_type=\"1").append("\"");
		// // ---------------------------------签约商户账号.卖家支付宝账号.
		sb.append("&seller_id=\"").append("seller@shop.example").append("\"");
		sb.append("&it_b_pay=\"1m").append("\""); // 交易有效时间
		return new String(sb);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	final String getSignType() {
		// Returns the sign type in the same quoted key="value" form that buildPayParams produces.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 加载充值价格列表的回调
	 */
	ResultCallback orderCallback = new ResultCallback() {

		@Override
		public void onResult(Object object) {
			// The dialog is dismissed first, so it closes whether or not the response is usable.
			progressDialog.dismiss();
			ApiJsonResponseHash response = (ApiJsonResponseHash) object;
			if (response != null && response.getData() != null) {
				// When no list comes back, the adapter and list are left as they were.
				List<Payment> paymentList = response.getData().getList();
				// Each successful load builds a new adapter that replaces any earlier one.
				priceAdapter = new ChargeItemAdapter(paymentList, MeChargeActivity.this);
				priceList.setAdapter(priceAdapter);
			}
		}

	};

	boolean isPaying;
	boolean isPayRunning = false;

	@ItemClick
	void onPriceSelected(int position) {
		// 列表头占了第一项
		position--;
		// Example: tapping the first price row reports position 1, which the line above turns into
		// 0, so getPayment(0) is used.
		selectedPayment = priceAdapter.getPayment(position);
		// 支付
		progressDialog.showLoading();
		// 请求订单
		paymentApi.createPayment(selectedPayment.getMoney(), payCallback);
	}

	ResultCallback payCallback = new ResultCallback() {

		@Override
		public void onResult(Object object) {
			ApiJsonResponsePaymentCreate response = (ApiJsonResponsePaymentCreate) object;
			// Only a response with data moves on to the payment request. This callback never
			// dismisses the dialog itself; weixinCallback does that later.
			if (response != null && response.getData() != null) {
				String id = response.getData().getId();
				selectedPayment.setId(id);
				// 微信
				requestWeixinPay();

			}

		}
	};

	/**
	 * Created on the thread that constructs the activity, so its messages are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_ONE:
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		};
	};

	private ResultCallback weixinCallback = new ResultCallback() {
		@Override
		public void onResult(Object object) {
			// Dismisses the dialog for any result, including null.
			progressDialog.dismiss();
		}
	};

	final void requestWeixinPay() {
		try {
			// 生成一随机字符串
			String nonceStr = RandomUtils.randomString(32);
			ApiClient apiClient = new ApiClient();
			apiClient.requestPayment("weixin", nonceStr, ApiClient.buildSign(nonceStr, app.getCurrentUser().getUid()),
					weixinCallback);

		} catch (Exception ex) {
			// Any exception while building or sending the request is only printed; in that case
			// weixinCallback is never reached.
			ex.printStackTrace();
		}
	}
}
