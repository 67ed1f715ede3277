/*
 * Shows the detail of one Rich entry fetched by id. A pull-to-refresh list gets its header once
 * the fetch returns, and a bottom bar holds a comment input and an emoji panel. loadDetail runs
 * after the views are bound: it shows a LoadingDialog and, on a result, inflates the header and
 * wires the list listeners. dispatchTouchEvent hides the keyboard and the emoji panel when a touch
 * lands outside them, but never for touches inside the bottom bar. toggleFacePanel switches
 * between the keyboard and the emoji pager, which setupFacePages builds page by page from
 * ExpressionHelper.smileyGroups. The back button and the back key both finish with RESULT_OK.
 */
package com.talverex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CirclePageIndicator;
import com.prinovik.android.adapter.FaceGridAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.FaceSet;
import com.prinovik.android.utils.FaceItem;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.api.dto.ApiJsonResponseRichListCDetail;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ChildViewPager;
import org.ellaria.view.dialog.AlertDialogs;

@org.androidannotations.annotations.EActivity(R.layout.tuhao_comment_details_view)
public class TuhaoCommentDetailActivity extends BaseActivity {
	/**
	 * The emoji group shown in the pager, set by setupFacePages when the tab changes.
	 */
	private FaceSet currentFaceGroup;
	/** 装多个表情表格的list */
	ArrayList<GridView> gridViews;
	private ChildViewPager childViewPager;
	private CirclePageIndicator pageIndicator;
	private TextView nicknameText;
	private TextView timeText;
	private TextView contentText;
	private TextView commentCountText;
	@org.androidannotations.annotations.ViewById
	Button backButton;
	@org.androidannotations.annotations.ViewById
	TextView titleText, diamondHintView;
	@org.androidannotations.annotations.ViewById
	PullToRefreshListView listView;
	@org.androidannotations.annotations.ViewById
	RelativeLayout bottomBar;
	@org.androidannotations.annotations.ViewById
	CheckBox flowerCheckBox;
	@org.androidannotations.annotations.ViewById
	TextView sendText;
	@org.androidannotations.annotations.ViewById
	EditText commentInput;
	@org.androidannotations.annotations.ViewById
	LinearLayout sendLayout;
	@org.androidannotations.annotations.ViewById
	ImageButton faceButton;
	@org.androidannotations.annotations.ViewById
	LinearLayout faceLayout, pageIndicatorLayout;
	@org.androidannotations.annotations.ViewById
	ViewPager facePager;
	ApiClient api;
	/**
	 * Progress dialog shown during the detail fetch and when sending a comment.
	 */
	LoadingDialog commentPresenter;
	@org.androidannotations.annotations.Extra
	long id;
	@org.androidannotations.annotations.Extra
	boolean isMore;
	/**
	 * Starts at -1 so that the first setupFacePages(0) builds pages; later calls for the same tab
	 * do nothing.
	 */
	int selectedFaceTab = -1;
	/**
	 * One reusable key-down event for the delete key, passed to commentInput.onKeyDown to remove
	 * one character.
	 */
	final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
	@org.androidannotations.annotations.App
	MyApplication application;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In the subclass, super.onCreate runs before setContentView, so api and commentPresenter
		// exist before loadDetail is called from onViewChanged.
		api = new ApiClient();
		commentPresenter = new LoadingDialog(this);
	}

	private void showKeyboardDelayed() {
		if (commentInput != null && !isMore) {
			Log.i("tag", "editTextContent...showkeyword");
			commentInput.requestFocus();// 点击编辑框使其获得焦点
			Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) commentInput
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(commentInput, 0);
				}
			};
			timer.schedule(timerTask, 300);
		}
	}

	@org.androidannotations.annotations.AfterViews
	void loadDetail() {
		titleText.setText("详情");
		if (commentPresenter != null) {
			commentPresenter.showLoading();
		}
		// The callback dismisses the dialog first, so it closes whether or not a Rich comes back.
		api.getRichListDetail(id, new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if (commentPresenter != null) {
					commentPresenter.dismissLoading();
				}
				ApiJsonResponseRichListCDetail response = (ApiJsonResponseRichListCDetail) obj;
				// A missing data block or a missing Rich leaves the screen without a header and
				// skips refreshList.
				Rich result = response.getData() != null ? response.getData().getRich() : null;
				if (result != null) {
					setupHeader(result);
					refreshList();
				}
			}
		});
	}

	private void setupHeader(Rich rich) {
		final View topView = LayoutInflater.from(this).inflate(
				R.layout.dynamic_item_detail_topview, null);
		listView.setOnItemClickListener(itemClickListener);
		setupListListeners();
		ListView lv = listView.getRefreshableView();
		if (lv != null) {
			// The header is added as not selectable, so tapping it does not count as an item
			// click.
			lv.addHeaderView(topView, null, false);
		}
		setupHeaderView(topView);
		initExtraViews();

		// Returning false lets the input handle the touch as usual.
		commentInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, final View view,
								int position, final long id) {
			// A tap on an item only ends any refresh animation that is running.
			listView.onRefreshComplete();
		}
	};

	public void setupListListeners() {
		// Pull-to-refresh reloads the list, and reaching the last visible item asks loadComments
		// for more using the same id.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshList();
			}

		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadComments(id);
			}

		});
	}

	/**
	 * Compares the touch coordinates with the bar's position in the window, using strict bounds.
	 * For a bar at y = 1700 with height 120, only y values between 1700 and 1820 count; both edges
	 * lie outside.
	 */
	private boolean isInsideBottomBar(MotionEvent event) {
		int[] screenCoordinates = new int[2];
		bottomBar.getLocationInWindow(screenCoordinates);
		int bottomY = screenCoordinates[1];
		int bottomX = screenCoordinates[0];
		return event.getY() > bottomY && event.getX() > bottomX
				&& event.getX() < bottomX + bottomBar.getWidth()
				&& event.getY() < bottomY + bottomBar.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only a finger-down decides whether the keyboard or the emoji panel should close; other
		// actions skip these checks.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Touches inside the bottom bar pass through unchanged, so the send and emoji buttons
			// work without closing the keyboard or the panel first.
			if (isInsideBottomBar(event)) {
				return super.dispatchTouchEvent(event);
			}
			// isOutsideEditText returns false when nothing has focus, so v is non-null whenever
			// the hide call runs.
			if (isOutsideEditText(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// A down-touch outside a visible emoji panel closes it.
			if (isOutsideFaceLayout(event)) {
				faceLayout.setVisibility(View.GONE);
			}
			return super.dispatchTouchEvent(event);
		}
		// 必须总要返回true或是调用super
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	public boolean isOutsideFaceLayout(MotionEvent event) {
		// A hidden panel never counts as "outside", so the caller leaves its visibility alone.
		if (faceLayout.isShown()) {
			int[] l = { 0, 0 };
			faceLayout.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + faceLayout.getHeight(), right = left
					+ faceLayout.getWidth();
			// A point exactly on an edge counts as outside. With left = 0 and width = 1080, x =
			// 1080 is outside and x = 1079 is inside.
			return !(event.getX() > left) || !(event.getX() < right)
					|| !(event.getY() > top) || !(event.getY() < bottom);
		} else {
			return false;
		}
	}

	public boolean isOutsideEditText(View v, MotionEvent event) {
		// Only a focused EditText is tested, so focus on any other view or on no view returns
		// false.
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			return !(event.getX() > left) || !(event.getX() < right)
					|| !(event.getY() > top) || !(event.getY() < bottom);
		} else {
			return false;
		}
	}

	public void initExtraViews() {
		setupExtras();
	}

	public void loadComments(long id) {
	}

	public void refreshList() {
	}

	private void setupExtras() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request code 3400 expects a DynamicComment under
		// "commentInfo", and any missing piece is ignored.
		if (resultCode == RESULT_OK) {
			Bundle extras = null;
			if (data != null) {
				extras = data.getExtras();
			}
			switch (requestCode) {
				// 评论页返回
				case 3400:
					if (extras != null) {
						DynamicComment c = (DynamicComment) extras
								.getSerializable("commentInfo");
						if (c != null) {
							onCommentAdded(c);
						}
					}

					break;
			}
		}
	}

	private void onCommentAdded(DynamicComment c) {
	}

	@org.androidannotations.annotations.Click
	void finishWithResult() {
		// The back button and the back key both end with RESULT_OK, so the caller sees the same
		// result either way.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes a held back key finish only once. Returning true
		// consumes the event so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 弹出表情选择
	@org.androidannotations.annotations.Click
	void toggleFacePanel() {
		// A visible panel is replaced by the keyboard; otherwise the keyboard is hidden before the
		// panel appears.
		if (faceLayout.isShown()) {
			// 隐藏表情选择框
			faceLayout.setVisibility(View.GONE);
			commentInput.requestFocus();// 点击编辑框使其获得焦点
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(commentInput, 0);
		} else {
			// 先收起软键盘再显示表情选择框
			hideKeyboard();
			faceLayout.setVisibility(View.VISIBLE);
			// Called on every show, but pages are built only the first time because
			// selectedFaceTab already equals 0 afterwards.
			setupFacePages(0);
		}
	}

	void clearInput() {
    }

	@org.androidannotations.annotations.Click
	void sendComment() {
		// A null gag, or one of 0 or less, allows sending; a gag of 1 shows the muted message
		// instead. Blank or whitespace-only text is rejected next.
		if (application.getCurrentUser().getGag() != null
				&& application.getCurrentUser().getGag() > 0) {
			AlertDialogs.makeText(this, "您目前处于禁言状态", 1).show();
		} else if (StringUtils.isEmpty(commentInput.getText().toString()
				.trim())) {
			AlertDialogs.makeText(this, "说点什么呗", 1).show();
		} else {
			commentPresenter.showLoading();
		}
	}

	public void onCommentReceived(DynamicComment comment) {
	}

	private void hideKeyboard() {
		// The hide request goes only to a focused view, since it needs that view's window token.
		View focusView = getCurrentFocus();
		if (focusView != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		try {
			// Blocks the calling thread for 80 ms after the hide request, before toggleFacePanel
			// makes the panel visible.
			Thread.sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} // 隐藏软键盘
	}

	private void setupFacePages(int position) {
		if (selectedFaceTab != position) {
			selectedFaceTab = position;
			pageIndicatorLayout.removeAllViews();
			currentFaceGroup = ExpressionHelper.smileyGroups.get(position);
			// 获取页数
			LayoutInflater mInflater = LayoutInflater.from(this);
			List<FaceItem> faces = currentFaceGroup.faces;
			int size = faces.size();
			// Cells per page are columns times rows. Tab 0 gives up one cell for the delete
			// button. With 7 columns and 3 rows, tab 0 holds 20 faces per page.
			int itemCount = currentFaceGroup.columns * currentFaceGroup.rows;
			if (selectedFaceTab == 0)
				itemCount = currentFaceGroup.columns * currentFaceGroup.rows - 1;
			int pageCount;
			// Rounds up. For example, 105 faces at 20 per page gives 105 / 20 = 5 with remainder
			// 5, so there are 6 pages.
			if (size % itemCount == 0) {
				pageCount = size / itemCount;
			} else {
				pageCount = size / itemCount + 1;
			}
			gridViews = new ArrayList<GridView>();
			for (int i = 0; i < pageCount; i++) {
				GridView gridView = (GridView) mInflater.inflate(
						R.layout.chat_face_grid1, null);
				gridView.setNumColumns(currentFaceGroup.columns);

				int start = i * itemCount;
				int end;
				// The last page stops at the list size. In the example above, page 5 covers faces
				// 100 to 104.
				if ((i + 1) * itemCount > size) {
					end = size;
				} else {
					end = (i + 1) * itemCount;
				}
				if ((start > size) || (end > size)) {
					continue;
				}
				// The sublist is copied so that appending the delete cell does not write into the
				// group's own face list.
				List<FaceItem> list = new ArrayList<FaceItem>(faces.subList(
						start, end));
				if (selectedFaceTab == 0) {
					// Every tab-0 page ends with a delete cell, which fills the slot reserved in
					// itemCount.
					list.add(new FaceItem("", R.drawable.talk_expression_deletechoice));
				}
				gridView.setAdapter(new FaceGridAdapter(this, list, gridView, currentFaceGroup));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						FaceItem faceItem = (FaceItem) view.getTag();
						// A cell whose tag is null sends one delete key to the input, removing a
						// character just as the keyboard would.
						if (faceItem == null) {
							// 删除按钮
							commentInput.onKeyDown(KeyEvent.KEYCODE_DEL,
									deleteKeyEvent);
						}
					}
				});
				gridViews.add(gridView);
				final ImageView imageView = new ImageView(this);
				// The first dot is highlighted because the pager opens on page 0.
				if (i == 0) {
					imageView.setImageResource(R.drawable.page_focused_yellow);
				} else {
					imageView.setImageResource(R.drawable.page_unfocused);
				}
				imageView.setPadding(10, 10, 10, 10);
				pageIndicatorLayout.addView(imageView);
			}
			PagerAdapter mAdapter = new PagerAdapter() {
				@Override
				public int getCount() {
					// Reads the gridViews field, so the adapter serves the pages from the latest
					// rebuild.
					return gridViews.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// Each page object is its GridView itself, which is what instantiateItem
					// returns.
					return arg0 == arg1;
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
										Object object) {
					((ViewPager) container).removeView(gridViews
							.get(position));
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					((ViewPager) container).addView(gridViews
							.get(position));
					return gridViews.get(position);

				}
			};
			// Setting the limit to the page count keeps every grid attached, so swiping never
			// destroys and re-adds a page.
			facePager.setOffscreenPageLimit(pageCount);
			facePager.setAdapter(mAdapter);
			// Page changes move the highlighted dot through updatePageIndicator.
			facePager.setOnPageChangeListener(new PageChangeListener());
		}
	}

	private void updatePageIndicator(int selected) {
		// Exactly one dot is highlighted: the one whose child index equals the selected page.
		int count = pageIndicatorLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) pageIndicatorLayout.getChildAt(i);
			if (i == selected) {
				imageView.setImageResource(R.drawable.page_focused_yellow);
			} else {
				imageView.setImageResource(R.drawable.page_unfocused);
			}
		}
	}

	private void setupHeaderView(View topView) {
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Keeps the dot row matched to the page the pager has settled on.
			updatePageIndicator(index);
		}

	}

	private void onDynamicInfoLoaded(DynamicInfo item) {
	}
}
