/*
 * First step of a registration flow: it collects sex, birthday and nickname into a User, has the
 * server validate the nickname, and then passes the User, a registration token and the code extra
 * on to UserReg2_. A token is requested as soon as the activity is created, and submitBaseInfo
 * fetches it again and retries if none has arrived yet. The nickname watcher, the sex radio
 * listener and the birthday dialog each write into the shared user object and then call
 * updateNextButton. updateNextButton enables both next controls only when all three fields are
 * valid. A touch on either sex radio button shows a tips view, and dispatchTouchEvent hides it
 * again on any other touch.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.talverex.dao.gen.AppCity;
import com.prinovik.android.dialog.BirthdayDialog;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.StatUtils;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseTokenGet;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.Calendar;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.app.callback.ResultCallback;

@EActivity(R.layout.user_reg_1)
public class UserReg1 extends BaseActivity{

	private static final String TAG = UserReg1.class.getSimpleName();
	
	@ViewById
	TextView titleText;

	@ViewById
	TextView sexTipsView;
	
	@ViewById
	View headerLine;

	@ViewById
	Button nextButton;
	@ViewById 
	Button rightButton;
	@ViewById
	RadioGroup sexGroup;
	@ViewById
	RadioButton manRadio;
	@ViewById
	RadioButton womanRadio;

	@ViewById
	TextView birthdayText;
	@ViewById
	EditText nicknameEdit;

	@ViewById
	LinearLayout mainLayout;

	/**
	 * Holds every value collected on this screen and is forwarded whole to the next step. The u
	 * extra replaces it when present; otherwise initData creates an empty one.
	 */
	@Extra User user;

	@App MyApplication application7;
	/**
	 * Set only by tokenCallback on a successful response. While it is null, submitBaseInfo fetches
	 * a token instead of submitting.
	 */
	String regToken;
	@Extra String regCode;
	String nickname;
	String cityName;
	ApiClient apiClient;
	LoadingDialog loadingDialog;
	Activity activity;
	/**
	 * Zero means no sex has been chosen; updateNextButton treats any positive value as chosen.
	 */
	private int selectedSex = 0;
	/**
	 * Compared against AppUtils.getDisplayWidth in the watcher, initViews, updateNextButton and
	 * submitBaseInfo, so all four use the same limit.
	 */
	private int maxNickLength = 16;  //最大昵称长度   单位英文字符
	private AppCity appCity;
	/**
	 * Trims over-wide input backwards from the caret and mirrors the resulting text into user.
	 */
	private TextWatcher nickWatcher = new TextWatcher() {
		private int selStart;
		private int selEnd;;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TextChanged", "---->beforeTextChanged : start = " + start + " count = " + count + " after = " + after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// The caret is captured before trimming so deletions remove the characters just
				// left of it. For example, with a limit of 16 and a width of 17 after typing, the
				// character before the caret is removed and the caret moves back one; this repeats
				// until the width fits.
				selStart = nicknameEdit.getSelectionStart();
				selEnd = nicknameEdit.getSelectionEnd();
				// The listener is detached while s is edited so that the deletions and
				// setSelection do not re-enter afterTextChanged. It is attached again once the
				// nick is stored.
				nicknameEdit.removeTextChangedListener(nickWatcher);

				if (!TextUtils.isEmpty(nicknameEdit.getText())) {

					while (AppUtils.getDisplayWidth(s.toString()) > maxNickLength) {
						s.delete(selStart - 1, selEnd);
						selStart--;
						selEnd--;
						Log.d("TextChanged", "editStart = " + selStart + " editEnd = " + selEnd);
					}

				}
				nicknameEdit.setSelection(selStart);
				user.setNick(s.toString());
				nicknameEdit.addTextChangedListener(nickWatcher);
				
				// Re-evaluates the next controls after every edit, including one that empties the
				// field.
				updateNextButton();
			} catch(Exception e) {

			}
		}
	};

	/**
	 * UserReg1_ reads the extras before calling this, so initData sees a passed-in user and keeps
	 * it. The activity is pushed onto the shared ActivityStack first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);

		initData();
		activity = this;
	}

	/**
	 * Guarantees a non-null user for the listeners and starts the first asynchronous token
	 * request.
	 */
	void initData() {
		if(user == null) {
			user = new User();
		}

		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(this, "注册中...");
		apiClient.getToken(tokenCallback);
	}
	
	/**
	 * Shared by the initial fetch and the retry in submitBaseInfo. A null result or a status other
	 * than success leaves regToken unchanged.
	 */
	private ResultCallback tokenCallback = new ResultCallback() {

		@Override
		public void onResult(Object resultObject) {
			ApiJsonResponseTokenGet result = (ApiJsonResponseTokenGet)resultObject;
			if(result != null && "success".equalsIgnoreCase(result.getStatus())) {
				regToken = result.getData().getToken();
			}
		}
	};
	/**
	 * Dismisses the loading dialog so it does not outlive the visible screen.
	 */
	@Override
	protected void onStop() {
		loadingDialog.dismiss();
		super.onStop();
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen rectangle, excluding its edges.
	 * For example, a 50x40 view at (100,200) accepts x from 101 to 149 and y from 201 to 239.
	 */
	public boolean isTouchInside(View view, MotionEvent event) {

		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x1 = location[0];
		int y1 = location[1];
		int x2 = x1 + view.getWidth();
		int y2 = y1 + view.getHeight();

		if (x > x1 && x < x2 && y > y1 && y < y2) {
			return true;
		}
		return false;
	}

	/**
	 * Only ACTION_DOWN changes the tips, so moves and releases leave them as they are. The event
	 * is then offered to the window first and falls back to onTouchEvent when nothing consumed it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 触摸性别选项时显示提示,触摸其他位置时隐藏
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if(isTouchInside(manRadio, ev) || isTouchInside(womanRadio, ev)) {
				showSexTips();
			} else {
				hideSexTips();
			}

		}

		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	private void showSexTips() {
		sexTipsView.setVisibility(View.VISIBLE);
	}

	private void hideSexTips() {
		sexTipsView.setVisibility(View.GONE);
	}
	/**
	 * Looks only at the view's type and ignores the event; a null view gives false.
	 */
	private boolean isRadioButton(View view, MotionEvent event) {
		return view != null && view instanceof RadioButton;
	}
	@Click
	void onBackClicked() {
		finish();
	}

	/**
	 * Runs after the views are bound. Both next controls start disabled until updateNextButton
	 * re-evaluates them.
	 */
	@AfterViews
	void initViews() {
		titleText.setText("填写资料");
		rightButton.setText("下一步");
		AppUtils.setTextEnabledStyle((TextView)rightButton, false);
		AppUtils.setButtonEnabledStyle(nextButton, false);
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the checked view id rather than the 1/2 code; any positive id counts as
				// chosen.
				selectedSex = checkedId;
				switch (checkedId) {
				// Man maps to 1 and woman to 2. submitBaseInfo later overwrites this with the
				// checked radio button's tag.
				case R.id.rb_man:
					user.setSex(1);
					break;
				case R.id.rb_woman:
					user.setSex(2);
					break;
				default:
					break;
				}
				updateNextButton();
			}
		});

		sexTipsView.setVisibility(View.GONE);
		StatUtils.trackEvent(this, "reg_base_info_event_v2");	//注册基础数据
		new ApiClient().postEvent("reg_base_info_event_v2", AppHelper.getInstance().buildEventPost(this));
		
		// When a nickname arrived with the user, it is prefilled and a sex is forced: gender 1
		// selects man, and anything else, including null, selects woman.
		if(StringUtils.isNotEmpty(user.getNick())){
			try {
				if(AppUtils.getDisplayWidth(user.getNick()) > maxNickLength) {
					// Over-wide nicknames are trimmed and then cut to half the limit in
					// characters, which is 8 for a limit of 16. Any exception in this block is
					// swallowed by the catch.
					String tempUserNick = user.getNick().trim().substring(0, maxNickLength / 2);
					nicknameEdit.setText(tempUserNick);
					user.setNick(tempUserNick);
				} else {
					nicknameEdit.setText(user.getNick());
				}
				if(user.getGender()!=null&&user.getGender()==1){
					manRadio.setChecked(true);
					womanRadio.setChecked(false);
					user.setSex(1);
				}else{
					womanRadio.setChecked(true);
					manRadio.setChecked(false);
					user.setSex(2);
				}
				// Marks sex as chosen so updateNextButton can enable the controls for a prefilled
				// user.
				selectedSex = 1;
				updateNextButton();
			} catch(Exception e) {

			}
		}
		// The watcher is attached last so that the prefill above does not pass through it.
		nicknameEdit.addTextChangedListener(nickWatcher);
	}

	@Click
	void onNextClicked() {
		submitBaseInfo();
	}
	private void submitBaseInfo(){
		// The refetch is asynchronous, so this submission waits and runs again once a token
		// arrives.
		if(regToken == null) {
			apiClient.getToken(new ResultCallback() {

				@Override
				public void onResult(Object resultObject) {
					tokenCallback.onResult(resultObject);
					if(regToken != null) {
						submitBaseInfo();
					}
				}
			});
			return;
		}
		// Checks run in order: sex, birthday, nickname presence, then nickname width. The first
		// failure shows a message and stops.
		final RadioButton rb = (RadioButton) findViewById(sexGroup.getCheckedRadioButtonId());
		if (rb == null || !rb.isChecked()) {
			AlertDialogs.makeText(UserReg1.this, "请选择您的性别", 0).show();
			return;
		} else {
			// Each radio button's tag must hold a numeric string; it becomes the sex code sent
			// onward.
			int sex = Integer.parseInt((String) rb
					.getTag());
			user.setSex(sex);

		}

		if (TextUtils.isEmpty(birthdayText.getText())) {
			AlertDialogs.makeText(this, "请选择出生日期", 0).show();
			return;
		}

		if(TextUtils.isEmpty(nicknameEdit.getText())) {
			AlertDialogs.makeText(this, "请写一个昵称", 0).show();
			return;
		}
		if(AppUtils.getDisplayWidth(nicknameEdit.getText().toString()) > maxNickLength) {
			AlertDialogs.makeText(activity, "\u60a8\u7684\u6635\u79f0\u6700\u591a8\u4e2a\u6c49\u5b57\u6216\u800516\u4e2a\u82f1\u6587", 1).show();
			return;
		}

		// Only the nickname is sent for server validation.
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("nick", user.getNick());
		
		apiClient.validateUser(params, new ResultCallback() {

			@Override
			public void onResult(Object resultObject) {
				ApiJsonResponse result = (ApiJsonResponse)resultObject;
				// A null result re-enables the next button without showing any message.
				if(result == null) {
					loadingDialog.dismiss();
					AppUtils.setButtonEnabledStyle(nextButton, true);
					return;
				}
				// On success the user, token and code go to UserReg2_ under the keys u, token and
				// code. This activity is not finished, so Back returns here.
				if(result.getStatus().equalsIgnoreCase("success")) {
					HashMap<String, Object> arg = new HashMap<String, Object>();
					arg.put("u", user);
					arg.put("token", regToken);
					arg.put("code", regCode);
					IntentHelper.startActivity(activity, UserReg2_.class, arg);
				} else {
					loadingDialog.dismiss();
					AppUtils.setButtonEnabledStyle(nextButton, true);
					AlertDialogs.makeText(UserReg1.this, result.getMessage(), 0).show();
				}

			}
		});

	}
	@Click
	void onNextMenuClicked() {

		submitBaseInfo();

	}

	@Click
	void showBirthdayPicker() {
		// Stored year, month and day each override their default one by one. The defaults are 26
		// years before the current year, month 0 and day 1.
		int defaultYear = Calendar.getInstance().get(Calendar.YEAR) - 26;
		int defaultMonth = 0;
		int defaultDay = 1;
		int year = user.getYear() != null ? user.getYear() :defaultYear;
		int month = user.getMonth() != null ? user.getMonth() :defaultMonth;
		int day = user.getDay() != null ? user.getDay() : defaultDay;

		final BirthdayDialog birthdayDialog = new BirthdayDialog(this, this);
		birthdayDialog.setTitle("您的出生日期:");
		birthdayDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm writes the picked date into user and into the label. The
						// non-empty label is what later counts as a chosen birthday.
						user.setYear(birthdayDialog.getSelectedYear());
						user.setMonth(birthdayDialog.getSelectedMonth());
						user.setDay(birthdayDialog.getSelectedDay());

						birthdayText.setText(birthdayDialog.getSelectedDate());
						updateNextButton();
						birthdayDialog.dismiss();

					}
				});
		birthdayDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						birthdayDialog.dismiss();

					}
				});
		birthdayDialog.setDate(year, month, day);

		birthdayDialog.show();

	}

	/**
	 * Enables both next controls only when the nickname width is between 1 and maxNickLength, the
	 * birthday label is non-empty and selectedSex is positive. For example, a width of 17 disables
	 * them.
	 */
	private void updateNextButton() {

		int nickNameLen = AppUtils.getDisplayWidth(nicknameEdit.getText().toString());
		if(nickNameLen <= 0 || nickNameLen > maxNickLength || TextUtils.isEmpty(birthdayText.getText()) || selectedSex <= 0) {
			AppUtils.setTextEnabledStyle((TextView)rightButton, false);
			AppUtils.setButtonEnabledStyle(nextButton, false);
		} else {
			AppUtils.setTextEnabledStyle((TextView)rightButton, true);
			AppUtils.setButtonEnabledStyle(nextButton, true);
		}
	}

	/**
	 * Back is routed to onBackClicked, which finishes the activity; every other key gets the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackClicked();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
}
