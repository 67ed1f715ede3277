/*
 * Collects up to three photos and a short message, then passes both to a follow-on publishing
 * screen. An add button opens a gallery picker under request code 1021, limited to the slots still
 * free. Its selection is forwarded to a capture activity, and finished paths arrive through a
 * broadcast whose action is this class's name; they are appended to selectedImages.
 * refreshImageSlots redraws the three slots from that list, and the next buttons are enabled only
 * with at least one image and at least five non-blank characters. Confirming exit deletes every
 * selected file.
 */
package com.talverex.activity;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.utils.AppUtils;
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
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.SquareLayout;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

@EActivity(R.layout.meili_publish1)
public class MeiLiPublish1Activity extends BaseActivity implements OnClickListener {
	private static final String TAG = MeiLiPublish1Activity.class
			.getSimpleName();

	/**
	 * Separates preview results from the 1021 gallery and capture results in onActivityResult.
	 */
	private final static int REQUEST_CODE_PREVIEW = 3101;

	@ViewById
	TextView titleView;

	@ViewById
	View headerLine;

	@ViewById
	ImageButton firstImageButton;
	@ViewById
	ImageButton secondImageButton;
	@ViewById
	ImageButton thirdImageButton;

	@ViewById
	Button nextButton;

	@ViewById
	LinearLayout passLayout;

	@ViewById
	TextView tipsView4;

	@ViewById
	TextView tipsView5;

	@ViewById
	TextView selectedCountView;

	@ViewById
	LinearLayout imagesParent;

	@ViewById
	RelativeLayout messageParent;

	@ViewById
	EditText contentEdit;

	@ViewById
	SquareLayout slot0;

	@ViewById
	SquareLayout slot1;

	@ViewById
	SquareLayout slot2;

	@ViewById
	Button rightButton;

	/**
	 * Ordered image file paths; index i is shown in slot i. Broadcasts append to it, and a preview
	 * result replaces it outright.
	 */
	private List<String> selectedImages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate so it exists for the whole activity
		// lifetime; onDestroy unregisters it.
		ActivityStack.getInstance().push(this);
		registerPublishReceiver();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@AfterTextChange
	void onContentTextChanged(Editable text) {
		// Length is measured after trimming, so "  abcd " counts as 4 and disables both buttons;
		// the image check below then overrides any enable when no photo is chosen.
		if (text.toString().trim().length() >= 5) {
			AppUtils.setViewEnabled(nextButton, true);
			AppUtils.setTextViewEnabled(rightButton, true);
		} else {
			AppUtils.setViewEnabled(nextButton, false);
			AppUtils.setTextViewEnabled(rightButton, false);
		}
		if (selectedImages.size() < 1) {
			AppUtils.setViewEnabled(nextButton, false);
			AppUtils.setTextViewEnabled(rightButton, false);
		}
	}

