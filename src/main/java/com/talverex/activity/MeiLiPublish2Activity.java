/*
 * Lets the user pick an amount between MIN_AMOUNT (10) and their gold balance and shows, for each
 * amount, the rank returned by api.loadCharmRank. The amount can be changed with a seek bar or
 * with decrease and increase clicks. Seek bar progress p stands for the amount p + 10. Bar changes
 * are passed through handler message 0x03 before the rank is loaded. submit joins the dids of the
 * infos extra, sends them with selectedAmount to api.publishToRank, and on success broadcasts to
 * MainActivity and finishes.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseCharmRank;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.meili_publish2)
public class MeiLiPublish2Activity extends BaseActivity {

	@ViewById
	TextView diamondNumView;
	@ViewById
	TextView tuhaoListView;
	@ViewById
	TextView maxDiamondsView;
	@ViewById
	TextView minDiamondsView;
	@ViewById
	SeekBar diamondSeekBar;
	@ViewById
	TextView titleView;
	/**
	 * List passed in by the caller under the "infos" extra. submit sends the dids of its items.
	 */
	@Extra
	List<DynamicInfo> infos;

	@App
	MyApplication app;
	private ApiClient api;

	LoadingDialog helper;

	private static final int MIN_AMOUNT = 10;
	/**
	 * Amount sent by submit. It starts at 10 and is updated by seekListener whenever the bar's
	 * progress changes.
	 */
	int selectedAmount;
	/**
	 * Read once in initDiamondSelector. Every control does nothing while it is below 10.
	 */
	private int goldBalance;
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar s) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar s) {

		}

		@Override
		public void onProgressChanged(SeekBar s, int progress, boolean arg2) {
			if (goldBalance < MIN_AMOUNT) {
				return;
			}
			// Progress is an offset from the minimum: progress 25 gives amount 35.
			selectedAmount = progress + MIN_AMOUNT;
			// Removing a queued 0x03 that has not been handled yet keeps at most one pending rank
			// load for quick bar moves.
			handler.removeMessages(0x03);
			handler.sendEmptyMessage(0x03);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void initDiamondSelector() {
		api = new ApiClient();
		helper = new LoadingDialog(this);

		titleView.setText("我要上女神榜");

		// intValue drops any fractional part of the gold value.
		goldBalance = app.getCurrentUser().getGold().intValue();

		maxDiamondsView.setText("" + goldBalance);
		// The bar is sized only when the balance reaches the minimum; balance 50 gives a maximum
		// progress of 40, which corresponds to an amount of 50.
		if (goldBalance >= MIN_AMOUNT) {
			diamondSeekBar.setMax(goldBalance - MIN_AMOUNT);
		}
		diamondSeekBar.setOnSeekBarChangeListener(seekListener);

		// Starts at the minimum and loads its rank, so the amount and rank labels are filled
		// before the user touches anything.
		selectedAmount = MIN_AMOUNT;
		loadRank(selectedAmount);
	}

	@Click
	void goBack() {
		finish();
	}

	/**
	 * Created while the activity is constructed on the main thread, so loadRank runs on that
	 * thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x03:
				loadRank(selectedAmount);
				break;
			}
		};
	};

	@Click
	void submit() {
		helper.showLoading();
		StringBuilder builder = new StringBuilder();
		// Joins the dids with commas and no trailing comma: dids 4, 7 and 9 give "4,7,9". An empty
		// list gives "".
		for (int i = 0; i < infos.size(); i++) {
			if (i == infos.size() - 1) {
				builder.append(infos.get(i).getDid());
			} else {
				builder.append(infos.get(i).getDid() + ",");
			}
		}
		api.publishToRank(selectedAmount, builder.toString(),
				new ResultCallback() {

					@Override
					public void onResult(Object result) {
						ApiJsonResponseReward response = (ApiJsonResponseReward) result;
						helper.hideLoading();
						if ("success".equalsIgnoreCase(response.getStatus())) {
							// Broadcasts before finishing, so MainActivity is told while this
							// screen is still alive.
							notifyMainActivity();
							finish();
						} else {
							AlertDialogs
									.makeText(MeiLiPublish2Activity.this,
											response.getMessage(), 0).show();
						}
					}
				});
	}

	void notifyMainActivity() {
		// The action is MainActivity's fully qualified class name, carrying extra xmpp_state 16.
		Intent intent = new Intent(MainActivity.class.getName());
		intent.putExtra("xmpp_state", 16);
		sendBroadcast(intent);
	}

	/**
	 * amount is captured per request, so each response is shown next to the amount it was asked
	 * for, not the one currently selected.
	 */
	private void loadRank(final int amount) {
		api.loadCharmRank(amount, new ResultCallback() {

			@Override
			public void onResult(Object result) {
				ApiJsonResponseCharmRank response = (ApiJsonResponseCharmRank) result;
				if ("success".equalsIgnoreCase(response.getStatus())) {
					// On success data is the rank that amount would reach; on failure the message
					// is shown.
					int rank = response.getData();
					showAmounts(amount, rank);
				} else {
					AlertDialogs.makeText(MeiLiPublish2Activity.this,
							response.getMessage(), 0).show();
				}
			}
		});
	}

	final void showAmounts(final int diamondNum, final int tuhaoNum) {
		diamondNumView.setText("" + diamondNum);
		tuhaoListView.setText("" + tuhaoNum);
	}

	@Click
	void decrease() {
		if (goldBalance < MIN_AMOUNT) {
			return;
		}
		// Progress plus 10 is the current amount. Progress 5 means 15, so this sets progress 4 and
		// loads the rank for 14. At 10 nothing happens.
		final int current = (int) (diamondSeekBar.getProgress() + 10);
		if (current <= MIN_AMOUNT) {
			return;
		}
		diamondSeekBar.setProgress(current - 1 - MIN_AMOUNT);
		loadRank(current - 1);
	}

	@Click
	void increase() {
		if (goldBalance < MIN_AMOUNT) {
			return;
		}
		int current = (int) (diamondSeekBar.getProgress() + 10);
		// The amount can't pass the balance: with a balance of 50, progress 40 means 50, and the
		// method returns.
		if (current >= goldBalance) {
			return;
		}
		// setProgress also triggers seekListener.onProgressChanged, which updates selectedAmount
		// to the new amount.
		diamondSeekBar.setProgress(current + 1 - MIN_AMOUNT);
		loadRank(current + 1);
	}
}
