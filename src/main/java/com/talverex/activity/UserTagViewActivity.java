/*
 * Lets the user pick profile tags from a TagViewGroup and returns the selection to the caller.
 * setupViews runs once the views are bound: it chooses the tag set and colours from sex,
 * pre-checks tagsAlready, and keeps a tip showing how many of the six allowed tags remain. confirm
 * returns the checked tags with RESULT_OK, while cancel just closes.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.request.ProfileOptions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.tagview.TagViewGroup;

@EActivity(R.layout.user_tagview)
public class UserTagViewActivity extends BaseActivity {

    @ViewById
    TagViewGroup tagGroup;

    @Extra
    String[] tagsAlready;
    @Extra
    int sex;
    @Extra
    int typeTag;

    @ViewById
    TextView titleView;
    @ViewById
    TextView tipView;
    @ViewById
    View headLine;
    @ViewById
    Button confirmButton;

    /**
     * Holds the tags still allowed at setup time; only the first tip uses it, and later tips
     * recompute from maxTags.
     */
    private int remaining;
    private int primaryBrightColor = Color.rgb(0xba, 0xd7, 0xfe);
    private int primaryDimColor = Color.rgb(0x45, 0x8e, 0xff);
    private int secondaryBrightColor = Color.rgb(0xf2, 0xd2, 0xda);
    private int secondaryDimColor = Color.rgb(0xfe, 0x74, 0xa0);

    /**
     * Upper bound behind every remaining-count tip.
     */
    private int maxTags = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void setupViews() {
        titleView.setText("我的标签");
        confirmButton.setEnabled(true);
        confirmButton.setText("确定");

        // A sex of 1 selects hobbyTags with the first colour pair. Any other value, including the
        // default 0 when no extra is passed, selects personalityTags with the second pair.
        if (sex == 1) {
            tagGroup.setTags(ProfileOptions.hobbyTags);
            tagGroup.setBrightColor(primaryBrightColor);
            tagGroup.setDimColor(primaryDimColor);

        } else {
            tagGroup.setTags(ProfileOptions.personalityTags);
            tagGroup.setBrightColor(secondaryBrightColor);
            tagGroup.setDimColor(secondaryDimColor);

        }
        if (tagsAlready != null) {
            tagGroup.setCheckedTagString(tagsAlready);
            // For example, two pre-selected tags give 6 - 2 = 4 in the tip.
            remaining = maxTags - tagsAlready.length;
        } else {
            remaining = maxTags;
        }
        tipView.setText(Html.fromHtml(
                String.format(getResources().getString(R.string.tv_tagviewgroup_txt), remaining)));

        tagGroup.setOnTagChangeListener(new TagViewGroup.OnTagChangeListener() {

            @Override
            public void onTagChanged(int checked) {
                tipView.setText(Html.fromHtml(
                        String.format(getResources().getString(R.string.tv_tagviewgroup_txt), maxTags - checked)));
            }
        });

    }

    @Click
    void confirm() {

        Intent data = new Intent();
        // The selection is stored under the tagsResult key, and callers must read that same key.
        data.putExtra("tagsResult", tagGroup.getCheckedTagIndexString());

        setResult(RESULT_OK, data);
        finish();
    }

    @Click
    void cancel() {
        // Finishing without setResult leaves the default RESULT_CANCELED, so the caller receives
        // no data.
        finish();
    }
}
