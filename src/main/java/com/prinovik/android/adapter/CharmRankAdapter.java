/*
 * Backs a ranking list: each row shows a user's circular avatar, nickname and count from one
 * ApiJsonResponseCharmRankListDataModel, with a coloured numbered badge on the first three rows
 * only. Rows are reused through a RankHolder stored as the view's tag, so getView inflates and
 * looks up child views once per new row and afterwards only rebinds data. The list is held by
 * reference, and the adapter offers no method to change it.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.ApiJsonResponseCharmRankListDataModel;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

public class CharmRankAdapter extends BaseAdapter {
	private List<ApiJsonResponseCharmRankListDataModel> models;
	private Context context;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	public CharmRankAdapter(Context context,
			List<ApiJsonResponseCharmRankListDataModel> models) {
		this.context = context;
		this.models = models;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return this.models.size();
	}

	public ApiJsonResponseCharmRankListDataModel getModel(int position) {
		return this.models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankHolder holder = null;
		ApiJsonResponseCharmRankListDataModel model = getModel(position);
		if (convertView == null) {
			holder = new RankHolder();
			convertView = inflater.inflate(R.layout.meili_publish3_adapter_item,
					null);
			// 初始化布局
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_meili_publish_listitem_head_thumbnail);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.tv_meili_publish_listitem_nick);
			holder.goldView = (TextView) convertView
					.findViewById(R.id.tv_meili_publish3_item_gold);
			holder.rankView = (TextView) convertView
					.findViewById(R.id.tv_meili_publish_list_item_paiming);
			convertView.setTag(holder);
		} else {
			holder = (RankHolder) convertView.getTag();
		}
		// Rank comes from position alone, so row 0 is shown as first whatever the model holds.
		if(position == 0){// 排名第一显示红色
			holder.rankView
			.setBackgroundResource(R.drawable.new_shape_tuhao_publish_list_item_paimin_red);
			holder.rankView.setText("1");
		} else if(position == 1){// 排名第二显示黄色
			holder.rankView
			.setBackgroundResource(R.drawable.new_shape_tuhao_publish_list_item_paimin_yellow);
			holder.rankView.setText("2");
		} else if(position == 2){// 排名第三显示蓝色
			holder.rankView
			.setBackgroundResource(R.drawable.new_shape_tuhao_publish_list_item_paimin_blue);
			holder.rankView.setText("3");
		} else {
			// Clears the badge and number on lower rows, since a recycled view could otherwise
			// keep the badge of a top-three row it showed earlier.
			holder.rankView.setBackgroundResource(0);
			holder.rankView.setText("");
		}
		
		// Loads the avatar asynchronously, shows the default circle while loading or on failure,
		// and crops the result to a circle.
		Picasso.with(context)
				.load(ApiUrls.headImageUrl(context, model.getHead(),
						10)).placeholder(R.drawable.default_head_circle)
				.error(R.drawable.default_head_circle).transform(new CircleTransform(context))
				.into(holder.avatar);
		// Concatenating with an empty string makes sure setText receives text, whatever type the
		// getter returns.
		holder.nickView.setText(model.getNick() + "");
		holder.goldView.setText(model.getCnt() + "");
		return convertView;
	}

	/**
	 * Caches the four child views of a row so a reused view skips findViewById.
	 */
	private class RankHolder {
		private ImageView avatar; // 头像
		private TextView nickView; // 昵称
		private TextView goldView; // 多少金币
		private TextView rankView; // 排第几
	}
}
