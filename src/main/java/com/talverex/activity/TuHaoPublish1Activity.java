/*
 * First step of publishing to the rich list, which collects up to three images and a message of at
 * least five characters. Picking images goes through the gallery, and chosen paths come back by a
 * broadcast, not by the activity result. refreshImageSlots and the enable logic then redraw the
 * three image slots and switch the next buttons on or off. When both inputs are present,
 * gotoPublishStep copies them into a DynamicPublishInfo and opens TuHaoPublish3Activity_. Leaving
 * through back or the title button asks for confirmation, then deletes the chosen local files.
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

import com.galnebex.talverex.R;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.galnebex.talverex.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.SquareLayout;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

/**
 * 发布土豪榜入口Activity
 */
@EActivity(R.layout.tuhao_publish_view1)
public class TuHaoPublish1Activity extends BaseActivity implements View.OnClickListener {


    @ViewById
    TextView titleTextView;
    @ViewById
    Button nextButton;
    @ViewById
    View headerLine;
    @ViewById
    ImageButton imageButton0;
    @ViewById
    ImageButton imageButton1;
    @ViewById
    ImageButton imageButton2;
    @ViewById
    Button nextStepButton;
    @ViewById
    LinearLayout pass1Layout;
    @ViewById
    TextView tipsTextView4;
    @ViewById
    TextView tipsTextView5;
    @ViewById
    TextView selectedCountView;
    @ViewById
    LinearLayout imagesParent;
    @ViewById
    RelativeLayout messageParent;
    @ViewById
    EditText talkEditText;
    @ViewById
    SquareLayout imageSlot0;
    @ViewById
    SquareLayout imageSlot1;
    @ViewById
    SquareLayout imageSlot2;

    /**
     * Log tag, used only when a local image file is deleted.
     */
    private static final String TAG = TuHaoPublish1Activity.class.getSimpleName();

    /**
     * Request code for the image preview screen; onActivityResult uses it to tell preview results
     * from gallery results (1020).
     */
    private static final int REQUEST_IMAGE_PREVIEW = 3101;

    /**
     * Image file paths in display order, never more than three through this screen's own flow. The
     * broadcast receiver appends to this list, and a preview result replaces it entirely.
     */
    private List<String> selectedImages = new ArrayList<String>();

