/*
 * Hosts a photo upload fragment, receives picked images from another activity, uploads them, and
 * then tells its caller whether anything changed. onActivityResult turns the returned paths into
 * files and hands them to ApiClient together with uploadCallback. That callback dismisses the
 * loading dialog, shows any server message and, on a "success" status, sets uploaded and asks the
 * fragment to refresh. Closing the screen by button or by back deletes the selected and thumbnail
 * files, and it returns RESULT_OK only when uploaded is true.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.fragment.PhotoGallyUploadFragment;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.photo_gallery_activity)
public class PhotoGalleryActivity extends BaseFragmentActivity {

    // 普通上传
    public static final int UPLOAD_TYPE_PLAIN = 0;
    // 原图上传
    public static final int UPLOAD_TYPE_ORIGINAL = 1;
    // 刷新列表
    public final static int REQUEST_REFRESH = 4321;

    @ViewById
    TextView titleView;

    @App
    MyApplication myApplication;

    /**
     * Created fresh or restored from saved state in onCreate, and saved again in
     * onSaveInstanceState under the fragment class name.
     */
    @FragmentById
    PhotoGallyUploadFragment uploadFragment;
    LoadingDialog dialog;

    ApiClient uploader;

    // 是否允许私有
    @Extra
    boolean allowPrivate;

    @Extra
    String title;
    @Extra
    long uid;
    @Extra
    int type;
    @Extra
    int count;

    /**
     * Files built from the last picked paths. Each upload replaces them, and they are deleted when
     * the screen closes.
     */
    List<File> selectedFiles;

    // 缩略图
    List<File> thumbFiles;

    /**
     * Becomes true after a successful upload or a REQUEST_REFRESH result and is never set back to
     * false. Once set, closing by button or by back reports RESULT_OK.
     */
    boolean uploaded;

    public PhotoGalleryActivity() {
        uploaded = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state a new fragment instance is made; otherwise the one stored by
        // onSaveInstanceState is fetched back under the same key.
        if (savedInstanceState == null) {
            uploadFragment = (PhotoGallyUploadFragment) PhotoGallyUploadFragment
                    .instantiate(this, PhotoGallyUploadFragment.class.getName());
        } else {
            uploadFragment =
                    (PhotoGallyUploadFragment) getFragmentManager().getFragment(savedInstanceState,
                                                                                PhotoGallyUploadFragment.class
                                                                                        .getName());
        }

        // Both the uploader and the dialog are created here, before any result can arrive, because
        // onActivityResult and the callback use them.
        uploader = new ApiClient();
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager fm = getFragmentManager();
        fm.putFragment(outState, PhotoGallyUploadFragment.class.getName(), uploadFragment);
    }

    @AfterViews
    void showUploadInfo() {
        // Only a non-empty title replaces the layout's text, but the fragment receives the title
        // either way.
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }

        // Runs after the views are bound and passes uid, title, type and count from the extras to
        // the fragment.
        if (uploadFragment != null) {
            uploadFragment.setup(uid, title, type, count);
        }
    }

    private void setResultOk() {
        // The empty Intent carries no data; the OK code alone signals the caller.
        setResult(Activity.RESULT_OK, new Intent());
    }

    private ResultCallback uploadCallback = new ResultCallback() {

        @Override
        public void onResult(Object arg) {
            // The dialog is dismissed before anything else, so it also closes on failure,
            // including when the response is null.
            if (dialog != null) {
                dialog.dismiss();
            }

            ApiJsonResponsePhotoUploadV2 response = (ApiJsonResponsePhotoUploadV2) arg;
            if (response != null && StringUtils.isNotEmpty(response.getMessage())) {
                AlertDialogs.create(PhotoGalleryActivity.this, response.getMessage(),
                               Toast.LENGTH_SHORT).show();
            }

            // 上传成功
            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                if ("success".equalsIgnoreCase(response.getStatus())) {
                    PhotoGalleryActivity.this.uploaded = true;
                    reloadUploadFragment();
                }
            }
        }
    };

    @Click
    void onCloseClicked() {
        // Deletes the temporary files first, then sets the result before finish so the caller
        // receives it.
        clearSelectedFiles();
        if (uploaded) {
            setResultOk();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        clearSelectedFiles();
        if (uploaded) {
            setResultOk();
        }
        super.onBackPressed();
    }

    public void reloadUploadFragment() {
        if (uploadFragment != null) {
            uploadFragment.finishRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. For an OK result, data is read directly, so it
        // must not be null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Bundle bundle = data.getExtras();

        switch (requestCode) {
            // The plain path uploads the picked files without thumbnails.
            case 1022:

                if (bundle != null) {
                    ArrayList<String> compressImages = bundle.getStringArrayList("select_result");
                    if (compressImages != null) {
                        dialog.show();
                        selectedFiles = AppUtils.toFiles(PhotoGalleryActivity.this, compressImages);
                        uploader.publishDynamicPhotos(UPLOAD_TYPE_PLAIN, selectedFiles, null,
                                                      uploadCallback);
                    }
                }
                break;
            // The original path also builds thumbnails from the picked files and uploads both
            // lists.
            case 1023:

                if (bundle != null) {
                    ArrayList<String> originalImages = bundle.getStringArrayList("select_result");

                    if (originalImages != null) {
                        dialog.show();
                        selectedFiles = AppUtils.toFiles(PhotoGalleryActivity.this, originalImages);
                        thumbFiles = AppUtils.createThumbnails(selectedFiles, PhotoGalleryActivity.this);
                        uploader.publishDynamicPhotos(UPLOAD_TYPE_ORIGINAL, selectedFiles,
                                                      thumbFiles, uploadCallback);
                    }
                }
                break;
            // Another screen reported a change, so this marks uploaded (making the caller get
            // RESULT_OK) and refreshes the list.
            case REQUEST_REFRESH:
                uploaded = true;
                reloadUploadFragment();

                break;
            default:
                break;
        }
    }

    public boolean isAllowPrivate() {
        return allowPrivate;
    }

    public void clearSelectedFiles() {
        // Both lists are set to null after deletion so that later calls never receive the same
        // files again.
        FileCopier.deleteFiles(selectedFiles);
        FileCopier.deleteFiles(thumbFiles);

        selectedFiles = null;
        thumbFiles = null;
    }
}
