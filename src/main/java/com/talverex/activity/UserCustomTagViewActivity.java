/*
 * Shows a checkable list of tag labels, lets the user add custom tags, and returns the chosen
 * names to the caller. loadTags runs after the views are bound and picks the label set and title
 * from typeId; for 0 it uses the current user's sex to choose between two label sets. It splits
 * the comma-separated labels, merges in the preselected existingTags, and hands the models to
 * applyTags, which puts checked tags first and installs a TagSelectAdapter. That adapter is the
 * shared state: the add-tag dialog appends to it and saveAndFinish reads its selected names.
 * apiClient is only created in loadTags, so the dialog relies on loadTags having run.
 */
package com.talverex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.TagSelectAdapter;
import com.prinovik.android.dialog.TextInputDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.TagCheckStringModel;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

/**
 * 用户自定义标签界面
 */

@EActivity(R.layout.user__custom_tagview)
public class UserCustomTagViewActivity extends BaseActivity {

    @ViewById
    ListView tagListView;
    @ViewById
    TextView tagHintView;
    @ViewById
    TextView titleView;
    @ViewById
    View headLine;

    @ViewById
    Button rightButton;

    /**
     * Selects the label source: 0 means the user's own tags. Any other value is passed to
     * AppUtils.getTagGroup and, when positive, echoed back in the result.
     */
    @Extra
    int typeId;
    @Extra
    String tagColor;
    @Extra
    String bgColor;

    @Extra
    String titleText;
    /**
     * Comma-separated names that start checked; an empty or null value means nothing is
     * preselected.
     */
    @Extra
    String existingTags;
    @App
    MyApplication app;
    private String labelsText;

    private TagSelectAdapter tagAdapter ;

    private TextInputDialog inputDialog;

    private ApiClient apiClient;

