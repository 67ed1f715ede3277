/*
 * Shows a grid of face images. Each cell is inflated once from chat_face_grid_item and keeps its
 * ImageView in a holder tag for reuse, and Picasso loads the FaceItem's image into it. The adapter
 * holds the face list it is given rather than a copy, so addFaces appends to the caller's list and
 * then redraws the grid.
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
 * 消息表情界面gidview
 * 
 */
public class ChatFaceGridAdapter extends BaseAdapter {
	private Context context;
	private List<FaceItem> faces;
	GridView grid;
	FaceSet category;

	@Override
	public Object getItem(int position) {
		return getFace(position);
	}

	public ChatFaceGridAdapter(Context context, List<FaceItem> faces,
			GridView gridview, FaceSet category) {
		this.context = context;
		this.faces = faces;
		this.grid = gridview;
		this.category = category;
	}

	public void addFaces(List<FaceItem> faces) {
		this.faces.addAll(faces);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	public FaceItem getFace(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FaceItem face = getFace(position);

		FaceGridViewHolder holder;
		// A null convertView means there is no recycled cell to reuse. The new cell is inflated
		// with attachToRoot false because the grid attaches it itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.chat_face_grid_item,
					parent, false);

			holder = new FaceGridViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.btn_chat_face_grid_view_item);
			convertView.setTag(holder);
		} else {
			holder = (FaceGridViewHolder) convertView.getTag();
		}
		
		// Picasso cancels any pending load aimed at the same ImageView, so a recycled cell ends up
		// with this position's image and not a late one from its earlier row.
		com.squareup.picasso.Picasso
		.with(context)
		.load(face.image).into(holder.icon);

		return convertView;
	}

	class FaceGridViewHolder {
		ImageView icon;
	}
}
