/*
 * Lets the user crop a picture given by path and hands the cropped file back to the caller. After
 * the layout is bound, loadBitmap decodes the file, scaled to the screen, into the bitmap field
 * and shows it in the clip view, and rotateImage replaces that same field. saveAndFinish clips the
 * view, shrinks large crops, compresses the result into the app's files directory, then reports it
 * in one of three ways chosen by type. The back key and the finish button both go through
 * showCancelDialog.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ProfileOptions;

import java.io.File;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.BitmapUtil2;
import org.ellaria.view.image.clip.ClipImageView;

/**
 * 裁剪图片页面，保存裁剪后的图片到本地
 */
@EActivity(R.layout.capture_system_pic_view_new)
public class CapturePictureActivity extends BaseActivity {

	@ViewById(R.id.src_pic)
	ClipImageView clipImageView; // 被切图片
	@Extra
	String path; // 图片路径
	@Extra
	int type; // 标志位，决定保存的文件名和返回方式

	private Bitmap bitmap;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void loadBitmap() {
		// Screen size bounds the decode so a large photo is not loaded at full size; when decoding
		// yields null the screen closes at once without setResult, so the caller gets the default
		// cancelled result.
		screenWidth = AppUtils.getScreenWidth(this);
		bitmap = BitmapUtil2.loadScaledFile(path, screenWidth,
				AppUtils.getScreenHeight(this));
		if (bitmap == null) {
			finish();
		} else {
			clipImageView.setImageBitmap(bitmap);
		}
	}

	@Click(R.id.btn_choose_capture_pic_view)
	void saveAndFinish() {

		// A null clip ends the screen without writing any file.
		Bitmap b_tmp = clipImageView.clip();
		if (b_tmp == null) {
			finish();
			return;
		}
		int width = b_tmp.getWidth();
		int height = b_tmp.getHeight();

		// extractThumbnail scales and centre-crops to exactly 1080 by 1080, so a 1500 by 900 crop
		// becomes 1080 by 1080, not 1080 by 648; crops within 1080 on both sides are kept as they
		// are.
		if (width > 1080 || height > 1080) {
			b_tmp = ThumbnailUtils.extractThumbnail(b_tmp, 1080, 1080);
		}
		File nDir = getFilesDir();
		if (!nDir.exists()) {
			nDir.mkdirs();
		}

		File nFile = null;

		// Type 1018 and any unlisted type share one fixed file name, so each save overwrites the
		// previous one; type 1020 adds the current time in milliseconds, so each crop gets its own
		// file.
		if (type == 1018) {
			nFile = new File(nDir, ProfileOptions.tempCropPhotoFileName);
		} else if (type == 1020) {
			nFile = new File(nDir, "temp_corp_photo_file"
					+ System.currentTimeMillis() + ".jpg");
		} else {
			nFile = new File(nDir, ProfileOptions.tempCropPhotoFileName);
		}

		NativeUtil.compressBitmap(b_tmp, nFile.getAbsolutePath(), true);
		// path now names the saved file, which the branches below report instead of the source
		// picture.
		path = nFile.getAbsolutePath();
		// Type 1018 returns RESULT_OK with no data, so the caller must read the fixed file itself.
		if (type == 1018) {
			try {
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (type == 1020) {
			// Type 1020 sets no activity result; the file path travels in a broadcast under
			// "photoHeadUrl", whose action is the TuHaoPublish1Activity class name.
			try {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("photoHeadUrl", path);
				intent.putExtras(b);
				intent.setAction(TuHaoPublish1Activity.class.getName());
				sendBroadcast(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Every other type, including the default 0, returns the path under "data".
			Intent i = new Intent();
			i.putExtra("data", path);
			Log.i("tag", "剪裁后的图片地址:" + path);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Click(R.id.imagebutton_imgsure_rotate_capture_pic_view)
	void rotateImage() {
		// Each tap turns the working bitmap a further 90 degrees, and the view gets the new bitmap
		// before reset() is called.
		bitmap = BitmapUtil2.rotateAndRecycle(bitmap, 90);
		clipImageView.setImageBitmap(bitmap);
		clipImageView.reset();
	}

	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	@Click(R.id.btn_finish_capture_pic_view)
	void onFinishClick() {
		showCancelDialog();
	}

	/**
	 * Type 1018 closes at once with the default cancelled result; other types ask first, set
	 * RESULT_CANCELED only on confirm, and stay open if the user picks cancel.
	 */
	private void showCancelDialog() {
		if (type == 1018) {
			finish();
		} else {
			new SweetAlertDialog(this)
					.setTitleText("要取消裁剪吗?")
					.setConfirmText("确定")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sAlertDialog) {
							sAlertDialog.dismiss();
							setResult(RESULT_CANCELED);
							finish();
						}
					}).setCancelText("取消").show();
		}
	}
}
