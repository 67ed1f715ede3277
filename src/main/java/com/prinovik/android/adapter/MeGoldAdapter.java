/*
 * Lists recharge options, each row showing a prize's name and gold amount. A click on a row's
 * price view goes to the ItemActionCallback as a map holding the recharge type and the prize; the
 * adapter does not act on the click itself. A private dialog flow asks for a phone number
 * prefilled from the current user and sends an exchange request through the adapter's own
 * ApiClient. On success it lowers the cached gold balance and broadcasts refresh intents. A second
 * private helper opens the mobile binding screen for a result.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talverex.activity.MeActivity;
import com.talverex.activity.MeSettingAccountBindMobileActivity_;
import com.talverex.activity.MeTreasureFragmentActivity;
import com.talverex.activity.VideoAuthApplyActivity;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.TextInputDialog;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.PrizeInfo;
import com.prinovik.api.request.ApiClient;

import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 充值中心(金币页面)adapter
 */
public class MeGoldAdapter extends BaseAdapter {
	
	
	public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECTED = 1;
    
    private List<PrizeInfo> prizes;
    /**
     * May be null, in which case row clicks are ignored.
     */
    ItemActionCallback callback;
	private Activity activity;
	private MyApplication app;
	/**
	 * Copied unchanged into every click payload under the key type.
	 */
	private int rechargeType = 0;
	
	private ApiClient rechargeApi;

	public Object getItem(int position) {
		return getPrize(position);
	}

	public MeGoldAdapter(Activity activity, List<PrizeInfo> prizes, MyApplication app, 
	        ItemActionCallback callback, int type) {
	    this.rechargeType = type;
		this.activity = activity;
		this.prizes = prizes;
		this.app = app;
		this.callback = callback;
		// Each adapter builds its own client, used only by the exchange dialog.
		this.rechargeApi = new ApiClient();
	}

	public int getCount() {
		return prizes.size();
	}

	public PrizeInfo getPrize(int index) {
		return prizes.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final PrizeInfo prize = getPrize(position);
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.me_gold_view_listview_item, parent,
					false);
			holder = new ViewHolder();
			holder.goldText = (TextView) convertView
					.findViewById(R.id.tv_megoldviewitem_charge_gold);
			holder.goldSecondText = (TextView) convertView
					.findViewById(R.id.tv_megoldviewitem_charge_gold_second);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_megoldviewitem_charge_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goldText.setText(""+prize.getName());
		// The gold count follows an opening parenthesis, e.g. a prize with 100 gold shows (100.
		holder.goldSecondText.setText("("+prize.getGold()+"");
		// The listener is set again on every bind so a recycled row reports the prize at its
		// current position rather than the one it was first built for.
		holder.priceText.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		        // A new map per click: type holds rechargeType and item holds the PrizeInfo.
		        HashMap<String, Object> data = new HashMap<String, Object>();
		        data.put("type", rechargeType);
		        data.put("item", prize);
		        
                if (callback != null) {
                    callback.onAction(data);
                }
		    }
		});
		
		return convertView;
	}

	
	class ViewHolder {
		TextView goldText;//充值金币
		
		TextView goldSecondText;//充值金币
		
		TextView priceText;//价格
	}
	
	
	private void showExchangeDialog(final PrizeInfo prize) {
        // Prefills the input with the current user's phone; getCurrentUser must not return null
        // here.
        final TextInputDialog dialog = new TextInputDialog(activity, this.app.getCurrentUser().getPhone());
        dialog.setTitle(prize.getName() + "");
        dialog.setMessage((CharSequence) "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String phone = dialog.getInputText();
                // An empty phone only shows an alert; dismiss is called only in the other branch,
                // after the request is sent.
                if (StringUtils.isEmpty(phone)) {
                    AlertDialogs.create(activity, "", 0).show();
                } else {
                    // The amount sent is the prize's gold divided by ten, e.g. 300 gold sends 30;
                    // with integer gold the division truncates, so 105 also sends 10.
                    rechargeApi.exchangeReward("phone", prize.getGold() / 10, phone, new ResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            ApiJsonResponseReward result = (ApiJsonResponseReward) data;
                            if (result != null) {
                                AlertDialogs.create(activity, "" + result.getMessage(), 0).show();
                                // Statuses are compared ignoring case. noauth opens the video
                                // authentication screen; any status other than noauth or success
                                // only shows the message alert.
                                if ("noauth".equalsIgnoreCase(result.getStatus())) {
                                    IntentHelper.startActivity(activity, VideoAuthApplyActivity.class);
                                } else if ("success".equalsIgnoreCase(result.getStatus())) {
                                    // Subtracts the gold reported in the server response, not the
                                    // prize's gold, from the cached user balance.
                                    app.getCurrentUser().setGold(app.getCurrentUser().getGold() - result.getData().getGold());
                                    // Broadcast actions are the fully qualified class names, so
                                    // receivers must register for those exact strings.
                                    Intent intent = new Intent(MeActivity.class.getName());
                                    activity.sendBroadcast(intent);
                                    Intent intent2 = new Intent(MeTreasureFragmentActivity.class.getName());
                                    activity.sendBroadcast(intent2);
                                    // Calls the callback with a null payload, unlike row clicks,
                                    // which send a map.
                                    callback.onAction(null);
                                }
                            }
                        }
                    });
                    // Dismissed right after the request is issued, without waiting for onResult,
                    // so the result is reported through an alert on the activity.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
	
	private void openBindMobile() {
	    // Request code 2112 comes back in the activity's onActivityResult.
	    IntentHelper.startActivityForResult(activity,
                MeSettingAccountBindMobileActivity_.class, 2112);
	}
	
}
