/*
 * Recharge screen. When the views are set up it shows a tip that depends on the user's VIP level,
 * adds a header row, and requests the price list, whose results go to queryCallback. Picking a
 * price row stores the chosen Payment and asks the server to create a payment for its amount, with
 * the answer going to paymentCallback. buildOrderInfo and getSignType build the quoted key/value
 * order string from the selected payment.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.ChargeItemAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.Payment;

import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.ScrollListView;

/**
 * 
 * 充值界面
 * 
 */
@EFragment(R.layout.me_charge)
public class FragmentBuy extends Fragment {

	@ViewById
	TextView tipsTextView;

	@App
	MyApplication app;

	@ViewById
	ScrollListView priceListView;

	Payment selectedPayment;

	ChargeItemAdapter chargeAdapter;

	LoadingDialog loadingDialog;
	private LinearLayout headerLayout;

	boolean paying;
	Activity activity;

	@AfterViews
	void initViews() {
		activity = getActivity();
		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(activity, "");
		// A null or zero VIP level falls back to the normal tip. A positive level, for example 3,
		// is formatted into the VIP string.
		if (app.getCurrentUser().getVip() != null && app.getCurrentUser().getVip() > 0) {
			int vip = app.getCurrentUser().getVip();
			tipsTextView
					.setText(Html.fromHtml(String.format(getResources()
							.getString(R.string.paopao_share_bottom_tips_txt_vip),
							vip)));
		} else {
			// String.format still treats % as a format marker even with no arguments, so a literal
			// percent sign in this resource must be written as %%.
			tipsTextView.setText(Html.fromHtml(String
					.format(getResources().getString(
							R.string.paopao_share_bottom_tips_txt_nomal))));
		}

		LinearLayout l = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.me_charge_item_top, null);
		l.findViewById(R.id.lilay_me_charge_item_top).setOnClickListener(
				new PriceClickListener(this));
		// The header takes list position 0, which is why selected item positions are shifted by
		// one.
		priceListView.addHeaderView(l);

		loadingDialog.show();
		apiClient.fetchPriceList(queryCallback);
	}

	/**
	 * Needs selectedPayment to be set. Every value is wrapped in double quotes and pairs are
	 * joined by &. From notify_url on, each append first closes the previous value's quote, and
	 * the final append closes it_b_pay. For example, orderId 42 gives &out_trade_no="42".
	 */
	final String buildOrderInfo(String orderId, String subject) {
		StringBuilder builder = new StringBuilder();

		builder.append("partner=\"").append("YOUR_ALIPAY_PARTNER_ID")
				.append("\"");
		builder.append("&out_trade_no=\"").append(orderId).append("\"");
		builder.append("&subject=\"").append(subject).append("\"");
		builder.append("&body=\"").append("demo").append("\"");
		builder.append("&total_fee=\"").append(selectedPayment.getMoney())
				.append("\"");
		builder.append("&notify_url=\"")
				.append(URLEncoder
						.encode("http://api.app.example/payment/notify/client/android"));

		// 接口名称， 固定值。
		builder.append("\"&service=\"mobile.securitypay.pay");

		// 参数编码， 固定值。
		builder.append("\"&_input_charset=\"UTF-8");

		builder.append("\"&return_url=\"").append(
				URLEncoder.encode("http://m.alipay.com"));

		// 支付类型。 固定值。
		builder.append("\"&payment_type=\"1");

		builder.append("\"&seller_id=\"").append("seller@app.example");

		// 设置未付款交易的超时时间
		builder.append("\"&it_b_pay=\"").append("1m");
		builder.append("\"");

		return new String(builder);
	}

	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	ApiClient apiClient;

	@ItemClick
	void onPriceItemSelected(int position) {
		// Position 1, the first price row under the header, maps to adapter index 0.
		selectedPayment = chargeAdapter.getPayment(position - 1);
		loadingDialog.show();
		apiClient.createPayment(selectedPayment.getMoney(), paymentCallback);
	}

	boolean pendingFlag = false;

	ResultCallback paymentCallback = new PayCallbackImpl(this);

	ResultCallback queryCallback = new QueryCallbackImpl(this);

	/**
	 * handler 用于处理支付回调消息
	 */
	Handler handler = new PayHandler(this);

	static final int PAY_RESULT_WHAT = 1;
	static final int CHECK_RESULT_WHAT = 2;
	private static final String ALIPAY_SDK_NAME = "alipay-sdk";

}
