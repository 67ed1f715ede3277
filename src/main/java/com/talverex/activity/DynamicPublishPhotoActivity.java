/*
 * Lets the user gather local photo paths and optional text and publish them as a post through
 * ApiClient. Paths build up in photoPaths from the launch extra, from a broadcast addressed to
 * this class's name, or from the preview screen's result. refreshImageSlots redraws the three
 * thumbnail slots from that list and then resets the count text and the enabled state of both
 * submit buttons. An add slot opens the gallery for a result, and that result is passed on to a
 * capture screen instead of being added here. After a successful publish, or a confirmed exit, the
 * listed photo files are deleted before the activity finishes.
 */
package com.talverex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseDynamicPublishInfo;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.request.ApiClient;
import com.galnebex.talverex.application.MyApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.SquareLayout;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

@EActivity(R.layout.dynamic_publish_photo_view)
public class DynamicPublishPhotoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DynamicPublishPhotoActivity.class.getSimpleName();
    /**
     * Tells preview results apart from gallery results, which use request code 1024.
     */
    private static final int PREVIEW_REQUEST_CODE = 3101;
    /**
     * Ordered local paths; index 0 to 2 maps to slot0 to slot2 and to the position passed to
     * previewImage.
     */
    private List<String> photoPaths = new ArrayList<>();

    /**
     * Created once in initViews and filled again on each publish attempt, so a retry after a
     * failed publish reuses the same object.
     */
    private DynamicPublishInfo publishInfo;
    private LoadingDialog loadingDialog;
    @ViewById
    TextView titleText;
    @ViewById
    View headLine;
    @ViewById
    ImageButton pickButton0;
    @ViewById
    ImageButton pickButton1;
    @ViewById
    ImageButton pickButton2;
    @ViewById
    Button nextButton;
    @ViewById
    TextView tipsText4;
    @ViewById
    TextView tipsText5;
    @ViewById
    TextView imageSelectedText;
    @ViewById
    LinearLayout imagesParent;
    @ViewById
    RelativeLayout messageParent;
    @ViewById
    EditText talkEditText;
    @ViewById
    SquareLayout slot0;
    @ViewById
    SquareLayout slot1;
    @ViewById
    SquareLayout slot2;
    @ViewById
    Button rightButton;
    /**
     * Paths handed in by the launching intent and shown once from initViews.
     */
    @Extra
    List<String> selectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before super.onCreate and unregistered in onDestroy; the two
        // calls must stay paired or the receiver outlives the activity.
        registerItemsReceiver();
        loadingDialog = new LoadingDialog(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(itemsReceiver);
        super.onDestroy();
    }

    @AfterTextChange
    void onEditTextChanged(Editable editable) {
        String temp = editable.toString();
        if (temp.trim().length() >= 0) {
            AppUtils.setViewEnabled(nextButton, true);
            AppUtils.setTextViewEnabled(rightButton, true);
        } else {
            AppUtils.setViewEnabled(nextButton, false);
            AppUtils.setTextViewEnabled(rightButton, false);
        }
        // 如果没有选择图片，发布按钮无效
        if (photoPaths.size() < 1) {
            AppUtils.setViewEnabled(nextButton, false);
            AppUtils.setTextViewEnabled(rightButton, false);
        }
    }

    private void registerItemsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DynamicPublishPhotoActivity.class.getName());
        // From API 33 the receiver takes only broadcasts sent from inside the app; on older
        // versions the sender must hold MyApplication.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(itemsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(itemsReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Accepts an "mItems" list of paths and appends it to the current selection; a missing bundle
     * or list is ignored.
     */
    BroadcastReceiver itemsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                List<String> mItems = (List<String>) extras.getSerializable("mItems");
                if (mItems != null) {
                    showSelectedImages(mItems);
                }
            }
        }
    };

    // 展示选择好的图片
    private void showSelectedImages(List<String> mItems) {
        // Appends rather than replaces, so each delivery adds to the photos already shown.
        photoPaths.addAll(mItems);
        if (photoPaths == null || photoPaths.size() < 1) {
            return;
        }
        if (photoPaths != null && photoPaths.size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imagesParent.getLayoutParams();
            // Converts 20dp to pixels for the current screen, for example 40px at density 2.0.
            layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            imagesParent.setLayoutParams(layoutParams);
            tipsText4.setVisibility(View.GONE);
            tipsText5.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            imageSelectedText.setVisibility(View.VISIBLE);
            messageParent.setVisibility(View.VISIBLE);
        }
        refreshImageSlots();
    }


    @AfterViews
    void initViews() {
        titleText.setText("发布图文动态");
        publishInfo = new DynamicPublishInfo("dynamic");
        rightButton.setText("提交");
        nextButton.setVisibility(View.GONE);
        AppUtils.setViewEnabled(nextButton, false);
        AppUtils.setTextViewEnabled(rightButton, false);

        // refreshImageSlots later rewires every pick button, so this listener only matters until
        // the first refresh.
        pickButton1.setOnClickListener(this);

        if (selectedPhotos != null) {
            showSelectedImages(selectedPhotos);
        }
    }

    @Click
    void onLeftButtonClick() {
        confirmExit();
    }


    /**
     * Removes one local file if it exists; the log line is written only when the delete succeeds.
     * Used by the exit confirmation.
     */
    private void deletePhotoFile(String photoPath) {
        File tempFile = new File(photoPath);
        if (tempFile.exists()) {
            boolean isDelete = tempFile.delete();
            if (isDelete) {
                Log.e(TAG, "file.delete()--->" + tempFile.getAbsolutePath());
            }
        }
    }

    @Click
    void onRightButtonClick() {
        publish();
    }

    @Click
    void onNextButtonClick() {
        publish();
    }

    /**
     * 点击提交按钮事件
     */
    private void publish() {

        if (photoPaths.size() < 1) {
            AlertDialogs.makeText(DynamicPublishPhotoActivity.this, "请选择一张照片", Toast.LENGTH_SHORT).show();
            return;
        }

        String text = talkEditText.getText().toString();
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }

        // Copies the list into the array form that DynamicPublishInfo.setImage takes, in slot
        // order.
        String[] pathArray = new String[photoPaths.size()];
        for (int i = 0; i < photoPaths.size(); i++) {
            pathArray[i] = photoPaths.get(i);
        }

        publishInfo.setImage(pathArray);
        publishInfo.setText(text);
        publishInfo.setOnlynew(-1);
        new ApiClient().publishDynamic(publishInfo, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }

                ApiJsonResponseDynamicPublishInfo resultDto = (ApiJsonResponseDynamicPublishInfo) result;
                if (resultDto != null) {
                    if (resultDto != null && StringUtils.isNotEmpty(resultDto.getMessage())) {
                        AlertDialogs.makeText(DynamicPublishPhotoActivity.this, resultDto.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    // The status compare ignores case, so "SUCCESS" also counts as success.
                    if ("success".equalsIgnoreCase(resultDto.getStatus())) {

                        if (publishInfo.getImage() != null && publishInfo.getImage().length > 0) {
                            String[] imgArry = publishInfo.getImage();
                            for (String img : imgArry) {
                                File tempFile = new File(img);
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                            }
                        }

                        setResult(RESULT_OK);

                        // The action strings are the receivers' class names, with "updateuser"
                        // appended for MeActivity.
                        Intent intentme = new Intent(DynamicMeFragment.class.getName());
                        sendBroadcast(intentme);

                        Intent intent = new Intent(MeActivity.class.getName() + "updateuser");
                        intent.putExtra("refresh", true);
                        sendBroadcast(intent);
                        finish();
                    }
                }
            }
        });
    }


    /**
     * The resource string is a format pattern filled with the count, for example 2 for two photos.
     */
    private void updateImageCountText(int count) {
        String txt = getResources().getString(R.string.tuhao_publish_image_selected);
        imageSelectedText.setText(String.format(txt, count));
        updateButtonsEnabled();
    }

    /**
     * With no photos both buttons are disabled; with one or more both end up enabled, since the
     * trimmed text length is never negative.
     */
    private void updateButtonsEnabled() {
        if (photoPaths.size() < 1) {
            AppUtils.setViewEnabled(nextButton, false);
            AppUtils.setTextViewEnabled(rightButton, false);
        } else {
            AppUtils.setViewEnabled(nextButton, true);
            AppUtils.setTextViewEnabled(rightButton, true);

            String tag = talkEditText.getText().toString().toString().trim();
            if (tag.length() >= 0) {
                AppUtils.setViewEnabled(nextButton, true);
                AppUtils.setTextViewEnabled(rightButton, true);
            } else {
                AppUtils.setViewEnabled(nextButton, false);
                AppUtils.setTextViewEnabled(rightButton, false);
            }

        }
    }

    /**
     * Fills one slot per photo with its thumbnail and a preview click, makes the next slot an add
     * button that opens the gallery through onClick, and hides the rest. For example, with two
     * photos slots 0 and 1 preview positions 0 and 1 and slot 2 adds a photo. Three photos leave
     * no add slot. A size above three matches no case and leaves the slots as they were, but the
     * count text still updates.
     */
    private void refreshImageSlots() {

        switch (photoPaths.size()) {
            case 0:
                slot0.setVisibility(View.VISIBLE);
                pickButton0.setVisibility(View.VISIBLE);
                pickButton0.setImageResource(R.drawable.selector_meview_add_pic_public_private);
                pickButton0.setOnClickListener(this);
                slot1.setVisibility(View.INVISIBLE);
                slot2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                slot0.setVisibility(View.VISIBLE);
                pickButton0.setVisibility(View.VISIBLE);
                pickButton0.setImageURI(Uri.parse("file://" + photoPaths.get(0)));
                pickButton0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        previewImage(0);
                    }
                });
                slot1.setVisibility(View.VISIBLE);
                pickButton1.setVisibility(View.VISIBLE);
                pickButton1.setImageResource(R.drawable.selector_meview_add_pic_public_private);
                pickButton1.setOnClickListener(this);
                slot2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                slot0.setVisibility(View.VISIBLE);
                pickButton0.setVisibility(View.VISIBLE);
                pickButton0.setImageURI(Uri.parse("file://" + photoPaths.get(0)));
                pickButton0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        previewImage(0);
                    }
                });
                slot1.setVisibility(View.VISIBLE);
                pickButton1.setVisibility(View.VISIBLE);
                pickButton1.setImageURI(Uri.parse("file://" + photoPaths.get(1)));
                pickButton1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        previewImage(1);
                    }
                });
                slot2.setVisibility(View.VISIBLE);
                pickButton2.setVisibility(View.VISIBLE);
                pickButton2.setImageResource(R.drawable.selector_meview_add_pic_public_private);
                pickButton2.setOnClickListener(this);
                break;
            case 3:
                slot0.setVisibility(View.VISIBLE);
                pickButton0.setVisibility(View.VISIBLE);
                pickButton0.setImageURI(Uri.parse("file://" + photoPaths.get(0)));
                pickButton0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        previewImage(0);
                    }
                });
                slot1.setVisibility(View.VISIBLE);
                pickButton1.setVisibility(View.VISIBLE);
                pickButton1.setImageURI(Uri.parse("file://" + photoPaths.get(1)));
                pickButton1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        previewImage(1);
                    }
                });
                slot2.setVisibility(View.VISIBLE);
                pickButton2.setVisibility(View.VISIBLE);
                pickButton2.setImageURI(Uri.parse("file://" + photoPaths.get(2)));
                pickButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        previewImage(2);
                    }
                });
                break;
        }
        // Runs after every slot layout, so the count and the button state always follow the
        // current list size.
        updateImageCountText(photoPaths.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (requestCode) {
                    // Gallery picks go on to the capture screen with the list and the request code
                    // as "type"; photoPaths is left unchanged here.
                    case 1024: {
                        ArrayList<String> mItems = extras.getStringArrayList("select_result");
                        if (mItems != null) {
                            Intent intent = new Intent();
                            intent.setClass(this, CaptureMultiplePictureActivity_.class);
                            intent.putExtra("mItems", (Serializable) mItems);
                            intent.putExtra("type", requestCode);
                            startActivity(intent);
                        }
                    }
                    break;
                    case PREVIEW_REQUEST_CODE:
                        // The preview screen returns the whole list, which may be shorter than
                        // before, so it replaces photoPaths instead of merging with it.
                        photoPaths = (List<String>) extras.getSerializable("data");
                        refreshImageSlots();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        HashMap map = new HashMap();
        map.put("request_code", 1024);
        map.put("needGalleyActivityFinish", false);
        map.put("select_count_mode", 2);
        map.put("max_select_count", 3 - photoPaths.size());
        map.put("show_camera", true);
        IntentHelper.startActivityForResult(this, GalleryActivity.class, 1024, map);
    }


    /**
     * 点击预览图片
     */
    private void previewImage(int position) {
        HashMap map = new HashMap();
        map.put("pos", position);
        map.put("data", photoPaths);
        IntentHelper.startActivityForResult(this, ImagePreviewActivity_.class, PREVIEW_REQUEST_CODE, map);
    }


    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Only the confirm button deletes the listed photo files and finishes with RESULT_CANCELED;
     * cancel just closes the dialog. An exception thrown during cleanup is swallowed, which can
     * leave the activity open.
     */
    private void confirmExit() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this);
        pDialog.setTitleText("退出此次编辑?")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            sweetAlertDialog.dismiss();

                            for (String tmp : photoPaths) {
                                deletePhotoFile(tmp);
                            }
                            setResult(RESULT_CANCELED);
                            finish();
                        } catch (Exception ex) {
                            // Nothing to do
                        }
                    }
                })
                .setCancelText("取消").show();
    }
}
