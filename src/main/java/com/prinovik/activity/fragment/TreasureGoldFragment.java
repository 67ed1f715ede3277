/*
 * Shows the user's diamond balance and a list of charge items, and runs a purchase through the
 * Alipay SDK. On view setup it requests the price list, and paymentListCallback fills the list.
 * Tapping an item stores it in selectedPayment and asks the server to create a payment, whose
 * reply reaches paymentCallback. That callback builds and signs an order string and runs
 * PayTask.pay on a background thread, which posts the raw result to payHandler for display and, on
 * success, a gold broadcast. selectedPayment is shared by all three steps, so it must be set
 * before they run, and each new tap replaces it.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.a.Result;
import com.alipay.android.a.Rsa;
import com.alipay.sdk.app.PayTask;
import com.talverex.activity.MeActivity;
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

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * Views, app and the initViews call are supplied by the subclass TreasureGoldFragment_, so a plain
 * TreasureGoldFragment instance would leave these fields null.
 */
@EFragment(R.layout.me_treasure_gold)
public class TreasureGoldFragment extends BaseFragment {

	private static final String TAG = TreasureGoldFragment.class.getSimpleName();

	@ViewById
    TextView titleTextView;

	@ViewById
	TextView shareTipsTextView;

	@ViewById
    TextView goldNumberTextView;


	@Override
	public void onResume() {
		super.onResume();
		updateDiamondLabel();
	}

