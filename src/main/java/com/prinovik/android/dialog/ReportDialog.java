/*
 * Shows a full-screen form for reporting a user. The reporter picks one reason from a radio group,
 * and the confirm button stays disabled until a reason is picked. Each radio button maps to a
 * fixed code stored in reasonCode, and each change re-evaluates the confirm button. Confirming
 * sends the reported user's id, the code and the report class through the API client, then closes
 * the dialog without waiting. When the server answers, its message is shown as a toast and the
 * answer is passed on to the optional report callback.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;

import org.ellaria.base.util.StringUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 信息举报
 *
 */
public class ReportDialog {
	private User reportedUser;// 被举报人
	private MyApplication app;

	private Dialog dialog;
	int reasonCode = 0;

	/**
	 * report must not be null, because its rtype is read right away. user may be null, in which
	 * case confirming sends nothing.
	 */
	public ReportDialog(Activity activity, PaopaoService.PaopaoBinder serviceHandle, User user, ReportClassModel report) {
		this.activity = activity;
		this.app = (MyApplication)this.activity.getApplication();
		this.serviceHandle = serviceHandle;
		this.reportedUser = user;
        this.reportClass = report;
		
		dialog = new Dialog(activity, R.style.full_screen_dialog);
		dialog.setCanceledOnTouchOutside(true);
		LinearLayout contentView =(LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_new_report, null);

        /**
         * 仅在聊天举报时显示
         */

        this.hintText = (TextView) contentView.findViewById(R.id.textview_report_dialog_only_chat_show);
        // The hint is made invisible rather than gone, so it keeps its space in the layout for
        // other report kinds.
        if("chat".equals(reportClass.getRtype())) {
            hintText.setVisibility(View.VISIBLE);
        }else{
            hintText.setVisibility(View.INVISIBLE);
        }

        //标题栏
		leftButton = (Button) contentView.findViewById(R.id.titile_bt_left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		titleText = (TextView) contentView.findViewById(R.id.titile_tv_title);
		titleText.setText("举报");

        /**
         * 举报原因
         */
        reasonGroup = (RadioGroup) contentView.findViewById(R.id.rg);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside rb1 to rb7 leaves the previous code unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        reasonCode = 1;
                        break;
                    case R.id.rb2:
                        reasonCode = 5;
                        break;
                    case R.id.rb3:
                        reasonCode = 10;
                        break;
                    case R.id.rb4:
                        reasonCode = 15;
                        break;
                    case R.id.rb5:
                        reasonCode = 20;
                        break;
                    case R.id.rb6:
                        reasonCode = 25;
                        break;
                    case R.id.rb7:
                        reasonCode = 30;
                        break;
                    default:
                        break;
                }

                updateOkButton();
            }
        });

		// 取消
		cancelButton = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
        
		// 确定
		okButton = (Button) contentView.findViewById(R.id.btn_dialog_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is asynchronous and dismiss runs right after it is sent, so the
				// toast and the callback fire after the dialog has closed.
				submitReport();
				dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		//初始化按钮状态
		updateOkButton();
	}

    private View rootView;

    private TextView hintText;

	private Button leftButton;
	private TextView titleText;//标题栏
	private RadioGroup reasonGroup;
	private Button okButton;
	private Button cancelButton;

	PaopaoService.PaopaoBinder serviceHandle;
	/**
	 * Field initializers run before the constructor body, so this client exists even though it is
	 * declared below the constructor.
	 */
	ApiClient reportApi = new ApiClient();
	Activity activity;
    private ReportClassModel reportClass;
	private ResultCallback reportCallback;

	/** Told the server's answer to the report. */
	public void setReportCallback(ResultCallback reportCallback) {
		this.reportCallback = reportCallback;
	}

	public void show()
	{
		// Both show and dismiss are skipped once the activity is finishing.
		if(!activity.isFinishing()){
			dialog.show();
		}
	}
	
	public void dismiss(){
		if(!activity.isFinishing()){
			dialog.dismiss();
		}
		
	}

	private void updateOkButton(){
		if(reasonCode > 0){
			AppUtils.setButtonEnabled(okButton, true);
		}else{
			AppUtils.setButtonEnabled(okButton, false);
		}
	}

	private void submitReport(){
		if(reportedUser != null){
			reportApi.reportPost(Long.valueOf(reportedUser.getUid()), reasonCode, reportClass, new ResultCallback() {
				@Override
				public void onResult(Object data) {
					// The result is cast to ApiJsonResponse. A null result or an empty message
					// shows no toast, but the result is still forwarded.
					ApiJsonResponse res = (ApiJsonResponse)data;
					if(res != null && StringUtils.isNotEmpty(res.getMessage()))
					{
						AlertDialogs.makeText(activity, res.getMessage() + "", Toast.LENGTH_SHORT).show();
					}
					if (reportCallback != null) {
						reportCallback.onResult(data);
					}
				}
			});
		}
	}
}