    /**
     * Limit handed to the adapter and shown in the limit-reached alert.
     */
    private int maxTags = 50;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Click
    void saveAndFinish(){
        // Without an adapter the screen finishes with no result set, so the caller sees the
        // default cancelled result.
        if(tagAdapter != null){
            Intent intent = new Intent();
            intent.putExtra("tagsResult", tagAdapter.getSelectedNames());
            // typeid is only added for positive ids, so a missing key means typeId was 0 or
            // negative.
            if(typeId > 0){
                intent.putExtra("typeid",typeId);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @AfterViews
    void loadTags(){
        apiClient = new ApiClient();

        List<TagCheckStringModel> datas = new ArrayList<TagCheckStringModel>();
          rightButton.setEnabled(true);
          rightButton.setText("确定");

        switch (typeId) {
            case 0:
                titleView.setText("我的标签");
                // getSex returns a boxed value. The null check runs first, so a missing sex falls
                // to the female labels instead of failing on unboxing.
                if(app.getCurrentUser().getSex() != null && app.getCurrentUser().getSex() == 1) {
                    labelsText = AppUtils.getMaleTagLabels(this);
                } else {
                    labelsText = AppUtils.getFemaleTagLabels(this);
                }
                break;
            default:
                titleView.setText(titleText);
                labelsText = AppUtils.getTagGroup(this, typeId).getLabels();
                break;
        }

        // String.split drops trailing empty pieces but keeps inner ones, so labels like a,,b yield
        // an empty entry.
        String existingTagsStrs[] =  labelsText.split(",");
        List<String> existingTagsList = new ArrayList<String>(Arrays.asList(existingTagsStrs));
        if(StringUtils.isEmpty(existingTags)){
            for (int i = 0; i < existingTagsList.size(); i++) {
                TagCheckStringModel checkTag = new TagCheckStringModel();
                String tagStr = existingTagsList.get(i);
                checkTag.setName(tagStr);
                datas.add(checkTag);
            }
            // 没有已选中的标签

            applyTags(datas,false);
        }else{
            String existingTagsAlreadyStr[] = existingTags.split(",");
            List<String> existingTagsAlreadyList = new ArrayList<String>(Arrays.asList(existingTagsAlreadyStr));
            List<String> allTagStrList = new ArrayList<String>();
            allTagStrList.addAll(existingTagsList);

            // 合并已存在标签和已选标签
            for (String existTag : existingTagsAlreadyList) {
                for (String tag : existingTagsList) {
                    if(StringUtils.isNotEmpty(tag) && StringUtils.isNotEmpty(existTag) && !existingTagsList.contains(existTag)){
                        allTagStrList.add(0, existTag);
                        break;
                    }
                }
            }

            for (int i = 0; i < allTagStrList.size(); i++) {
                TagCheckStringModel checkTag = new TagCheckStringModel();
                checkTag.setName(allTagStrList.get(i));
                // A name is checked if it equals any preselected tag, case-sensitively. With
                // labels a,b,c and existing c, only c is checked.
                for (String existTag : existingTagsAlreadyList) {
                    if(StringUtils.isNotEmpty(allTagStrList.get(i)) && StringUtils.isNotEmpty(existTag) && allTagStrList.get(i).equals(existTag)){
                        checkTag.setChoose(true);
                    }
                }
                datas.add(checkTag);
            }
            // 标签构造时 把已选中的放最前面
            applyTags(datas,true);
        }
    }

    private void applyTags(List<TagCheckStringModel> datas,boolean isWithExistingTags){
        List<TagCheckStringModel> curTagals = new ArrayList<TagCheckStringModel>();
        // 已选标签放最前面
        List<TagCheckStringModel> preTagals = new ArrayList<TagCheckStringModel>();
        List<TagCheckStringModel> benefTagals = new ArrayList<TagCheckStringModel>();
        // Stable partition: checked models come first and each group keeps its order, so a,b,c
        // with c checked becomes c,a,b.
        if(isWithExistingTags){
            for (int i = 0; i < datas.size(); i++) {
                //   筛选已选标签 让它们放在最前面
                TagCheckStringModel tag = datas.get(i);
                if(tag.isChoose()){
                    preTagals.add(datas.get(i));
                }else{
                    benefTagals.add(datas.get(i));
                }
            }
            curTagals.addAll(preTagals);
            curTagals.addAll(benefTagals);
            datas = curTagals;

        }
        tagAdapter = new TagSelectAdapter(this,datas);
        tagAdapter.setMaxSelect(maxTags);
        // If either color is missing, both are replaced by one fixed pair for sex 1 and another
        // pair otherwise, which discards a color that was supplied alone.
        if(StringUtils.isEmpty(tagColor) || StringUtils.isEmpty(bgColor)) {
            if(app.getCurrentUser().getSex() != null && app.getCurrentUser().getSex() == 1) {
                tagColor = "#72cae2";
                bgColor = "#e3f4fb";
            } else {
                tagColor = "#ff5959";
                bgColor = "#ffdede";
            }
        }
        tagAdapter.setColors(tagColor,bgColor);

        tagListView.setAdapter(tagAdapter);
    }


    @Click
    void showAddCustomTagDialog(){
        // Refuses to open the dialog once the adapter reports its selection limit, since each new
        // tag is added already checked.
        if(tagAdapter != null && tagAdapter.isMaxReached()){
            SweetAlertDialog alertStyle = new SweetAlertDialog(UserCustomTagViewActivity.this).setTitleText("标签已选"+maxTags+"条").setConfirmText("确定");
            alertStyle.show();
            return;
        }
         inputDialog = new TextInputDialog(this, "");
        inputDialog.setTitle("您的自定义标签");
        inputDialog.setMaxLength(10);
        inputDialog.setHint("最多10字");
        inputDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputDialog.dismiss();
            }
        });

        inputDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = inputDialog.getInputText();

                // Empty input only shows an alert; the dialog is not dismissed here, so the user
                // can retry.
                if (StringUtils.isEmpty(content)) {
                    AlertDialogs.create(UserCustomTagViewActivity.this, "新标签不能为空哦", 0).show();
                } else {
                    // The server call takes no callback, and the tag is added to the list locally
                    // without waiting on any reply from this call.
                    apiClient.addCustomTag(content);
                    if(tagAdapter != null){
                        TagCheckStringModel checkTagStr = new TagCheckStringModel();
                        checkTagStr.setChoose(true);
                        checkTagStr.setName(content);
                        tagAdapter.addModel(checkTagStr);
                    }
                    inputDialog.dismiss();
                }
            }
        });
        inputDialog.show();

    }

    @Click
    void onBackClicked() {
        finish();
    }

}
