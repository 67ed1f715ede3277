/*
 * Shows a full-screen dialog for writing a short thanks message, either typed or copied from
 * preset tags spread over the pages of a ViewPager. The constructor splits the tag list into pages
 * of tagsPerPage, shuffles them and hands the shared pages list to TagPagerAdapter. selectedGroup
 * tracks the tag group on the current page, so typing other text, tapping the input or changing
 * page can uncheck its selected tag. The confirm button checks the text length and, if it passes,
 * sends the text to the callback's onReply and closes the dialog.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.ZoomOutPageTransformer;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.tagview.SingleChoiceTagGroup;
import org.ellaria.view.tagview.SingleChoiceTagGroup.TagView;

//感谢语Dialog
public class SendMessageDialog {
	/**
	 * Static, so it is shared by all instances; with 16 tags the constructor builds two full pages
	 * and a third page holding the last two.
	 */
	private static int tagsPerPage = 7;
	private static final String logTag = SendMessageDialog.class.getSimpleName();
	private ViewPager viewPager;
	private Button okButton;
	private ImageView leftArrow, rightArrow;
	private Dialog dialog;
	private TextView titleView;
	private ImageView closeIcon;
	private EditText messageInput;
	ApiClient api = new ApiClient();
	MyApplication application;
	Activity activity;
	LoadingDialog replyCallback;
	private SingleChoiceTagGroup selectedGroup;
	/**
	 * Page views in display order after the shuffle; adapter positions and onPageSelected index
	 * straight into this list.
	 */
	List<View> pages;
	private ItemActionCallback itemCallback;

	public SendMessageDialog(final Activity activity, final User user, final ItemActionCallback callback) {

		this.activity = activity;
		this.itemCallback = callback;
		this.application = (MyApplication) activity.getApplication();

		dialog = new Dialog(activity, R.style.full_screen_dialog);
		// Outside taps are ignored, but the back key still cancels.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		final View sview = LayoutInflater.from(activity).inflate(R.layout.activtiy_qiang_hong_bao_send_message, null);

		titleView = (TextView) sview.findViewById(R.id.titile_tv_title);
		titleView.setText("发感谢语");

		closeIcon = (ImageView) sview.findViewById(R.id.titile_iv_right);
		closeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton = (Button) sview.findViewById(R.id.btn_dialog_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null callback makes the button do nothing. Otherwise empty text and text under
				// 5 characters only raise a toast: "abcd" is rejected, while "abcde" goes to
				// onReply and the dialog closes.
				if (callback!=null) {
					String msg = messageInput.getText().toString();
					if(TextUtils.isEmpty(msg)){
						AlertDialogs.createToast(activity, "请写一个消息", Toast.LENGTH_SHORT).show();
					}else if(msg.length() < 5){
						AlertDialogs.createToast(activity, "消息长度必须大于5", Toast.LENGTH_SHORT).show();
					}else{
						callback.onReply(msg);
						dismiss();
					}

				}
			}
		});

		messageInput = (EditText) sview.findViewById(R.id.et_dialog_thanks_message_input);  
		// textWatcher is an instance field initializer, which runs before this constructor body,
		// so it is already set here.
		messageInput.addTextChangedListener(textWatcher); 
		// Tapping the input unchecks the current page's tag and switches the input to the red
		// background; a tag pick or an arrow click switches it back to gray.
		messageInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectedGroup != null) {
					TagView selectedView = selectedGroup.getCheckedTagView();
					if(selectedView != null){
						selectedView.setChecked(false);
					}
				}
				messageInput.setBackgroundResource(R.drawable.shape_common_red_bg);
			}
		});

		leftArrow = (ImageView) sview.findViewById(R.id.iv_left);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e(logTag, "iv_left");
				showPrevPage();
			}
		});
		rightArrow = (ImageView) sview.findViewById(R.id.iv_right);
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(logTag, "iv_right");
				showNextPage();
			}
		});

		viewPager = (ViewPager) sview.findViewById(R.id.viewpager);
		pages = new ArrayList<View>();
        // A null list leaves pages empty, so the pager has no items and selectedGroup stays null.
        List<String> tagList = AppUtils.getTagList(activity);
		if(tagList != null){
			int count = tagList.size();
			// Integer split: 16 tags give pageCount 2 and remainTags 2.
			int pageCount = count/tagsPerPage;
			int remainTags = count%tagsPerPage;

			for (int i = 0; i < pageCount; i++) {
				View page = LayoutInflater.from(activity).inflate(R.layout.say_hi_message, null);
				pages.add(page);
				SingleChoiceTagGroup tagGroup = (SingleChoiceTagGroup) page.findViewById(R.id.tag_groupview);
				tagGroup.setOnTagChangeListener(new SingleChoiceTagGroup.OnTagChangeListener() {

					@Override
					public void onTagSelected(SingleChoiceTagGroup tags, String tag) {
						// Only a non-null tag is copied. The resulting text change fires
						// textWatcher, which keeps the tag checked because the text matches it.
						if(tag != null){
							Log.e(logTag, "onClicked");
							messageInput.setBackgroundResource(R.drawable.shape_common_gray_bg);
							messageInput.setText(tag);
						}
					}

					@Override
					public void onSelectedIndex(int tagIndex) {
					}
				});
				// Full page i gets the tags from i*7 up to, but not including, (i+1)*7.
				tagGroup.setTags(tagList.subList(i *tagsPerPage + 0, (i+1)*tagsPerPage));
			}
			if(remainTags > 0){
				View page = LayoutInflater.from(activity).inflate(R.layout.say_hi_message, null);
				pages.add(page);
				SingleChoiceTagGroup tagGroup = (SingleChoiceTagGroup) page.findViewById(R.id.tag_groupview);
				tagGroup.setOnTagChangeListener(new SingleChoiceTagGroup.OnTagChangeListener() {

					@Override
					public void onTagSelected(SingleChoiceTagGroup tags, String tag) {
						if(tag != null){
							Log.e(logTag, "onClicked");
							messageInput.setBackgroundResource(R.drawable.shape_common_gray_bg);
							messageInput.setText(tag);
						}
					}

					@Override
					public void onSelectedIndex(int tagIndex) {
						
					}
				});
				// The last page takes whatever is left, such as indexes 14 and 15 out of 16.
				tagGroup.setTags(tagList.subList(pageCount*tagsPerPage, count));
			}
		}
		// Only the page order is randomized, and tags inside a page keep list order. The shuffle
		// runs before the adapter is attached, which keeps positions and pages in step.
		Collections.shuffle(pages);
		viewPager.setAdapter(new TagPagerAdapter());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Tracks the first page's group from the start; the empty check avoids get(0) on an empty
		// list.
		selectedGroup = pages.isEmpty() ? null : (SingleChoiceTagGroup) pages.get(0).findViewById(R.id.tag_groupview);
		dialog.setContentView(sview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private TextWatcher textWatcher = new TextWatcher() {
		private int maxLength = 16;
		private int startValue;
		private int countValue;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TextChanged", "---->beforeTextChanged : start = " + start + " count = " + count + " after = " + after);
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The watcher detaches itself during the check and reattaches afterwards, so a text
			// change made meanwhile does not re-enter it.
			messageInput.removeTextChangedListener(textWatcher);
			if(selectedGroup != null){
				TagView tag = selectedGroup.getCheckedTagView();
				if (tag!=null) {
					// The comparison ignores case: with tag "Thanks" checked, "thanks" keeps it
					// checked, while "Thanks!" unchecks it.
					if (!s.toString().equalsIgnoreCase(tag.getText().toString())) {
						tag.setChecked(false);	
					}
				}
			}
			messageInput.addTextChangedListener(textWatcher);
		}
	};

	/**
	 * Adds wrap-around at either end of the pager and keeps selectedGroup on the visible page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Set true by a settling phase and cleared when a new drag starts, so it stays false when
		 * a drag reaches idle without settling.
		 */
		boolean dragging = false;
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Reaching idle on the last page with the flag false jumps to the first page, and
				// reaching idle on the first page jumps to the last.
				if((viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1) && !dragging){  
					viewPager.setCurrentItem(0);  
				}else if(viewPager.getCurrentItem() == 0 && !dragging){  
					viewPager.setCurrentItem(viewPager.getAdapter().getCount()-1);  
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				dragging = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				dragging = true;
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The old page's checked tag is cleared before the new page's group is tracked, so
			// leaving a page drops its selection.
			if (selectedGroup != null) {
				TagView selectedView = selectedGroup.getCheckedTagView();
				if(selectedView != null){
					selectedView.setChecked(false);
				}
			}
			selectedGroup = (SingleChoiceTagGroup) pages.get(index).findViewById(R.id.tag_groupview);
		}
	}

	/**
	 * Does nothing once the activity is finishing; dismiss has the same guard.
	 */
	public void show(){
		if(!activity.isFinishing()){
			dialog.show();	
		}
	}

	public void dismiss(){
		if (!activity.isFinishing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Pages are built once in the constructor and reused. instantiateItem adds the stored view
	 * itself and returns it as the key, which is why isViewFromObject compares by identity and
	 * destroyItem only detaches the view.
	 */
	class TagPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pages.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}
	}
	
	/**
	 * Wraps around: with 3 pages, index 0 goes to 2, and any other index steps back by one. The
	 * input also returns to gray.
	 */
	private void showPrevPage() {
		messageInput.setBackgroundResource(R.drawable.shape_common_gray_bg);
		int index = viewPager.getCurrentItem();
		int pagecount = viewPager.getAdapter().getCount();
		if (index == 0) {
			index = pagecount - 1;
		} else {
			index = index - 1;
		}
		viewPager.setCurrentItem(index);
	}

	/**
	 * Mirror of showPrevPage: with 3 pages, index 2 goes to 0.
	 */
	private void showNextPage() {
		messageInput.setBackgroundResource(R.drawable.shape_common_gray_bg);
		int index = viewPager.getCurrentItem();
		int pagecount = viewPager.getAdapter().getCount();
		if (index == pagecount - 1) {
			index = 0;
		} else {
			index = index + 1;
		}
		viewPager.setCurrentItem(index);
	}
}