	private void registerPublishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MeiLiPublish1Activity.class.getName());
		// From Android 13 the receiver is not exported, so only this app's broadcasts reach it;
		// older versions instead require senders to hold the application's receiver permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
	}

	@AfterViews
	void initViews() {
		titleView.setText("我要上女神榜");
		rightButton.setText("下一步");

		// Both buttons start disabled, and the bottom button stays hidden until the first batch of
		// images arrives.
		nextButton.setVisibility(View.GONE);

		AppUtils.setViewEnabled(nextButton, false);
		AppUtils.setTextViewEnabled(rightButton, false);

		secondImageButton.setOnClickListener(this);
	}

	@Click
	void onBackClicked() {
		showExitDialog();
	}

	/**
	 * A missing file or a failed delete is silently ignored; only successful deletions are logged.
	 */
	private void deleteImageFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.delete()) {
				Log.e(TAG, "file.delete()--->" + file.getAbsolutePath());
			}
		}
	}

	@Click
	void onSubmitClicked() {
		goToPublish3();
	}

	/**
	 * Images are checked before text, so with neither the user sees only the photo prompt. The
	 * content and the path list go to the third screen as "content" and "imgs".
	 */
	private void goToPublish3() {
		if (selectedImages.size() < 1) {
			AlertDialogs.createTips(this, "请选择一张照片", Toast.LENGTH_SHORT).show();
		} else {
			String text = contentEdit.getText().toString();
			if (StringUtils.isEmpty(text)) {
				AlertDialogs.createTips(this, "请表达你的诚意话语",
						Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("content", text);
			params.put("imgs", selectedImages);
			IntentHelper.startActivity(this, MeiLiPublish3Activity_.class,
					params);
		}
	}

	@Click
	void onNextClicked() {
		goToPublish3();
	}

	/**
	 * Fills the count into the resource format string, then re-evaluates the buttons, since the
	 * image count is one of their conditions.
	 */
	private void updateSelectedCount(int count) {
		String format = getResources().getString(
				R.string.tuhao_publish_image_selected);
		selectedCountView.setText(String.format(format, count));
		refreshNextButton();
	}

	/**
	 * Same rule as onContentTextChanged, applied when the image list changes rather than the text:
	 * at least one image and at least five trimmed characters.
	 */
	private void refreshNextButton() {
		if (selectedImages.size() < 1) {
			AppUtils.setViewEnabled(nextButton, false);
			AppUtils.setTextViewEnabled(rightButton, false);
		} else {
			AppUtils.setViewEnabled(nextButton, true);
			AppUtils.setTextViewEnabled(rightButton, true);
			if (contentEdit.getText().toString().toString().trim().length() >= 5) {
				AppUtils.setViewEnabled(nextButton, true);
				AppUtils.setTextViewEnabled(rightButton, true);
			} else {
				AppUtils.setViewEnabled(nextButton, false);
				AppUtils.setTextViewEnabled(rightButton, false);
			}
		}
	}

	/**
	 * The preview screen receives the tapped index and the whole list; its RESULT_OK under
	 * REQUEST_CODE_PREVIEW replaces selectedImages.
	 */
	private void openPreview(int pos) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pos", pos);
		params.put("data", selectedImages);
		IntentHelper.startActivityForResult(this,
				ImagePreviewActivity_.class, REQUEST_CODE_PREVIEW, params);
	}

	private void refreshImageSlots() {
		switch (selectedImages.size()) {
		case 0:
			slot0.setVisibility(View.VISIBLE);
			firstImageButton.setVisibility(View.VISIBLE);
			firstImageButton.setImageResource(R.drawable.selector_add_234_720);
			firstImageButton.setOnClickListener(this);
			slot1.setVisibility(View.INVISIBLE);
			slot2.setVisibility(View.INVISIBLE);
			break;
		case 1:
			slot0.setVisibility(View.VISIBLE);
			firstImageButton.setVisibility(View.VISIBLE);
			firstImageButton.setImageURI(Uri.parse("file://"
					+ selectedImages.get(0)));
			firstImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(0);
				}
			});
			slot1.setVisibility(View.VISIBLE);
			secondImageButton.setVisibility(View.VISIBLE);
			secondImageButton.setImageResource(R.drawable.selector_add_234_720);
			secondImageButton.setOnClickListener(this);
			slot2.setVisibility(View.INVISIBLE);
			break;
		case 2:
			slot0.setVisibility(View.VISIBLE);
			firstImageButton.setVisibility(View.VISIBLE);
			firstImageButton.setImageURI(Uri.parse("file://"
					+ selectedImages.get(0)));
			firstImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(0);
				}
			});

			slot1.setVisibility(View.VISIBLE);
			secondImageButton.setVisibility(View.VISIBLE);
			secondImageButton.setImageURI(Uri.parse("file://"
					+ selectedImages.get(1)));
			secondImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(1);
				}
			});

			slot2.setVisibility(View.VISIBLE);
			thirdImageButton.setVisibility(View.VISIBLE);
			thirdImageButton.setImageResource(R.drawable.selector_add_234_720);
			thirdImageButton.setOnClickListener(this);
			break;
		case 3:
			slot0.setVisibility(View.VISIBLE);
			firstImageButton.setVisibility(View.VISIBLE);
			firstImageButton.setImageURI(Uri.parse("file://"
					+ selectedImages.get(0)));
			firstImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(0);
				}
			});

			slot1.setVisibility(View.VISIBLE);
			secondImageButton.setVisibility(View.VISIBLE);
			secondImageButton.setImageURI(Uri.parse("file://"
					+ selectedImages.get(1)));
			secondImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(1);
				}
			});

			slot2.setVisibility(View.VISIBLE);
			thirdImageButton.setVisibility(View.VISIBLE);
			thirdImageButton.setImageURI(Uri.parse("file://"
					+ selectedImages.get(2)));
			thirdImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(2);
				}
			});
			break;
		}

		updateSelectedCount(selectedImages.size());

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results that carry extras are handled; cancellations leave the current
		// selection as it is.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				switch (requestCode) {
				// The gallery's "select_result" list is forwarded to the capture activity under
				// the same code 1021 and "type" value. The final paths come back through the
				// broadcast, not this result.
				case 1021:
					List<String> mItems = (List<String>) bundle
							.getSerializable("select_result");
					if (mItems != null) {
						Intent intent = new Intent();
						intent.setClass(MeiLiPublish1Activity.this,
								CaptureMultiplePictureActivity_.class);
						intent.putExtra("mItems", (Serializable) mItems);
						intent.putExtra("type", requestCode);
						startActivityForResult(intent, 1021);
					}
					break;
				case REQUEST_CODE_PREVIEW:
					// The preview may return a shorter list after removals, so the slots are
					// rebuilt from it.
					selectedImages = (List<String>) bundle
							.getSerializable("data");
					refreshImageSlots();
					break;
				}
			}
		}
	}

	/**
	 * Receives the processed paths under "mItems". It appends without removing duplicates or
	 * capping, so the three-image limit comes only from max_select_count sent to the picker.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data = intent.getExtras();
			if (data != null) {
				List<String> images = (List<String>) data
						.getSerializable("mItems");
				if (images == null) {
					return;
				}

				selectedImages.addAll(images);

				if (selectedImages == null || selectedImages.size() < 1) {
					return;
				}

				if (selectedImages != null && selectedImages.size() > 0) {
					// The first non-empty batch switches the screen from its introductory tips to
					// editing mode. The image row gets a 20dp top margin, for example 60px at
					// density 3, and the second tip, the next button, the counter and the message
					// area are shown.
					passLayout.setVisibility(View.GONE);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imagesParent
							.getLayoutParams();
					layoutParams.topMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
									.getDisplayMetrics());
					imagesParent.setLayoutParams(layoutParams);
					tipsView4.setVisibility(View.GONE);
					tipsView5.setVisibility(View.VISIBLE);

					nextButton.setVisibility(View.VISIBLE);
					selectedCountView.setVisibility(View.VISIBLE);
					messageParent.setVisibility(View.VISIBLE);
				}
				// Runs after the layout switch so the slots and the counter reflect the appended
				// list.
				refreshImageSlots();
			}
		}
	};

	/**
	 * Shared handler for every add button. max_select_count is the number of free slots, so with
	 * one image chosen the picker allows two more. The gallery is kept open, and the camera option
	 * is shown.
	 */
	@Override
	public void onClick(View v) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request_code", 1021);
		params.put("needGalleyActivityFinish", false);
		params.put("select_count_mode", 2);
		params.put("max_select_count",
				3 - selectedImages.size());
		params.put("show_camera", true);
		IntentHelper.startActivityForResult(this, GalleryActivity.class, 1021,
				params);
	}

	/**
	 * The system back key and the title back button both go through the same confirmation.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Only confirming deletes the files of all selected paths, sets RESULT_CANCELED and finishes;
	 * "取消" just closes the dialog. Exceptions during this cleanup are swallowed.
	 */
	private void showExitDialog() {
		SweetAlertDialog dlg = new SweetAlertDialog(this);
		dlg.setTitleText("退出此次编辑?");
		dlg.setConfirmText("确定");
		dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				try {
					sweetAlertDialog.dismiss();
					for (String p : selectedImages) {
						deleteImageFile(p);
					}
					setResult(Activity.RESULT_CANCELED);
					finish();
				} catch (Exception e) {
				}
			}
		});
		dlg.setCancelText("取消");
		dlg.show();
	}

}
