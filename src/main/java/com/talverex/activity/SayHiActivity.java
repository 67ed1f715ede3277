/*
 * Shows a screen for greeting another user, with their nickname, wish, head picture and tag cloud,
 * a random greeting prefilled in the message box, and today's remaining greeting count. On create
 * it binds to PaopaoService and loads the current user's photos, from the application cache or the
 * server. On send it calls the greeting API; on success it builds a chat message from the text,
 * tags, photos and forever count, queues it through the service binder, stores a matching record
 * in the cache and finishes with RESULT_OK. Touch handling clears the default greeting on tap and
 * restores it when the box is left empty.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinovik.activity.view.TagCloudView;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseHiCnt;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseUserHome;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.say_hi_activity)
public class SayHiActivity extends BaseActivity {
	private final static String TAG = SayHiActivity.class.getSimpleName();

	@Extra
	User user;

	@Extra
	String tags;

	@App
	MyApplication app;

	@Extra
	List<String> likeList;

	@Extra
	int foreverCount;

	@ViewById
	EditText messageInput;

	@ViewById
	TagCloudView tagCloud;

	@ViewById
	ImageView cancelButton;

	@ViewById
	TextView remainChanceText;

	/**
	 * Photos attached to a sent greeting; filled by loadUserPhotos and left null when none were
	 * loaded.
	 */
	List<Photo> photos;
	/**
	 * Set only once the bound service connects; sendSayHi uses it to queue the outgoing message.
	 */
	PaopaoService.PaopaoBinder paopaoBinder;
	ApiClient apiClient;

	@ViewById
	ImageView headPic;

	@ViewById
	TextView nickText;

	List<View> viewList;
	LoadingDialog loadingDialog;

	@ViewById
	LinearLayout rootView;

	@ViewById
	TextView wishText;

	/**
	 * Greeting shown in the input until the user types; sendSayHi replaces it with typed nonblank
	 * text, and this field is what gets sent.
	 */
	String defaultMessage = "";

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			paopaoBinder = (PaopaoService.PaopaoBinder) service;
		}
	};

	@Click(R.id.tv_remain_say_hi_chance)
	void openHelp() {
		// Opens the help screen with a fixed title and page address passed as map entries.
		Map<String, Object> mapEx = new HashMap<String, Object>();
		mapEx.put("title", "剩余次数");
		mapEx.put("url", "http://www.v150.service.example/help/hi");
		IntentHelper.startActivity(this, MeSettingHelpActivity_.class, mapEx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(this);
		// The binding made here is released in onDestroy; BIND_AUTO_CREATE starts the service if
		// it is not already running.
		bindService(new Intent(this, PaopaoService.class), serviceConnection,
				BIND_AUTO_CREATE);
		// Relies on app already being set; the subclass injects it before calling this onCreate.
		loadUserPhotos();
	}

	private void loadUserPhotos() {
		// The application object caches the photo list, so the server is asked only when nothing
		// is cached yet.
		if (app.getPhotos() == null) {
			apiClient.getUserVisit(app.getCurrentUser().getUid(),
					new ResultCallback() {
						public void onResult(Object result) {
							try {
								ApiJsonResponseUserHome response = (ApiJsonResponseUserHome) result;
								if (response == null)
									return;
								if ("success".equalsIgnoreCase(response.getStatus())) {
									List<Photo> photoNodes = response.getData()
											.getPhoto();
									if (photoNodes != null && photoNodes.size() > 0) {
										photos = new ArrayList<Photo>();
										for (int i = 0; i < photoNodes.size(); i++) {
											// Only photos with a count of zero or less are kept;
											// counts 0, 3 and -1 keep the first and third.
											if (photoNodes.get(i).getCnt() <= 0) {
												photos.add(photoNodes.get(i));
											}
										}
									}
									// The result is stored even when photos is still null, so with
									// no photos the cache stays empty and the next visit asks the
									// server again.
									app.setPhotos(photos);
								}
							} catch (Exception e) {
								// a malformed response is ignored
							}
						};
					});
		} else {
			photos = app.getPhotos();
		}

	}

	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		System.gc();
		super.onDestroy();
	}

	@AfterViews
	void populateViews() {
		// Sex value 2 selects the female colors and background; any other value gets the male
		// ones.
		if (2 == user.getSex()) {
			tagCloud.setTcvTextColor(this.getResources().getColor(
					R.color.new_sexlabel_dim_gril));
			tagCloud.setTcvBackground(R.drawable.shape_coner_woman_color);
		} else {
			tagCloud.setTcvTextColor(this.getResources().getColor(
					R.color.new_sexlabel_dim_boy));
			tagCloud.setTcvBackground(R.drawable.shape_coner_man_color);
		}
		nickText.setText(user.getNick());
		if (StringUtils.isNotEmpty(user.getWish())) {
			wishText.setText(user.getWish());
		}
		if (likeList != null && likeList.size() > 0) {
			tagCloud.setTags(likeList);
		}

		ImageLoader.getInstance().displayImage(ApiUrls.getImageUrl(this, user.getHead(), 1), headPic);
		messageInput.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The first tap always clears the box; later taps clear it only while it still
					// holds the default greeting, so typed text survives.
					if (firstTouch||defaultMessage.equals(messageInput.getText().toString().trim())) {
						firstTouch = false;
						messageInput.setText("");
					}
					messageInput.setFocusable(true);
					messageInput.setFocusableInTouchMode(true);
					messageInput.requestFocus();
					messageInput.findFocus();
					moveCursorToEnd();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(messageInput, 0);
				}
				
				// Returning false lets the EditText go on handling the touch itself after this
				// setup.
				return false;
		    }
        });
		viewList = new ArrayList<View>();
		List<String> dubaiList = null;
		// Here sex value 1 picks the male greetings and any other value the female ones, while the
		// tag colors above test for 2.
		if (1 == user.getSex()) {
			dubaiList = AppUtils.getMaleGreetings(this);
		}else{
			dubaiList = AppUtils.getFemaleGreetings(this);
		}
		if (null != dubaiList) {
			defaultMessage = dubaiList.get((int)(Math.random()*(dubaiList.size()-1)));
		}
		if (StringUtils.isNotEmpty(defaultMessage)) {
			messageInput.setText(defaultMessage);
			// Made non-focusable so the greeting only shows until the touch listener clears it and
			// turns focus back on.
			messageInput.setFocusable(false);
		}
		loadHiCount(user);
	}
	
	/**
	 * Only an EditText can be touched outside, and its edges count as outside: for a box at window
	 * position (40, 300) sized 200 by 50, a touch at (100, 320) is inside and returns false, (40,
	 * 320) returns true, and a null or non-EditText view always returns false.
	 */
	public boolean isTouchOutside(View view, MotionEvent event) {
	    if ((view != null) && (view instanceof EditText)) {
	        int[] coordinates = {0, 0};
	        view.getLocationInWindow(coordinates);
	        int left = coordinates[0];
	        int top = coordinates[1];
	        int bottom = top + view.getHeight();
	        int right = left + view.getWidth();
	        if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top) 
	                && (event.getY() < bottom)) {
	            // We touched the EditText
	        	return false;
	        }
	        else {
	            // User touched outside the EditText
	        	return true;
	        }
	    }
	    return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = false;
	    // On a press outside the focused text box, the keyboard is hidden, focus moves to the root
	    // layout and an emptied box gets the default greeting back.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        View view = getCurrentFocus();
	        if (isTouchOutside(view, event)) {
	        	InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
		                Context.INPUT_METHOD_SERVICE);
		        if (inputMethodManager != null) {
		            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
		                    0);
		        }
		        rootView.setFocusable(true);
		        rootView.setFocusableInTouchMode(true);
		        rootView.requestFocus();
		        if (StringUtils.isEmpty(messageInput.getText().toString().trim())) {
		        	messageInput.setText(defaultMessage);
				}
	        }
	        // The press is still dispatched normally after the keyboard handling.
	        ret = super.dispatchTouchEvent(event);
	    	
	    }else{
	    	// Other events go straight to the window and then onTouchEvent, the same route
	    	// Activity.dispatchTouchEvent takes, minus the user-interaction callback it makes only
	    	// on a press.
	    	ret = getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
	    }
	    return ret;

	}

	private void moveCursorToEnd() {
        CharSequence text = messageInput.getText();
        // A selection can only be set on spannable text, which lets the cursor land after the last
        // character.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
	private boolean firstTouch = true;

	/**
	 * Asks for the current user's remaining count; the member argument only guards against null
	 * and is not sent.
	 */
	private void loadHiCount(User member){
		if (null != member) {
			apiClient.loadHiCount(app.getCurrentUser().getUid(), new ResultCallback() {

				@Override
				public void onResult(Object arg0) {
					ApiJsonResponseHiCnt resp = (ApiJsonResponseHiCnt)arg0;
					if (null != resp ) {
						if (resp.getStatus().equalsIgnoreCase("success")) {
							if (null != resp.getData() && null != resp.getData().getCnt()) {
								// The count arrives as a string and is parsed before being shown
								// in the remaining-chances text.
								int leftHiCount = Integer.parseInt(resp.getData().getCnt());
								remainChanceText.setText("今日剩余"+leftHiCount+"次打招呼机会");
							}
						}
					}
					
				}
			});
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so held-key repeats do not close twice; it
		// finishes with no enter animation and a slide-out exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithoutAnimation();
			overridePendingTransition(0, R.anim.activity_close_from_top);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Click(R.id.iv_cancel)
	void close() {
		finishWithoutAnimation();
		overridePendingTransition(0, R.anim.activity_close_from_top);
	}

	@Click({ R.id.tv_send })
	void sendSayHi() {
		if (user != null) {
			// Blank input keeps the default greeting as the text to send; typing only spaces sends
			// the greeting shown at start.
			String msgToSend = messageInput.getText().toString() ;
			if (StringUtils.isNotEmpty(msgToSend.trim())) {
				defaultMessage = msgToSend ;
			}
			apiClient.sayHi(user.getUid(), 0,
					new ResultCallback() {
						@Override
						public void onResult(Object arg0) {
							ApiJsonResponseReward resp = (ApiJsonResponseReward) arg0;
							// Any server message is shown as a toast, whether or not the greeting
							// succeeded.
							if (resp != null) {
								if (StringUtils.isNotEmpty(resp.getMessage())) {
									AlertDialogs.makeText(
											SayHiActivity.this,
											resp.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
								if (resp.getStatus().equalsIgnoreCase("success")) {
									
									MessageType wMsg =ChatMessageConverter.newSayHiMessage(app.getCurrentUser(), user.getUid(), defaultMessage);
									wMsg.setTags(tags);
									wMsg.setReadState(0);
									wMsg.setSendState(0);
									// Joins image names with commas and no trailing comma: images
									// a, b and c give a,b,c; an empty list yields an empty string,
									// which is stored as null.
									StringBuilder sb = new StringBuilder();
									if (null != photos) {
										for (int i = 0; i < photos.size(); i++) {
											if (i == photos.size()-1) {
												sb.append(photos.get(i).getImage());
											}else{
												sb.append(photos.get(i).getImage()+",");
											}
										}
										if (StringUtils.isEmpty(sb.toString())) {
											wMsg.setImages(null);
										}else{
											wMsg.setImages(sb.toString());
										}
									}
									// The forever count is attached, as text, only when it is
									// positive.
									if (foreverCount > 0) {
										wMsg.setForever(""+foreverCount);
									} 
									// Queues the message for sending through the service, then
									// mirrors it in a locally stored record carrying the target's
									// profile fields.
									paopaoBinder.enqueueMessage(wMsg);
									User member = user;
									WideRecord wideRecord = ChatMessageConverter
						            .toRecord(wMsg, Short.valueOf((short) 1));
									wideRecord.setGender(Short.valueOf(member.getGender()
											.shortValue()));
									wideRecord.setNick(member.getNick());
									wideRecord.setHead(member.getHead());
									wideRecord.setSexlabel(member.getSexlabel());
									wideRecord.setVip(member.getVip()); // vip level.
									wideRecord.setTargetUid(Long.valueOf(member.getUid()));
									wideRecord.setOwnerUid(Long.valueOf(app.getCurrentUser()
											.getUid()));
									wideRecord.setReadState(Integer.valueOf(0));
									wideRecord
											.setSendState(Integer.valueOf(0));
									wideRecord.setStatusFlag(Short.valueOf((short) 0));
									// if it matches the regex, we should set it
									// to be keywords
									if (wideRecord.getContent().matches(
											app.getKeywordRegex()))
										wideRecord.setKeywordFlag(Short
												.valueOf((short) 1));

									// The cache insert returns the id given to the record.
									wideRecord.setId(app.getCacheManager().insert(
											wideRecord));
									Intent data = new Intent();
									// RESULT_OK with an empty intent tells the caller the greeting
									// went out.
									setResult(RESULT_OK, data);
									finishWithoutAnimation();
								}
							}
						}

					});
		}
	}

}
