/*
 * Lets the user crop up to three chosen pictures one at a time, then passes the cropped files on.
 * items holds the source paths and currentIndex the page in the clip view. savedPaths gains one
 * file on each Next and loses the newest on each Previous, so its order follows the pages already
 * cropped. On the last Next, the paths go either to the photo publish screen or out in a broadcast
 * whose action depends on type, and gallery activities are closed. Back and close delete every
 * saved crop before leaving.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galnebex.talverex.R;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.image.BitmapUtil2;
import org.ellaria.view.image.SquareImageview;
import org.ellaria.view.image.clip.ClipImageView;

@EActivity(R.layout.activity_capture_multiple_picture)
public class CaptureMultiplePictureActivity extends BaseActivity{

	private static final String TAG = CaptureMultiplePictureActivity.class.getSimpleName();
	@ViewById
	ClipImageView srcPicView;

	@ViewById
	SquareImageview firstPreview;

	@ViewById
	SquareImageview secondPreview;

	@ViewById
	SquareImageview thirdPreview;

	@ViewById
	TextView prevButton;

	@ViewById
	TextView nextButton;

	/**
	 * type selects both the crop file naming and the broadcast action; publishDynamic selects the
	 * publish screen over the broadcast.
	 */
	@Extra
	int type;
	@Extra
	List<String> items;

	@Extra
	boolean publishDynamic;
	// 图片尺寸
	private int screenWidth;
	private int screenHeight;
	private Bitmap currentBitmap;
	List<String> savedPaths = new ArrayList<String>();
	private int currentIndex = 0;			//已经处理好的图片

	/**
	 * Maps a page index to its thumbnail view. It is filled in loadPreviews and read when a crop
	 * is saved or removed.
	 */
	private HashMap<Integer, SquareImageview> previewViews = new HashMap<Integer, SquareImageview>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@AfterViews
	void setupPage() {
		screenWidth = AppUtils.getScreenWidth(this);
		screenHeight = AppUtils.getScreenHeight(this);
		// Without an items extra the page stays blank and the buttons keep their layout state.
		if (items != null) {
			loadPreviews();
			showPage(currentIndex);
			updateButtons();
		}
	}

	/**
	 * Each later index reveals its own slot. With two items, i=0 shows the first and hides the
	 * other two, then i=1 shows the second, so the third stays hidden. Items past the third get no
	 * thumbnail.
	 */
	private void loadPreviews() {
		previewViews.put(0, firstPreview);
		previewViews.put(1, secondPreview);
		previewViews.put(2, thirdPreview);
		for(int i=0;i<items.size(); i++)
		{
			String mPath = items.get(i);
			switch (i)
			{
				case 0:
					firstPreview.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + mPath, firstPreview);
					secondPreview.setVisibility(View.INVISIBLE);
					thirdPreview.setVisibility(View.INVISIBLE);
					break;
				case 1:
					secondPreview.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + mPath, secondPreview);
					thirdPreview.setVisibility(View.INVISIBLE);
					break;
				case 2:
					thirdPreview.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + mPath, thirdPreview);
					break;
			}
		}

	}
	@Override
	public void onBackPressed()
	{
		//移除所有生成的图片
		for(String path : savedPaths)
		{
			deleteTempFile(path);
		}
		super.onBackPressed();
	}

	@Click
	void onPreClicked() {
		goPrevious(currentIndex);
	}

	@Click
	void onNextClicked() {
		goNext(currentIndex);
	}

	private void deleteTempFile(String path)
	{
		File file = new File(path);
		if(file.exists())
		{
			if(file.delete())
			{
				Log.e(TAG,"file.delete()--->" + file.getAbsolutePath());
			}
		}
	}
	@Click
	void onCloseClicked() {
		//移除所有生成的图片
		for(String path : savedPaths)
		{
			deleteTempFile(path);
		}
		finish();
	}

	/**
	 * The first page hides Previous. The last page's Next shows the finish label, and earlier
	 * pages show the next-picture label. Lists longer than three, or an index past the end, leave
	 * the buttons unchanged.
	 */
	private void updateButtons() {
		switch (items.size()) {
		case 1:
			if (currentIndex == 0) {
				// 第一页
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("下一步");
			}
			break;
		case 2:
			if (currentIndex == 0) {
				// 第一页
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("下一张");
			} else if(currentIndex == 1){
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setText("上一张");
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("下一步");
			}
			break;
		case 3:
			if (currentIndex == 0) {
				// 第一页
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("下一张");
			} else if(currentIndex == 1){
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setText("上一张");
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("下一张");
			}else if(currentIndex == 2){
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setText("上一张");
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("下一步");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The picture is decoded scaled to the screen size, and a failed decode closes the activity.
	 * An index past the end returns without change, which is what happens on the final Next.
	 */
	private void showPage(int index){
		if(items == null) return;
		if(index >= items.size()) return;
		currentBitmap = null;
		if(index == 0) {
			srcPicView.reset();
		}
		currentBitmap = BitmapUtil2.decodeScaledBitmap(items.get(index), screenWidth, screenHeight);

		if (currentBitmap == null) {
			finish();
		} else {
			srcPicView.setImageBitmap(currentBitmap);
		}
		if(index > 0){
			srcPicView.reset();
		}
	}

	/**
	 * 下一张图片
	 */
	private void goNext(int index) {
		// The crop is saved before the index moves. With two items, Next on page 1 saves crop 1,
		// the index becomes 2, showPage returns early, and index + 1 == 2 triggers
		// finishWithResults.
		saveCurrentPhoto(index);
		currentIndex++;
		showPage(currentIndex);
		updateButtons();

		if(index + 1 == items.size())
		{
			finishWithResults();
		}

	}

	/**
	 * 上一张图片
	 */
	private void goPrevious(int index) {
		// Previous is hidden on page 0, so index is at least 1 here. The newest crop, which
		// belongs to the previous page, is dropped so that page can be cropped again.
		removeLastPhoto(index);
		currentIndex--;
		showPage(currentIndex);
		updateButtons();
	}

	private void saveCurrentPhoto(int index) {
		Bitmap temp = srcPicView.clip();
		if (temp == null) {
			finish();
			return;
		}
		// Crops within 1080 px on both sides are written as clipped. Larger ones go through the
		// 1080 by 1080 thumbnail step; for example, a 2000 by 2000 crop becomes 1080 by 1080.
		if (temp.getWidth() > 1080 || temp.getHeight() > 1080) {
			temp = ThumbnailUtils.extractThumbnail(temp, 1080, 1080);
		}
		File mFileTemp;
		File fileDir = getFilesDir();

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// Types 1020, 1021 and 1024 get a timestamped file each time. Other types use one fixed
		// file name per index, so each index keeps its own crop.
		switch (type){
			case 1020:
				mFileTemp = new File(fileDir, "temp_corp_photo_file_" + System.currentTimeMillis() + ".jpg");
				break;
			case 1021:
				mFileTemp = new File(fileDir, "temp_corp_photo_file_" + System.currentTimeMillis() + ".jpg");
				break;
			case 1024:
				mFileTemp = new File(fileDir, "temp_corp_photo_file_" + System.currentTimeMillis() + ".jpg");
				break;
			default:
				mFileTemp = new File(fileDir, index == 0 ? ProfileOptions.tempCropPhotoFileName : index + "_" + ProfileOptions.tempCropPhotoFileName);
				break;
		}
		NativeUtil.compressBitmap(temp,mFileTemp.getAbsolutePath(), true);
		// The path is added in page order, which goPrevious relies on when it removes the last
		// entry.
		savedPaths.add(mFileTemp.getAbsolutePath());
		// The page's thumbnail switches to the saved crop, but only for indexes 0 to 2.
		if(previewViews.size()>0 && index < previewViews.size()) {
			ImageLoader.getInstance().displayImage("file://" + mFileTemp.getAbsolutePath(), previewViews.get(index));
		}
	}

	/**
	 * Deletes and forgets the newest crop file, then shows the original source picture again in
	 * the previous page's thumbnail.
	 */
	private void removeLastPhoto(int index){
		int s = savedPaths.size();
		if(s > 0)
		{
			deleteTempFile(savedPaths.get(s-1));
			savedPaths.remove(s-1);
		}

		//刷新上一个显示的缩略图
		int last = index - 1;
		if(previewViews.size()>0 && index < previewViews.size() && last >= 0) {
			ImageLoader.getInstance().displayImage("file://" + items.get(last), previewViews.get(last));
		}
	}

	@Click
	void onRotateClicked() {
		// The rotation applies only to the bitmap on screen; returning to this page later decodes
		// the source again, unrotated.
		currentBitmap = BitmapUtil2.rotateBitmap(currentBitmap, 90);
		srcPicView.setImageBitmap(currentBitmap);
		srcPicView.reset();
	}

	private void finishWithResults() {
		Intent intent = new Intent();
		Bundle result = new Bundle();
		// The list is sent under "mItems", the same key this activity reads its own items from.
		result.putSerializable("mItems", (Serializable)savedPaths);
		intent.putExtras(result);

		if(publishDynamic){
			Intent i = new Intent();
			i.setClass(CaptureMultiplePictureActivity.this, DynamicPublishPhotoActivity_.class);
			i.putExtras(result);
			startActivity(i);
		}else{

			switch (type){
				case 1020:
					intent.setAction(TuHaoPublish1Activity.class.getName());
					break;
				case 1021:
					intent.setAction(MeiLiPublish1Activity.class.getName());
					break;
				case 1024:
					intent.setAction(DynamicPublishPhotoActivity.class.getName());
					break;
			}

			sendBroadcast(intent);
		}

		// Gallery activities close together with this one, so the user does not land back in the
		// picker.
		ActivityStack.getInstance().finishActivitiesOf(GalleryActivity.class);
		finish();
	}

}
