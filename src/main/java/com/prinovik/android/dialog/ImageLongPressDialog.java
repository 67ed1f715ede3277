/*
 * Action sheet shown on a long press of an image, offering to save the image to the system gallery
 * or to cancel. Saving reads the bitmap currently shown in the ImageView. Every outcome is
 * reported with a toast, including an image that is still loading, a successful save and a failed
 * one.
 */
package com.prinovik.android.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galnebex.talverex.R;

import org.ellaria.view.dialog.AlertDialogs;

/**
 * 长按图片的操作框：把图片保存到系统相册，或取消。
 */
public class ImageLongPressDialog extends Dialog {

	/**
	 * Read only when saving, so the dialog saves whatever the view shows at the moment of the tap.
	 */
	private ImageView imageView;

	public ImageLongPressDialog(ImageView imageView) {
		// The dialog takes its context from the image view.
		super(imageView.getContext(), R.style.alert_dialog);
		this.imageView = imageView;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.me_actionsheet_dialog_view_image_action, null);
		// The layout's delete-photo button is reused and relabelled as the save button.
		Button saveButton = (Button) view.findViewById(R.id.btn_me_actionsheet_dialog_bottom_delete_photo);
		Button cancelButton = (Button) view.findViewById(R.id.btn_me_actionsheet_dialog_bottom_cancle);
		saveButton.setText("保存图片");
		cancelButton.setText("取消");
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves before dismissing, on the main thread, since insertImage runs
				// synchronously.
				saveImage();
				dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		// Tapping outside the sheet also closes it without saving.
		setCanceledOnTouchOutside(true);
	}

	private void saveImage() {
		Drawable drawable = imageView.getDrawable();
		// Only a BitmapDrawable holding a bitmap can be saved; a placeholder of another drawable
		// type gets the not-loaded toast.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			AlertDialogs.makeText(getContext(), "图片还没有加载完成", 0).show();
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// insertImage returns the new image's URI string, or null on failure. The title gets the
		// current milliseconds added, so each save has its own name.
		String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap,
				"talverex_" + System.currentTimeMillis(), null);
		AlertDialogs.makeText(getContext(), uri != null ? "已保存到相册" : "保存失败", 0).show();
	}
}