    /**
     * Created in initViews with type "rich", and filled with images and text only when the user
     * moves to the next step.
     */
    private DynamicPublishInfo publishInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushing onto the shared ActivityStack lets other screens find or close this one.
        ActivityStack.getInstance().push(this);
        // Registered before super.onCreate so the receiver exists before any view setup runs;
        // onDestroy unregisters it.
        registerItemsReceiver();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterReceiver(itemsReceiver);
        super.onDestroy();
    }

    /**
     * Next is enabled only when the trimmed message has at least five characters and at least one
     * image is chosen; for example, "hello" with one image enables it, while "hi" or any text with
     * no images disables it.
     */
    @AfterTextChange
    void onTalkChanged(Editable editable) {
        String talkStr = editable.toString().trim();
        if (talkStr.length() >= 5) {
            nextStepButton.setEnabled(true);
            nextStepButton.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
            AppUtils.setViewEnabled(nextButton, true);
        } else {
            nextStepButton.setEnabled(false);
            nextStepButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
            AppUtils.setViewEnabled(nextButton, false);
        }
        // The image check comes after the text check and overrides it, so text alone never enables
        // the buttons.
        if (selectedImages.size() < 1) {
            nextStepButton.setEnabled(false);
            nextStepButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
            AppUtils.setViewEnabled(nextButton, false);
        }
    }

    // 注册广播
    private void registerItemsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TuHaoPublish1Activity.class.getName());
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(itemsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 the app's signature permission does the same.
            registerReceiver(itemsReceiver, intentFilter, MyApplication.RECEIVER_PERMISSION, null);
        }
    }

    // 接受选择图片的广播
    BroadcastReceiver itemsReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                List<String> items = (List<String>) bundle
                        .getSerializable("mItems");
                if (items != null) {
                    // The new paths are appended, so images chosen in several rounds add up.
                    selectedImages.addAll(items);
                    if (selectedImages == null || selectedImages.size() < 1) {
                        return;
                    }
                    if (selectedImages != null && selectedImages.size() > 0) {
                        // With the first images present, the layout switches from the empty prompt
                        // to the editing state: tips4 is replaced by tips5, and the next button,
                        // count and message area appear.
                        pass1Layout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imagesParent
                                .getLayoutParams();
                        // Converts 20dp to pixels for the current screen density before it is used
                        // as the top margin.
                        layoutParams.topMargin = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                                        getResources().getDisplayMetrics());
                        imagesParent.setLayoutParams(layoutParams);
                        tipsTextView4.setVisibility(View.GONE);
                        tipsTextView5.setVisibility(View.VISIBLE);
                        nextStepButton.setVisibility(View.VISIBLE);
                        selectedCountView.setVisibility(View.VISIBLE);
                        messageParent.setVisibility(View.VISIBLE);
                    }
                    // Redraws the slots for the new count; the count text and button state are
                    // updated on the way.
                    refreshImageSlots();
                }
            }
        }
    };

    /**
     * Runs once the views are bound. Both next buttons start disabled because no image is chosen
     * yet.
     */
    @AfterViews
    void initViews() {
        titleTextView.setText("我要上土豪榜");
        publishInfo = new DynamicPublishInfo("rich");
        nextButton.setText("下一步");
        AppUtils.setViewEnabled(nextButton, false);
        nextStepButton.setVisibility(View.GONE);
        nextStepButton.setEnabled(false);
        nextStepButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
        // Before any image arrives, imageButton1 opens the gallery; refreshImageSlots reassigns
        // the slot listeners once images exist.
        imageButton1.setOnClickListener(this);
    }

    @Click
    void onBackClick() {
        confirmExit();
    }

    /**
     * A path whose file does not exist is skipped, and the log line is written only when the
     * delete succeeds.
     */
    private void deleteLocalFile(String path){
        File file = new File(path);
        if(file.exists()){
            if(file.delete()){
                Log.e(TAG,"file.delete()--->"+  file.getAbsolutePath());
            }
        }
    }

    @Click
    void onPublishClick() {
        gotoPublishStep();
    }

    /**
     * Shared by both next buttons. The image check runs first and the message check second, each
     * showing its own dialog. Here an empty message is refused, while the five-character rule
     * applies only to enabling the buttons.
     */
    private void gotoPublishStep() {
        if (this.selectedImages.size() < 1) {
            AlertDialogs.create(this, "请选择一张照片", 0)
                    .show();
        } else {
            String talkMsg = talkEditText.getText().toString();
            if (StringUtils.isEmpty(talkMsg)) {
                AlertDialogs.create(this, "请表达你的诚意话语",
                        0).show();
                return;
            }
            // Copies the list in order into an array, the form DynamicPublishInfo.setImage takes.
            String[] urls = new String[selectedImages.size()];
            for (int i = 0; i < selectedImages.size(); i++) {
                urls[i] = selectedImages.get(i);
            }
            publishInfo.setImage(urls);
            publishInfo.setText(talkMsg);
            // Passes publishInfo under "mDynamicPublishInfo" to the next step.
            IntentHelper.startActivityWithObject(this,
                    TuHaoPublish3Activity_.class, "mDynamicPublishInfo",
                    publishInfo);
        }
    }

    @Click
    void onNextStepClick() {
        gotoPublishStep();
    }

    // 更新图片已选的数量
    private void updateSelectedCount(int selectedCount) {
        // The format string receives the count as its single argument, then the button state is
        // updated.
        String selectedFormats = getResources().getString(
                R.string.tuhao_publish_image_selected);
        selectedCountView.setText(String.format(selectedFormats, selectedCount));
        updateNextButton();
    }

    /**
     * Same rule as onTalkChanged, reached from the image side: no images disables everything,
     * otherwise the trimmed text must reach five characters.
     */
    private void updateNextButton() {
        if (selectedImages.size() < 1) {
            nextStepButton.setEnabled(false);
            nextStepButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
            AppUtils.setViewEnabled(nextButton, false);
        } else {
            nextStepButton.setEnabled(true);
            nextStepButton.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
            AppUtils.setViewEnabled(nextButton, true);
            String talkStr = talkEditText.getText().toString().toString()
                    .trim();
            if (talkStr.length() >= 5) {
                nextStepButton.setEnabled(true);
                nextStepButton.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
                AppUtils.setViewEnabled(nextButton, true);
            } else {
                nextStepButton.setEnabled(false);
                nextStepButton.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
                AppUtils.setViewEnabled(nextButton, false);
            }
        }
    }

    /**
     * Opens the preview at slot pos with the whole list under "data"; the returned list replaces
     * selectedImages in onActivityResult.
     */
    private void previewImage(int pos) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("pos", pos);
        extras.put("data", selectedImages);
        IntentHelper
                .startActivityForResult(this, ImagePreviewActivity_.class
                        , REQUEST_IMAGE_PREVIEW, extras);
    }



    /**
     * Slot n shows the add button when n images are chosen, earlier slots show the images, and
     * later slots are hidden; for example, two images put previews in slots 0 and 1 and the add
     * button in slot 2. A count above three matches no case and leaves the slots as they were.
     */
    private void refreshImageSlots() {

        switch (selectedImages.size()) {

            case 0:
                imageSlot0.setVisibility(View.VISIBLE);

                imageButton0.setVisibility(View.VISIBLE);
                imageButton0.setImageResource(R.drawable.selector_add_228_720);
                // The add button uses this activity as its listener, which opens the gallery
                // through onClick.
                imageButton0.setOnClickListener(this);

                imageSlot1.setVisibility(View.INVISIBLE);

                imageSlot2.setVisibility(View.INVISIBLE);

                break;

            case 1:
                imageSlot0.setVisibility(View.VISIBLE);

                imageButton0.setVisibility(View.VISIBLE);
                imageButton0.setImageURI(Uri.parse("file://" + selectedImages.get(0)));
                imageButton0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(0);
                    }
                });
                imageSlot1.setVisibility(View.VISIBLE);

                imageButton1.setVisibility(View.VISIBLE);
                imageButton1.setImageResource(R.drawable.selector_add_228_720);
                imageButton1.setOnClickListener(this);
                imageSlot2.setVisibility(View.INVISIBLE);

                break;

            case 2:
                imageSlot0.setVisibility(View.VISIBLE);

                imageButton0.setVisibility(View.VISIBLE);
                imageButton0.setImageURI(Uri.parse("file://" + selectedImages.get(0)));
                imageButton0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(0);
                    }
                });

                imageSlot1.setVisibility(View.VISIBLE);
                imageButton1.setVisibility(View.VISIBLE);
                imageButton1.setImageURI(Uri.parse("file://" + selectedImages.get(1)));
                imageButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(1);
                    }
                });

                imageSlot2.setVisibility(View.VISIBLE);
                imageButton2.setVisibility(View.VISIBLE);
                imageButton2.setImageResource(R.drawable.selector_add_228_720);
                imageButton2.setOnClickListener(this);

                break;
            // With all three slots filled, no add button remains, so no more images can be
            // requested from this screen.
            case 3:
                imageSlot0.setVisibility(View.VISIBLE);

                imageButton0.setVisibility(View.VISIBLE);
                imageButton0.setImageURI(Uri.parse("file://" + selectedImages.get(0)));
                imageButton0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(0);
                    }
                });

                imageSlot1.setVisibility(View.VISIBLE);
                imageButton1.setVisibility(View.VISIBLE);
                imageButton1.setImageURI(Uri.parse("file://" + selectedImages.get(1)));
                imageButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(1);
                    }
                });

                imageSlot2.setVisibility(View.VISIBLE);
                imageButton2.setVisibility(View.VISIBLE);
                imageButton2.setImageURI(Uri.parse("file://" + selectedImages.get(2)));
                imageButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewImage(2);
                    }
                });
                break;
            default:
                break;
        }
        // Runs for every count, including counts above three, so the count text and button state
        // always reflect the list.
        updateSelectedCount(selectedImages.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled gallery or preview leaves
        // selectedImages unchanged.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    // Gallery results are not used directly: the chosen paths are forwarded to
                    // CaptureMultiplePictureActivity_ under "mItems" with type 1020, using the
                    // same request code.
                    case 1020://相册多选返回
                        ArrayList<String> stringArrayListExtra = bundle.getStringArrayList("select_result");
                        if (stringArrayListExtra != null) {
                            Intent intent = new Intent();
                            intent.setClass(this, CaptureMultiplePictureActivity_.class);
                            intent.putExtra("mItems", stringArrayListExtra);
                            intent.putExtra("type", 1020);
                            startActivityForResult(intent, 1020);

                        }
                        break;
                    case REQUEST_IMAGE_PREVIEW:
                        // Replaces the whole list with the one the preview returns, then redraws
                        // the slots to match.
                        selectedImages = (List<String>) bundle.getSerializable("data");
                        refreshImageSlots();
                        break;
                }
            }
        }
    }

    /**
     * Opens the gallery and limits the selection to the slots still free; for example, one chosen
     * image allows up to 3 - 1 = 2 more.
     */
    @Override
    public void onClick(View v) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("request_code", 1020);
        extras.put("needGalleyActivityFinish", false);
        extras.put("select_count_mode", 2);
        extras.put("max_select_count", 3 - selectedImages.size());
        extras.put("show_camera", true);

        IntentHelper.startActivityForResult(this,
                GalleryActivity.class,
                1020,
                extras);


    }
    @Override
    public void onBackPressed() {
        confirmExit();
    }
    /**
     * On confirm, every chosen image file is deleted and the activity finishes with
     * RESULT_CANCELED. Cancelling keeps the editing state as it is.
     */
    private void confirmExit(){
        new SweetAlertDialog(this)
                .setTitleText("退出此次编辑?")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog
                        .OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try{
                            sweetAlertDialog.dismiss();
                            for(String filePath:selectedImages){
                                deleteLocalFile(filePath);
                            }
                            setResult(RESULT_CANCELED);
                            finish();
                        }catch (Exception ex){}
                    }
                }).setCancelText("取消")
                .show();
    }
}
