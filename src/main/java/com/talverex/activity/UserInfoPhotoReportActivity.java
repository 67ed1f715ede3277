/*
 * Shows whether a photo passed in as an extra has been reported and lets the user report it
 * through a ReportDialog. The report state is held in photo.getReported() and in the reported
 * flag. The dialog callback sets both on success, refreshReportState and reportPhoto read the
 * photo's value, and the return button and back key read the flag to send RESULT_OK to the caller.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.dialog.ReportDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.ActivityStack;

@WindowFeature(value = { Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
@EActivity(value = R.layout.user_info_dyn_photo_report_dialog)
public class UserInfoPhotoReportActivity extends BaseActivity {

	@ViewById
	ImageButton btn_photo_report_return, btn_photo_report;
	@ViewById
	TextView tv_photo_report;
	@ViewById
	ProgressBar probar_photo_report;

	@Extra
	Photo photo;
	@Extra
	User user;
	private String reportDescription;

	ApiClient apiClient = new ApiClient();
	private boolean reported = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is pushed onto ActivityStack before super.onCreate runs.
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void refreshReportState() {
		// A value of 1 means already reported; photo must have been supplied as an extra, since it
		// is dereferenced here.
		if (photo.getReported() == 1) {// 已经举报
			btn_photo_report.setBackgroundResource(R.drawable.report_icon_b);
			tv_photo_report.setTextColor(getResources().getColor(
					R.color.yellow_reported));
			tv_photo_report.setText("举报完成");
		} else {
			tv_photo_report.setTextColor(getResources().getColor(
					R.color.write_reporting));
			btn_photo_report.setBackgroundResource(R.drawable.report_icon_a);
			tv_photo_report.setText("举报该照片");
		}
	}

	@Click
	void finishWithResult() {
		// Without a successful report the default result is left in place, which the caller sees
		// as RESULT_CANCELED.
		if (reported)
			setResult(RESULT_OK);
		finish();
	}

	@Click
	void reportPhoto() {//举报
		// A repeat tap after a success also lands here, because the callback sets the photo's
		// value to 1.
		if (photo.getReported() == 1) {
			tv_photo_report.setText("您已经举报过该照片了");
		}else{
			// The progress bar stays visible until reportCallback hides it.
			probar_photo_report.setVisibility(View.VISIBLE);
			if (!isFinishing()) {
				//打开举报对话框
				ReportClassModel reportClassModel = new ReportClassModel(0L, "photo", reportDescription);
				ReportDialog reportDialog = new ReportDialog(this,
						null, user, reportClassModel);
				reportDialog.setReportCallback(reportCallback);
				reportDialog.show();

			}
		}

	}
	
	

	// Receives the dialog's outcome as an ApiJsonResponse, and its status is compared
	// case-insensitively with "success". A null result only hides the progress bar.
	ResultCallback reportCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			ApiJsonResponse aresponse = (ApiJsonResponse) result;
			probar_photo_report.setVisibility(View.GONE);

			if (aresponse != null) {
				if ("success".equalsIgnoreCase(aresponse.getStatus())) {
					tv_photo_report.setText("举报完成");
					tv_photo_report.setTextColor(getResources().getColor(
							R.color.yellow_reported));
					reported = true;// 被举报过
					// Keeps the photo in step, so reportPhoto refuses a second report.
					photo.setReported(1);// Photo中已经有了新数据
					btn_photo_report.setImageResource(R.drawable.report_icon_b);
				} else {
					// On a non-success status, the server message is both logged and shown in the
					// text view.
					Log.i("tag", aresponse.getMessage());
					tv_photo_report.setText(aresponse.getMessage());
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, with the same result logic as finishWithResult;
		// returning true consumes it, and held-key repeats pass to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (reported) {
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
