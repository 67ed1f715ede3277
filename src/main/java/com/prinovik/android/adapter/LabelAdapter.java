/*
 * Lists the label groups of a profile, one row per LabelLikeModel. The title shows the group name,
 * in the group's own font and background colours when both are given. The content shows the chosen
 * labels text. When nothing is chosen, the isSelf flag picks between 未设置 (on one's own profile)
 * and a blank.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.LabelLikeModel;

import java.util.List;

import org.ellaria.base.util.StringUtils;

/**
 * 资料页的标签分组：每行是分组名（分组的颜色）和该组已选的标签；自己的资料里未选的组显示“未设置”。
 */
public class LabelAdapter extends BaseAdapter {

	private Activity activity;
	private List<LabelLikeModel> labels;
	/**
	 * Chosen once in the constructor; it only affects rows whose chosen text is empty.
	 */
	private boolean isSelf;

	public LabelAdapter(Activity activity, List<LabelLikeModel> labels, boolean isSelf) {
		this.activity = activity;
		this.labels = labels;
		this.isSelf = isSelf;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false lets the layout's own params apply without adding the row
			// to the list here.
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_info_item_linearlayout, parent, false);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_me_info_item_title);
		TextView contentView = (TextView) convertView.findViewById(R.id.tv_user_info_textid);
		// Hidden on every bind, so recycled rows never show it either.
		convertView.findViewById(R.id.tv_dianji_see).setVisibility(View.GONE);
		LabelLikeModel model = labels.get(position);
		titleView.setText(model.getName());
		// Colours are set only when both strings are non-empty; Color.parseColor throws
		// IllegalArgumentException on a string it cannot read, such as a name without a leading #.
		if (StringUtils.isNotEmpty(model.getFtcolor()) && StringUtils.isNotEmpty(model.getBgcolor())) {
			titleView.setTextColor(Color.parseColor(model.getFtcolor()));
			titleView.setBackgroundColor(Color.parseColor(model.getBgcolor()));
		}
		// The chosen labels arrive as one ready-made string and are shown unchanged.
		String chosen = model.getLabelchildforalter();
		if (StringUtils.isNotEmpty(chosen)) {
			contentView.setText(chosen);
		} else {
			// Other people's profiles show nothing for an unset group rather than a prompt.
			contentView.setText(isSelf ? "未设置" : "");
		}
		return convertView;
	}
}
