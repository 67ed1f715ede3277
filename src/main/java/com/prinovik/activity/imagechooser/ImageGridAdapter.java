/*
 * Feeds a grid of image paths, drawing each cell as a thumbnail plus a select icon according to
 * ChooserConfig. getView recycles cells through GridViewHolder and, by the config's mode, hands
 * them to bindImageOnly or bindWithSelection. Each of these tags the thumbnail with its URI,
 * attaches the click behaviour and starts an asynchronous 150x150 load. With the camera enabled
 * the list carries an empty path at index 0 whose cell calls onCameraCapture. In mode 2 taps
 * toggle membership of selectedPaths, capped by maxCount, and each change is reported to the
 * GalleryListener.
 */
package com.prinovik.activity.imagechooser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import org.ellaria.view.dialog.AlertDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A general adapter for image gallery
 */
public class ImageGridAdapter extends BaseAdapter {
    private static final String TAG = ImageGridAdapter.class.getSimpleName();

    private Activity activity;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads and changes that
     * same list object.
     */
    private List<String> fileList = new ArrayList<>();
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * No placeholder images are configured here; the loading listeners below draw
     * bg_loading_shape_pic on start, failure and cancellation instead.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).build();
    /**
     * Target size passed to loadImage so decoding can subsample full photos down to roughly
     * 150x150 pixels.
     */
    com.nostra13.universalimageloader.core.assist.ImageSize thumbSize = new com.nostra13.universalimageloader.core.assist.ImageSize(150, 150);
    private ChooserConfig config;
    private GalleryListener listener;

    /**
     * Paths of selected images in tap order. Within this class only the selection click handlers
     * and clearSelection change it.
     */
    public List<String> selectedPaths = new LinkedList<>();

    /**
     * @param config mode, max selection count and camera option
     */
    public ImageGridAdapter(Activity activity, List<String> fileList, ChooserConfig config, GalleryListener listener) {
        this.fileList = fileList;
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        // Inserts an empty-path camera entry at index 0 of the caller's list. The contains check
        // stops a second adapter over the same list from adding another, and every position in
        // getView counts that entry.
        if (config.isShowCamera() && !this.fileList.contains("")) {
            this.fileList.add(0, "");
        }
    }

    /**
     * Only empties the list; visible select icons keep their drawn state until their cells are
     * bound again.
     */
    public void clearSelection() {
        selectedPaths.clear();
    }

    /**
     * Number of consecutive getView calls for position 0; a call for any other position resets it
     * to 0.
     */
    private int zeroRunCount = 0;

    @Override
    public Object getItem(int position) {
        return getItemPath(position);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final String path = getItemPath(position);
        GridViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.gallery_grid_item, parent, false);
            holder = new GridViewHolder();
            holder.thumbnail = (ImageView) rowView.findViewById(R.id.id_item_image);
            holder.selectIcon = (ImageView) rowView.findViewById(R.id.id_item_select);
            rowView.setTag(holder);
        } else {
            holder = (GridViewHolder) rowView.getTag();
        }

        Log.e(TAG, "position--->" + position);
        // Example: calls for positions 0, 0, 0, 5, 0 give counts 1, 2, 3, 0, 1, so only the second
        // and third are skipped. A skipped call returns the recycled view unchanged, or a freshly
        // inflated, unbound cell if none was given.
        if (position == 0) {
            zeroRunCount++;
        } else {
            zeroRunCount = 0;
        }

        // repeated consecutive calls for position 0 are skipped
        if (zeroRunCount > 1) {
            Log.e(TAG, "getView--->drop!!!");
        } else {
            // Mode 1 hides the select icon before binding. bindImageOnly never touches the icon,
            // so the default branch leaves whatever visibility a recycled cell already had.
            switch (config.getMode()) {
                case 1:
                    holder.selectIcon.setVisibility(View.GONE);

                    bindImageOnly(holder, path, position);
                    break;
                case 2:
                    holder.selectIcon.setVisibility(View.VISIBLE);

                    bindWithSelection(holder, path, position);
                    break;
                default:
                    bindImageOnly(holder, path, position);
                    break;
            }
        }

        return rowView;
    }

    /**
     * binding with selection:
     * 1. if camera is shown, pressing position 0 invokes the camera
     * 2. pressing other items toggles their selection
     */
    public void bindWithSelection(final GridViewHolder holder, final String path, int position) {
        String url = "";
        // With the camera enabled, position 0 is the camera entry, so it gets no select icon and
        // no selection toggle; every other position gets the same toggle as the no-camera branch.
        if (config.isShowCamera()) {
            if (position == 0) {
                holder.selectIcon.setVisibility(View.GONE);
                // The tag must equal the URI passed to loadImage below, since onLoadingComplete
                // compares the two before drawing.
                holder.thumbnail.setTag("drawable://" + path);

                url = "drawable://" + path;

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onCameraCapture((File) null);
                    }
                });
            } else {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.thumbnail.setTag("file://" + path);

                url = "file://" + path;

                holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (selectedPaths.contains(path)) {
                            selectedPaths.remove(path);
                            holder.selectIcon.setImageResource(R.drawable.image_chooser_unselected);

                            if (listener != null)
                                listener.onImageDeselected(path);
                        } else {
                            // The cap is checked by equality: with maxCount 3, a fourth tap shows
                            // the dialog with text "3" and adds nothing; with maxCount 0 no image
                            // can be selected.
                            if (selectedPaths.size() == config.getMaxCount()) {
                                AlertDialogs.create(activity, config.getMaxCount() + "", 0).show();

                            } else {
                                selectedPaths.add(path);
                                holder.selectIcon.setImageResource(R.drawable.image_chooser_selected);

                                if (listener != null)
                                    listener.onImageSelected(path);

                            }

                        }
                    }
                });

                // The icon is redrawn from selectedPaths on every bind because a recycled cell
                // still shows the previous path's state.
                if (selectedPaths.contains(path))
                    holder.selectIcon.setImageResource(R.drawable.image_chooser_selected);
                else
                    holder.selectIcon.setImageResource(R.drawable.image_chooser_unselected);
            }
        } else {
            // Without a camera entry every index, including 0, is an image file.
            holder.thumbnail.setTag("file://" + path);
            holder.selectIcon.setVisibility(View.VISIBLE);

            url = "file://" + path;

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                        holder.selectIcon.setImageResource(R.drawable.image_chooser_unselected);

                        if (listener != null)
                            listener.onImageDeselected(path);

                    } else {
                        if (selectedPaths.size() == config.getMaxCount()) {
                            AlertDialogs.create(activity, config.getMaxCount() + "", 0).show();

                        } else {
                            selectedPaths.add(path);
                            holder.selectIcon.setImageResource(R.drawable.image_chooser_selected);

                            if (listener != null)
                                listener.onImageSelected(path);

                        }
                    }
                }
            });

            if (selectedPaths.contains(path))
                holder.selectIcon.setImageResource(R.drawable.image_chooser_selected);
            else
                holder.selectIcon.setImageResource(R.drawable.image_chooser_unselected);

        }

        // A new load starts on every bind, and the listener writes the result into holder itself
        // rather than letting the loader bind the view.
        imageLoader.loadImage(url, thumbSize, this.displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.thumbnail.setImageResource(R.drawable.bg_loading_shape_pic);
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                holder.thumbnail.setImageResource(R.drawable.bg_loading_shape_pic);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // If the cell was rebound to another path while this load ran, the tag no longer
                // matches s and the stale bitmap is dropped.
                if (holder.thumbnail.getTag() != null && holder.thumbnail.getTag().equals(s))
                    holder.thumbnail.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.thumbnail.setImageResource(R.drawable.bg_loading_shape_pic);
            }
        });
    }

    /**
     * handle image loading into grid views
     */
    public void bindImageOnly(final GridViewHolder holder, final String path, int position) {
        String url = "";
        // Same case split as bindWithSelection: with the camera enabled, position 0 calls
        // onCameraCapture, and every other cell reports onImageClick with its path.
        if (config.isShowCamera()) {
            if (position == 0) {
                holder.thumbnail.setTag("drawable://" + path);
                url = "drawable://" + path;
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onCameraCapture((File) null);
                    }
                });
            } else {
                holder.thumbnail.setTag("file://" + path);
                url = "file://" + path;
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onImageClick(path);
                    }
                });
            }
        } else {
            holder.thumbnail.setTag("file://" + path);
            url = "file://" + path;
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onImageClick(path);
                }
            });
        }

        imageLoader.loadImage(url, thumbSize, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.thumbnail.setImageResource(R.drawable.bg_loading_shape_pic);
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                holder.thumbnail.setImageResource(R.drawable.bg_loading_shape_pic);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Same stale-result guard as in bindWithSelection.
                if (holder.thumbnail.getTag() != null && holder.thumbnail.getTag().equals(s))
                    holder.thumbnail.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.thumbnail.setImageResource(R.drawable.bg_loading_shape_pic);
            }
        });
    }

    @Override
    public int getCount() {
        // Includes the camera entry when it was added, so the count is then one more than the
        // number of images.
        return fileList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside fileList; getItem returns the same
     * string.
     */
    public String getItemPath(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Per-cell view references that getView stores in the row's tag, so recycled cells skip
     * findViewById.
     */
    static class GridViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;
    }
}
