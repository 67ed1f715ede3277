/*
 * Popup listing the gallery's image folders, each row showing the folder name, its first image as
 * a thumbnail and its image count. initLayout finds the ListView and attaches an adapter over
 * items, and initViews then wires row clicks to that ListView, so initLayout has to run first. A
 * click hands the ImageFolder at that row to the registered OnDirSelectedListener, if one is set.
 */
package com.prinovik.activity.imagechooser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnebex.talverex.R;

import java.util.List;

/**
 * the popup window for gallery folder list,
 * folder info is encapsulated in {@link ImageFolder}
 */
public class FolderPopup extends BasePopupWindow2<ImageFolder> {
    private ListView listView;

    private OnDirSelectedListener dirListener;

    public FolderPopup(int screenWidth, int screenHeight, List<ImageFolder> dataList, View anchor) {
        super(anchor, screenWidth, screenHeight, true, dataList);
    }

    @Override
    public void initLayout() {
        listView = (ListView) findView(R.id.id_list_dir);
        ListItemAdapter adapter = new ListItemAdapter<ImageFolder>(context, items, R.layout.gallery_list_dir_item) {

            @Override
            public void bindHolder(CommonViewHolder holder, ImageFolder bean) {
                // getName keeps the leading slash left by ImageFolder.setPath, and substring(1)
                // drops it: a path ending in /Camera shows Camera.
                holder.setText(R.id.id_dir_item_name, bean.getName().substring(1));
                holder.setImageUrl(R.id.id_dir_item_image, "file://" + bean.getFirstImagePath());
                // The spaces and parentheses render a count of 12 as "    (12)".
                holder.setText(R.id.id_dir_item_count, "    (" + bean.getCount() + ")");
            }

        };
        listView.setAdapter(adapter);
    }

    /**
     * selection event listener
     */
    public void setOnDirSelectedListener(OnDirSelectedListener listener) {
        this.dirListener = listener;
    }

    @Override
    public void initViews() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (dirListener != null) {
                    dirListener.onDirSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public void bindEvents() {

    }

    @Override
    protected void applyArgs(Object... objects) {

    }

    public interface OnDirSelectedListener {
        void onDirSelected(ImageFolder selectDir);
    }
}