	/**
	 * Posts to the UI thread and writes the balance only when the user, the diamond value and the
	 * bound view all exist, so it does nothing before binding or login. It needs activity2, which
	 * onAttach sets before onResume can run.
	 */
	private void updateDiamondLabel() {
		activity2.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (app.getCurrentUser() != null && app.getCurrentUser().getDiamond() != null
						&& goldNumberTextView != null) {
					goldNumberTextView.setText(app.getCurrentUser().getDiamond() + "");
				}
			}
		});

	}

	@ViewById
	ScrollListView priceListView;

	@org.androidannotations.annotations.App
	MyApplication app;

	ApiClient paopaoApi;

	Payment selectedPayment;

	ChargeItemAdapter chargeAdapter;

	LoadingDialog loadingDialog;

	private boolean hasPaymentRecord;

	private boolean paySucceeded=false;

	/**
	 * Captured in onAttach and used for dialogs, toasts, the pay task and the broadcast, including
	 * from callbacks that fire after the request was sent.
	 */
	private Activity activity2;

	/**
	 * payHandler handles both codes the same way.
	 */
	private static final int MSG_PAY_RESULT = 1;
	private static final int MSG_PAY_QUERY = 2;

    @Override
    public void onAttach(Activity activity) {
        activity2 = activity;
        super.onAttach(activity);
    }

    /**
     * Runs once all views are bound; the loading dialog shown here is dismissed in
     * paymentListCallback.
     */
    @org.androidannotations.annotations.AfterViews
    void initViews(){
        paopaoApi = new ApiClient();
        loadingDialog = new LoadingDialog(activity2, "");
        shareTipsTextView.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.paopao_share_bottom_tips_txt_nomal))));
        loadingDialog.show();
        paopaoApi.fetchPriceList(paymentListCallback);
    }

    @Click
    void showShareDialog(){
        AppUtils.share(activity2);
    }

	/**
	 * Handles the server's reply to createPayment. It first dismisses the dialog shown at the item
	 * tap. A non-success status shows the server message and stops. A null response only dismisses
	 * the dialog.
	 */
	ResultCallback paymentCallback = new ResultCallback() {

		@Override
		public void onResult(Object arg0) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			ApiJsonResponsePaymentCreate response = (ApiJsonResponsePaymentCreate) arg0;
			if (response != null) {
				if (!"success".equalsIgnoreCase(response.getStatus())) {
                    AlertDialogs.create(activity2,
                            response.getMessage(), 0).show();
					return;
				}

				try {
                    if (response.getData().getPayment() == null) {
                        hasPaymentRecord = false;
                    } else {
                        hasPaymentRecord = true;
                    }
					Log.i("ExternalPartner", "onItemClick");
					// The server-created payment id becomes out_trade_no and the tapped item's
					// diamond count becomes subject; total_fee also comes from selectedPayment.
					String orderInfo = buildPayParams(response.getData()
							.getId(), selectedPayment.getDiamond()
							+ "");
					// The signature covers only the parameter string; the sign and sign_type
					// fields are appended afterwards, giving e.g.
					// ...it_b_pay="1m"&sign="<encoded>"&sign_type="RSA".
					String sign = Rsa.sign(orderInfo, "");
					sign = URLEncoder.encode(sign);
					orderInfo += "&sign=" + "\"" + sign + "\"&"
							+ getSignType();

					Log.i("ExternalPartner", "start pay");
					Log.i(TAG, "info = " + orderInfo);

					final String payInfo = orderInfo;
					// 开启一个新线程，调用支付接口
					Thread payThread = new Thread() {
						public void run() {
							// 构造支付对象
							PayTask alipay = new PayTask(activity2);
							// 调用支付接口
							String result = alipay.pay(payInfo);

							// The result is handed to payHandler so that the dialogs and broadcast
							// run on the handler's thread rather than on this worker.
							Message msg = new Message();
							msg.what = MSG_PAY_RESULT;
							msg.obj = result;
							payHandler.sendMessage(msg);
						}
					};

					payThread.start();

				} catch (Exception ex) {
					ex.printStackTrace();
                    Toast.makeText(activity2, "Failure calling remote service",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	/**
	 * Created with no looper argument, so it handles messages on the thread that constructed the
	 * fragment, which moves the pay thread's result there. A null result still shows an alert.
	 */
	Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Result payResult = new Result((String) msg.obj);
				String resultStatus = "";
				switch (msg.what) {
				case MSG_PAY_RESULT:
				case MSG_PAY_QUERY:
					Log.i("tag", "getResult:" + payResult.getResult());
					Log.i("tag", "getResultCode:" + payResult.getResultCode());
					resultStatus = payResult.getResultCode();

					// resultStatus 为“9000”则代表支付成功
					resultStatus = Result.sResultStatus.get(resultStatus);
					if (StringUtils.isEmpty(resultStatus)) {
						return;
					}
					// Success is judged by the raw code, not the mapped text; both branches show
					// the mapped text.
					if ("9000".equals(payResult.getResultCode())) {
                        AlertDialogs.create(activity2,
                                resultStatus, 0).show();

						// Reads the item tapped most recently, so a second tap before this result
						// arrives changes the amount that is broadcast.
						long gold = selectedPayment.getGold();
						paySucceeded=true;
						// 充值成功
						Intent intent = new Intent(
								MeActivity.class.getName());
						intent.putExtra("gold", gold);
                        activity2.sendBroadcast(intent);
					} else {
                        AlertDialogs.create(activity2,
                                resultStatus, 0).show();
					}
					break;
				}
			} else {
                AlertDialogs.create(activity2,
                        "", 0).show();

			}
		}
	};

	/**
	 * Handles the price list reply. On success it gives every item the diamond image and builds an
	 * adapter whose item action starts payment creation. A non-success status shows the server
	 * message, and a null response does nothing after dismissing the dialog.
	 */
	ResultCallback paymentListCallback = new ResultCallback() {

		@Override
		public void onResult(Object arg0) {
			if(loadingDialog != null)
				loadingDialog.dismiss();
			ApiJsonResponseHash hashResponse = (ApiJsonResponseHash) arg0;
			if (hashResponse!=null && "success".equalsIgnoreCase(hashResponse
					.getStatus())) {

				List<Payment> paymentList = hashResponse.getData().getList();
				for (int i = 0; i < paymentList.size(); ++i) {
					paymentList.get(i).setUrlFlower(R.drawable.diamond_720);
				}

				chargeAdapter = new ChargeItemAdapter(activity2,
						paymentList, new ItemActionCallback() {

							@Override
							public void onItemAction(Object userInfo) {
								if (userInfo != null) {
									Payment payment = (Payment) userInfo;
									// 点击充值项
									selectedPayment = payment;
									// Dismissed again in paymentCallback once createPayment
									// replies.
									loadingDialog.show();
									paopaoApi
											.createPayment(
													selectedPayment
															.getMoney(),
													paymentCallback);
								}
							}
						});
				priceListView.setAdapter(chargeAdapter);
			}else if(hashResponse!=null){
                AlertDialogs.create(activity2,
                        hashResponse.getMessage(), 0).show();

			}
		}
	};

	/**
	 * Builds key="value" pairs joined by &, with each value in double quotes and the two URLs
	 * URL-encoded. For example, msgId "123" and subject "60" produce
	 * out_trade_no="123"&subject="60" inside the string. It reads selectedPayment, so it must run
	 * after an item is tapped.
	 */
	private String buildPayParams(String msgId, String subject) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append("").append("\"&out_trade_no=\"")
				.append(msgId).append("\"&subject=\"").append(subject)
				.append("\"&body=\"").append("paopao")
				.append("\"&total_fee=\"").append(selectedPayment.getMoney())
				.append("\"&notify_url=\"")
				.append(URLEncoder.encode("http://api.shop.example/payment/notify/client/android"))
				.append("\"&service=\"").append("mobile.securitypay.pay")
				.append("\"&_input_charset=\"").append("UTF-8")
				.append("\"&return_url=\"")
				.append(URLEncoder.encode("http://m.alipay.com"))
				.append("\"&payment_type=\"").append("1")
				.append("\"&seller_id=\"").append("")
				// 设置未付款交易的超时时间
				.append("\"&it_b_pay=\"").append("1m").append("\"");

		return new String(sb);
	}

	/**
	 * Appended after the sign field in paymentCallback.
	 */
	private String getSignType() {
		String getSignType = "sign_type=\"" + "RSA" + "\"";
		return getSignType;
	}

}
