/*
 * Shows tags as check boxes and lets the user toggle them, with a cap on how many may be chosen at
 * once. The chosen state lives in each TagCheckStringModel; a click flips it and restyles the box
 * directly, and getView restyles from that state whenever a row is bound. Colors for chosen boxes
 * come from setColors and the cap from setMaxSelect, so both are set before the user clicks;
 * getSelectedNames reads the chosen tags back as one comma-joined string.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.TagCheckStringModel;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.DisplayUtils;

import java.util.List;

public class TagSelectAdapter extends BaseAdapter {

    private Activity activity;
    private List<TagCheckStringModel> models;
    private LayoutInflater inflater;
    private String selectedTextColor;
    private String selectedBackgroundColor;
    private String unselectedTextColor = "#999999";
    private String unselectedBackgroundColor = "#ebebeb";
    /**
     * Given in dp here and replaced by its pixel value in the constructor, so after construction
     * it holds pixels.
     */
    private int cornerRadius = 4;
    /**
     * Starts at 0; until setMaxSelect is called, isMaxReached is true because any count is at
     * least 0, so no new tag can be chosen.
     */
    private int maxSelect;

    public TagSelectAdapter(Activity activity, List<TagCheckStringModel> models) {
        this.activity = activity;
        this.models = models;
        cornerRadius = DisplayUtils.dpToPx(activity, cornerRadius);
        inflater = LayoutInflater.from(activity);
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public TagCheckStringModel getModel(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addModel(TagCheckStringModel model) {
        // New tags go to the front of the list, shifting existing positions by one.
        this.models.add(0, model);
        notifyDataSetChanged();
    }

    public void setColors(String selectedTextColor, String selectedBackgroundColor) {
        this.selectedTextColor = selectedTextColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagCheckStringModel model = getModel(position);
        TagSelectViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_custom_view_list_item, parent, false);
            holder = new TagSelectViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_tag_custom_view_listitem);
            convertView.setTag(holder);
        } else {
            holder = (TagSelectViewHolder) convertView.getTag();
        }

        this.bindItem(holder, model, position);
        return convertView;
    }

    private void bindItem(final TagSelectViewHolder holder, final TagCheckStringModel model, int position) {
        // A null model or one with an empty name hides the box instead of showing a blank tag.
        if (model != null && StringUtils.isNotEmpty(model.getName())) {
            holder.checkBox.setText(model.getName());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchoosing is always allowed; choosing is refused with a dialog naming the
                    // cap once the cap is reached.
                    if (!model.isChoose() && isMaxReached()) {
                        new org.ellaria.view.dialog.SweetAlert.SweetAlertDialog(activity)
                                .setTitleText("标签已选" + maxSelect + "条")
                                .setConfirmText("确定").show();

                    } else {
                        if (!model.isChoose()) {
                            model.setChoose(true);
                            applyGradient(holder.checkBox, selectedBackgroundColor);
                            holder.checkBox.setTextColor(Color.parseColor(selectedTextColor));

                        } else {
                            model.setChoose(false);
                            applyGradient(holder.checkBox, unselectedBackgroundColor);
                            holder.checkBox.setTextColor(Color.parseColor(unselectedTextColor));
                        }
                    }
                }
            });
            // Applied on every bind so a recycled box shows this model's state, not that of the
            // previous row; the gradient is set last and replaces the plain color as the
            // background.
            if (model.isChoose()) {
                holder.checkBox.setBackgroundColor(Color.parseColor(selectedBackgroundColor));
                holder.checkBox.setTextColor(Color.parseColor(selectedTextColor));
                applyGradient(holder.checkBox, selectedBackgroundColor);
            } else {
                holder.checkBox.setBackgroundColor(Color.parseColor(unselectedBackgroundColor));
                holder.checkBox.setTextColor(Color.parseColor(unselectedTextColor));
                applyGradient(holder.checkBox, unselectedBackgroundColor);
            }

            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Counts chosen tags across the whole list. Example: with maxSelect 3 and two chosen, 2 >= 3
     * is false, so a third may be chosen; after that, 3 >= 3 is true.
     */
    public boolean isMaxReached() {
        int count = 0;
        for (TagCheckStringModel model : models) {
            if (model.isChoose()) {
                count += 1;
            }
        }
        return count >= maxSelect;
    }

    /**
     * Joins the chosen names with commas and drops the trailing comma; with none chosen it returns
     * an empty string. Example: chosen a and c give a,c.
     */
    public String getSelectedNames() {
        StringBuilder sb = new StringBuilder();
        for (TagCheckStringModel model : models) {
            if (model.isChoose()) {
                sb.append(model.getName()).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * All three gradient stops are the same color, so the result is a solid fill; the eight values
     * are an x and a y radius for each of the four corners, giving every corner the same rounding.
     */
    private void applyGradient(View view, String backgroundColor) {
        final int backgroundInt = Color.parseColor(backgroundColor);
        final int startColorInt = backgroundInt;
        final int centerColorInt = backgroundInt;
        final int endColorInt = backgroundInt;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{startColorInt, centerColorInt, endColorInt});
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        view.setBackgroundDrawable(drawable);
    }

    private class TagSelectViewHolder {

        private CheckBox checkBox;
    }


}
