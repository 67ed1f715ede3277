/*
 * Shows one page of FaceItem icons in a grid. The tag set on each cell lets a click handler tell a
 * smiley from the delete key without looking at the position.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.FaceItem;
import com.prinovik.android.utils.FaceSet;

import java.util.List;

/**
 * One page of smileys. Each cell's tag is its FaceItem, or null for the delete key (the item
 * with an empty text).
 */
public class FaceGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<FaceItem> faces;

	public FaceGridAdapter(Context context, List<FaceItem> faces, GridView gridView, FaceSet faceSet) {
		this.context = context;
		this.faces = faces;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_face_grid_item, parent, false);
		}
		FaceItem face = faces.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.btn_chat_face_grid_view_item);
		icon.setImageResource(face.image);
		// Set on every bind so a recycled cell never keeps the tag of the face it showed before; a
		// null or empty text gives a null tag.
		convertView.setTag(face.text == null || face.text.length() == 0 ? null : face);
		return convertView;
	}
}
