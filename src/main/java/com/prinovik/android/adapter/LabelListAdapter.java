/*
 * Lists label names, each with a numbered, colored badge, and highlights the one currently
 * selected. A row click stores that row's label as the selection and redraws, so only matching
 * rows get the frame color. It then reports to the callback the idToName key whose value equals
 * the label. The badge number and color come from the label's index in names, with the values in
 * ids reused in a cycle.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellaria.app.callback.ItemActionCallback;

public class LabelListAdapter extends BaseAdapter {

	private HashMap<Integer, String> idToName;

	private List<String> names;

	private List<Integer> ids = new ArrayList<Integer>();

	/**
	 * Compared with equals against each row's label, so a null or unmatched value leaves every row
	 * in the page background color.
	 */
	private String selected;

	private ItemActionCallback listener;

	private Context context;

	public LabelListAdapter(HashMap<Integer, String> idToName,
			List<String> names, List<Integer> ids, ItemActionCallback listener,
			Context context, String selected) {
		this.idToName = idToName;
		this.names = names;
		this.listener = listener;
		this.context = context;
		this.ids = ids;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	public String getLabel(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final String label = getLabel(position);
		LabelHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ai_qing_guan_list_item, parent,
					false);
			holder = new LabelHolder();
			holder.numberView = (TextView) view.findViewById(R.id.tv_number);
			holder.labelView = (TextView) view
					.findViewById(R.id.tv_ai_qing_guan);
			holder.parentLayout = (RelativeLayout) view
					.findViewById(R.id.rl_parent);

			view.setTag(holder);
		} else {
			holder = (LabelHolder) view.getTag();
		}
		// The listener is set again on every bind, so a recycled row always reports the label of
		// the position it now shows.
		holder.parentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected = label;
				notifyDataSetChanged();

				// report the id of the first entry whose name is the clicked label
				if (listener != null && idToName != null) {
					// HashMap iteration order is not fixed, so when two ids map to the same name,
					// which of them is reported is not fixed either.
					for (Map.Entry<Integer, String> entry : idToName.entrySet()) {
						Integer key = entry.getKey();
						String value = entry.getValue();
						if (value.equals(label)) {
							listener.onAction(key);
							break;
						}
					}
				}
			}
		});
		if (label.equals(selected)) {
			holder.parentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.color_frame_normal));
		} else {
			holder.parentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.color_background_page));
		}

		// indexOf returns the first match, so duplicate names share one number and one color; a
		// unique label at index 4 shows "5".
		holder.numberView.setText("" + (names.indexOf(label) + 1));
		GradientDrawable drawable = (GradientDrawable) holder.numberView
				.getBackground();
		// The entries of ids are passed to setColor as color values and reused by index: with
		// three entries, the label at index 4 takes ids.get(1). The badge background must be a
		// GradientDrawable for this cast.
		drawable.setColor(ids.get(names.indexOf(label) % ids.size()));
		holder.labelView.setText(label);
		return view;
	}

	class LabelHolder {
		TextView numberView;

		TextView labelView;

		RelativeLayout parentLayout;
	}
}
