/*
 * Shows one feed item (a "dynamic") on an Android screen. A header view is picked by the item's
 * type, and a pull-to-refresh list shows its comments. An input bar with an emoji panel posts
 * either a top-level comment or a reply to one comment. onCreate binds PaopaoService. After the
 * views are injected, loadDetail gets the item and setupDetailView installs the header and
 * listeners, then calls refreshDetail, which fetches the item again and rebuilds the comment
 * adapter and the paging cursor. loadMoreComments pages onward from that cursor 20 at a time.
 * sendComment posts the text, patches the adapter and counters, and hands a chat message to the
 * bound service.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.view.DynamicTopCharmView;
import com.prinovik.activity.view.DynamicTopPhotoView;
import com.prinovik.activity.view.DynamicTopPicView;
import com.prinovik.activity.view.DynamicTopSoundView;
import com.prinovik.activity.view.DynamicTopTuHaoView;
import com.prinovik.activity.view.DynamicTopVideoView;
import com.prinovik.activity.view.LinearLayoutTopView;
import com.prinovik.android.adapter.ChatFaceGridAdapter;
import com.prinovik.android.adapter.DynamicCommentAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.android.utils.FaceItem;
import com.prinovik.android.utils.FaceSet;
import com.prinovik.api.dto.ApiJsonRespneseCommentListData;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoDetail;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.CommentChildReply;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.chat.ChatMessageConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * Implements ServiceHost by returning the bound service binder and this activity; setupDetailView
 * passes this activity to each header view through setbindXmpp.
 */
@EActivity(R.layout.dynamic_details_view)
public class DynamicDetailActivity extends BaseActivity implements ServiceHost {

	@ViewById
	Button actionButton;
	@ViewById
	TextView titleText;
	@ViewById
	PullToRefreshListView listView;
	@ViewById
	RelativeLayout inputContainer;
	@App
	MyApplication app;
	ApiClient apiClient;

	LoadingDialog loadingDialog;
	/**
	 * Stays null until onServiceConnected runs, and onCommentPosted skips the chat message while
	 * it is null.
	 */
	private PaopaoService.PaopaoBinder paopaoBinder;

	@Extra
	DynamicInfo dynamicInfo;
	/**
	 * Read by loadDetail only when it is above zero, and by refreshDetail as the last fallback id.
	 */
	@Extra
	long dynamicId;
	/**
	 * Not interpreted here; it is copied into the result bundle under "type" each time a comment
	 * is posted.
	 */
	@Extra
	int commentType;

	/**
	 * The comment that the next send replies to; while it is non-null, sendComment calls
	 * replyComment instead of commentDynamic.
	 */
	@Extra
	DynamicComment replyTarget;
	/**
	 * showKeyboard only opens the keyboard while this is false; resetReply and prepareReply both
	 * clear it before calling showKeyboard.
	 */
	@Extra
	boolean isReplyMode;

	@Extra
	boolean needsRefresh;

	private DynamicCommentAdapter commentAdapter;

	@ViewById
	TextView headerText;
	@ViewById
	EditText commentInput;
	@ViewById
	LinearLayout bottomBar;
	@ViewById
	ImageButton emojiButton;

	private FaceSet currentEmojiGroup;

	@ViewById
	LinearLayout emojiPanel;
	@ViewById
	LinearLayout indicatorContainer;
	@ViewById
	ViewPager pager;

	private ArrayList<GridView> emojiGridViews;

	/**
	 * The header view built in setupDetailView, or null when the item's type matches none of the
	 * known types; the comment counter on it is kept in step by decrementCommentCount and
	 * onCommentPosted.
	 */
	private LinearLayoutTopView topView;

	private PreferenceHelper dialogTips;
	/**
	 * Paging cursor for loadMoreComments. loadDynamic sets it to the largest positive comment id
	 * in the full load, and each later page replaces it with the adapter's last id.
	 */
	private long lastCommentId;

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	/**
	 * Id of the first top-level comment posted since the last pull-to-refresh; it is passed to
	 * addComments so the adapter can relate new pages to comments added locally. It is 0 when no
	 * comment has been posted since then.
	 */
	private long newestCommentId;

	/**
	 * Cap checked only when an emoji is inserted; typed text is not checked against it here.
	 */
	private int maxCommentLength = 200;

	@Override
	public PaopaoService.PaopaoBinder getService() {
		return this.paopaoBinder;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Starts at -1 so that the first setupEmojiPage(0) builds the pages. After that it equals the
	 * group index, so repeated toggles reuse the built grids.
	 */
	private int currentEmojiPage = -1;

	/**
	 * Synthetic delete key sent to commentInput when the emoji delete cell is tapped.
	 */
	final KeyEvent deleteKeyEvent = new KeyEvent(0, KeyEvent.KEYCODE_DEL);

	/**
	 * True until the first top-level comment after a refresh records its id in newestCommentId.
	 */
	private boolean firstNewComment = true;

	/**
	 * Long press on one of the user's own comments opens the comment menu. List positions are
	 * shifted by two to get adapter indexes. With 5 comments, position 6 passes the check (6 - 1
	 * <= 5) and maps to index 4, while position 7 fails.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if ((arg2 - 1) <= DynamicDetailActivity.this.commentAdapter.getCount()) {
				DynamicComment comment = DynamicDetailActivity.this.commentAdapter.getComment(arg2 - 2);
				// Only comments whose uid matches the logged-in user get the menu; the listener
				// still returns true for other rows, so the long press is consumed either way.
				if (comment.getUid() == app.getCurrentUser().getUid()) {
					AppHelper.getInstance().showCommentMenu(comment.getId(), DynamicDetailActivity.this, arg1, false,
							0l, new ItemActionCallback() {
						@Override
						public void onAction(Object item) {
							// A null item means nothing was removed; otherwise the item is the
							// removed comment's id as a Long.
							if (item == null) {
								return;
							}

							long cid = (Long) item;
							DynamicDetailActivity.this.commentAdapter.removeComment(cid);
							decrementCommentCount();
						}
					});
				}
			}
			return true;
		}
	};

	/**
	 * Tapping a comment makes it the reply target, using the same two-row offset as the long-press
	 * handler, but only when the adapter's canReplyTo allows it for this item.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if ((arg2 - 1) <= DynamicDetailActivity.this.commentAdapter.getCount()) {
				DynamicComment comment = DynamicDetailActivity.this.commentAdapter.getComment(arg2 - 2);

				if (dynamicInfo == null || comment == null) {
					return;
				}

				if (!DynamicDetailActivity.this.commentAdapter.canReplyTo(dynamicInfo, comment)) {
					return;
				}

				replyTarget = comment;
				prepareReply();
			}
		}
	};

	/**
	 * Cleared by the first addFooterOnce call, so the footer is added to the list at most once.
	 */
	private boolean canAddFooter = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(this);
		// The bind goes through the application context, and onDestroy unbinds through the same
		// context.
		getApplication().bindService(new Intent(this, PaopaoService.class), serviceConnection, BIND_AUTO_CREATE);

		dialogTips = new PreferenceHelper(this, "dialogtips");

		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_default_formizhao)
				.showImageOnFail(R.drawable.pic_default_formizhao)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.considerExifParams(true)
				.build();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes the service returns its own PaopaoBinder, that is, a service in the
			// same process.
			paopaoBinder = (PaopaoService.PaopaoBinder) service;
		}
	};

	/**
	 * Leaves reply mode: clears the target so the next send is a top-level comment, then restores
	 * the default hint.
	 */
	public void resetReply() {
		isReplyMode = false;
		replyTarget = null;
		showKeyboard();
		updateHint();
	}

	public void setReplyTarget(DynamicComment comment) {
		replyTarget = comment;
		prepareReply();
	}

	/**
	 * Both callers set replyTarget first; this only opens the keyboard and switches the hint to
	 * name the person being replied to.
	 */
	private void prepareReply() {
		isReplyMode = false;
		showKeyboard();
		updateHint();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void showKeyboard() {
		if (commentInput != null && !isReplyMode) {
			Log.i("tag", "editTextContent...showkeyword");
			commentInput.requestFocus();
			// The keyboard request runs 300 ms later on a Timer background thread, after focus has
			// been requested.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					((InputMethodManager) DynamicDetailActivity.this.getSystemService(DynamicDetailActivity.this.INPUT_METHOD_SERVICE))
							.showSoftInput(commentInput,
									0);
				}
			}, 300);
		}
	}

	@AfterViews
	void loadDetail() {
		titleText.setText("详情");

		// hideKeyboard sleeps for 100 ms on the calling thread.
		hideKeyboard();

		if (dynamicId > 0) {
			if (loadingDialog != null) {
				loadingDialog.showLoading();
			}
			apiClient.getDynamicDetail(dynamicId, new ResultCallback() {

				@Override
				public void onResult(Object item) {
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}

					ApiJsonResponseDynamicInfoDetail data = (ApiJsonResponseDynamicInfoDetail) item;

					if (data != null) {
						// A response with a non-success status shows the server message, and the
						// screen stays without a header or adapter.
						if (!data.getStatus().equalsIgnoreCase("success")) {
							AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							dynamicInfo = data.getData();
							setupDetailView();
						}
					}

				}

			});
		} else if (dynamicInfo == null && replyTarget != null) {
			if (loadingDialog != null) {
				loadingDialog.showLoading();
			}

			apiClient.getDynamicDetail(replyTarget.getDid(), new ResultCallback() {

				@Override
				public void onResult(Object item) {
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}

					ApiJsonResponseDynamicInfoDetail data = (ApiJsonResponseDynamicInfoDetail) item;

					if (data != null) {
						if (!data.getStatus().equalsIgnoreCase("success")) {
							AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							dynamicInfo = data.getData();
							setupDetailView();
						}
					}
				}

			});

		} else if (dynamicInfo != null) {
			setupDetailView();
		}

	}

	/**
	 * initFooterView must run before footerView is attached; the flag check keeps later calls from
	 * attaching a second footer.
	 */
	private void addFooterOnce() {
		if (canAddFooter) {
			canAddFooter = false;
			initFooterView();
			ListView realView = listView.getRefreshableView();
			if (realView != null) {
				realView.addFooterView(footerView);
			}
		}
	}

	private void setupDetailView() {
		// Twenty is the page size used by loadMoreComments, so a first page of 20 or more means
		// further pages may exist.
		if (dynamicInfo.getCommentlist() != null && dynamicInfo.getCommentlist().size() >= 20) {
			addFooterOnce();
		}

		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		setupRefreshListeners();

		if (dynamicInfo != null) {
			// Header per type: "dynamic" gets the picture view, "sound", "video", "head" or
			// "photo", "charm" and "rich" each get their own view. Any other type leaves topView
			// null. Each header is added as a non-selectable list header.
			if ("dynamic".equalsIgnoreCase(dynamicInfo.getType())) {
				DynamicTopPicView topView = new DynamicTopPicView(this);
				ListView realView = listView.getRefreshableView();
				if (realView != null) {
					realView.addHeaderView(topView, null, false);
				}

				topView.bindDynamic(this, dynamicInfo);
				topView.setbindXmpp(this);
				this.topView = topView;
			} else if ("sound".equalsIgnoreCase(dynamicInfo.getType())) {
				DynamicTopSoundView topView = new DynamicTopSoundView(this);
				ListView realView = listView.getRefreshableView();
				if (realView != null) {
					realView.addHeaderView(topView, null, false);
				}

				topView.bindDynamic(this, dynamicInfo);
				topView.setbindXmpp(this);
				this.topView = topView;

			} else if ("video".equalsIgnoreCase(dynamicInfo.getType())) {
				DynamicTopVideoView topView = new DynamicTopVideoView(this);
				ListView realView = listView.getRefreshableView();
				if (realView != null) {
					realView.addHeaderView(topView, null, false);
				}

				topView.bindDynamic(this, dynamicInfo);
				topView.setbindXmpp(this);
				this.topView = topView;

			} else if ("head".equalsIgnoreCase(dynamicInfo.getType()) || "photo".equalsIgnoreCase(dynamicInfo.getType())) {
				DynamicTopPhotoView topView = new DynamicTopPhotoView(this);
				ListView realView = listView.getRefreshableView();
				if (realView != null) {
					realView.addHeaderView(topView, null, false);
				}

				topView.bindDynamic(this, dynamicInfo);
				topView.setbindXmpp(this);
				this.topView = topView;
			} else if ("charm".equalsIgnoreCase(dynamicInfo.getType())) {
				DynamicTopCharmView topView = new DynamicTopCharmView(this);
				ListView realView = listView.getRefreshableView();
				if (realView != null) {
					realView.addHeaderView(topView, null, false);
				}
				topView.bindDynamic(this, dynamicInfo);
				topView.setbindXmpp(this);
				this.topView = topView;
			} else if ("rich".equalsIgnoreCase(dynamicInfo.getType())) {
				DynamicTopTuHaoView topView = new DynamicTopTuHaoView(this);
				ListView realView = listView.getRefreshableView();
				if (realView != null) {
					realView.addHeaderView(topView, null, false);
				}

				topView.bindDynamic(this, dynamicInfo);
				topView.setbindXmpp(this);
				this.topView = topView;
			}
		}
		refreshDetail();

		// Touching the input hides the emoji panel and shows the keyboard; returning false lets
		// the EditText still handle the touch, for example to place the cursor.
		commentInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					emojiPanel.setVisibility(View.GONE);
					commentInput.requestFocus();
					((InputMethodManager) DynamicDetailActivity.this.getSystemService(DynamicDetailActivity.this.INPUT_METHOD_SERVICE))
							.showSoftInput(commentInput,
									0);
				}
				return false;
			}
		});
	}

	/**
	 * Pulling down resets the posted-comment tracking and reloads everything. Reaching the last
	 * row fetches the next page.
	 */
	public void setupRefreshListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(app,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (footerView != null) {  // 显示 加载更多
					showFooterLoading();
				}
				// A refresh rebuilds the adapter from scratch, so the id of the first locally
				// posted comment is forgotten and recorded again on the next post.
				newestCommentId = 0;
				firstNewComment = true;
				refreshDetail();
			}
		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadMoreComments();
			}
		});
	}

	/**
	 * Compares the event position with the container's bounds in window coordinates; the
	 * comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isTouchInsideContainer(MotionEvent ev) {
		int[] location = new int[2];
		inputContainer.getLocationInWindow(location);
		int y = location[1];
		int x = location[0];

		if (ev.getY() > y && ev.getX() > x && ev.getX() < (x + inputContainer.getWidth()) && ev.getY() < (y + inputContainer.getHeight())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Touches inside the input bar leave both the keyboard and the emoji panel as they
			// are.
			if (isTouchInsideContainer(ev)) {
				return super.dispatchTouchEvent(ev);
			}
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			if (isTouchOutsidePanel(ev)) {
				emojiPanel.setVisibility(View.GONE);
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns false while the panel is not shown, so a hidden panel never triggers hiding.
	 */
	public boolean isTouchOutsidePanel(MotionEvent ev) {
		boolean b = false;
		if (emojiPanel.isShown()) {
			int[] location = {0, 0};
			emojiPanel.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + emojiPanel.getHeight();
			int right = left + emojiPanel.getWidth();

			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				b = false;
			} else {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Returns false when no view has focus or the focused view is not an EditText.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean b = false;
		if (v != null && v instanceof EditText) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				b = false;
			} else {
				b = true;
			}
		}
		return b;
	}

	/**
	 * Id priority: the loaded item's did, then the reply target's did, then the dynamicId extra.
	 */
	public void refreshDetail() {
		if (dynamicInfo != null) {
			loadDynamic(dynamicInfo.getDid());
		} else if (replyTarget != null) {
			loadDynamic(replyTarget.getDid());
		} else {
			loadDynamic(this.dynamicId);
		}
		updateHint();
	}

	/**
	 * Ids below 1 are ignored. On success the item replaces dynamicInfo and a new adapter replaces
	 * the old one, dropping any pages appended by loadMoreComments. The list then scrolls to the
	 * reply target.
	 */
	public void loadDynamic(long dynamicId) {
		if (dynamicId >= 1) {
			loadingDialog.showLoading();
			apiClient.getDynamicDetail(dynamicId, new ResultCallback() {
				@Override
				public void onResult(Object item) {
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}
					// Called before the status check, so the pull-to-refresh spinner stops on
					// error responses too.
					listView.onRefreshComplete();
					ApiJsonResponseDynamicInfoDetail data = (ApiJsonResponseDynamicInfoDetail) item;

					if (data != null) {
						if (!data.getStatus().equalsIgnoreCase("success")) {
							AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							dynamicInfo = data.getData();

							commentAdapter = new DynamicCommentAdapter(DynamicDetailActivity.this, dynamicInfo.getCommentlist());
							listView.setAdapter(commentAdapter);
							scrollToReplyTarget();

							if (dynamicInfo.getCommentlist() != null) {
								long lastCommentId = 0;
								// Keeps the largest positive id; for ids 12, 0, 40 and 33 the
								// cursor becomes 40. When the list is null, the previous cursor
								// stays.
								for (int i = 0; i < dynamicInfo.getCommentlist().size(); i++) {
									DynamicComment comment = dynamicInfo
											.getCommentlist().get(i);
									if (comment.getId() > 0) {
										if (lastCommentId < comment.getId()) {
											lastCommentId = comment.getId();
										}
									}
								}
								DynamicDetailActivity.this.lastCommentId = lastCommentId;
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Requests up to 20 comments after lastCommentId for the current item. The footer shows
	 * loading when a full page came back and all-loaded when fewer came back. Non-empty pages are
	 * appended and move the cursor.
	 */
	public void loadMoreComments() {
		if (commentAdapter != null && commentAdapter.getCount() >= 20) {  //不足pageSize 不在加roll
			addFooterOnce();
		}
		apiClient.getComments(lastCommentId, dynamicInfo.getDid(), null, 20, new ResultCallback() {

			@Override
			public void onResult(Object responseData) {
				ApiJsonRespneseCommentListData data = (ApiJsonRespneseCommentListData) responseData;
				if (data != null) {
					if (!data.getStatus().equalsIgnoreCase("success")) {
						AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						List<DynamicComment> comments = data.getData().getList();
						if (comments != null && comments.size() >= 20) { //if rows less than default page size, no more loading.
							if (footerView != null) {
								showFooterLoading();
							}
						} else {
							if (footerView != null) {
								showFooterAllLoaded();
							}
						}

						// An empty page sets the footer to all-loaded and leaves the adapter and
						// cursor unchanged.
						if (comments == null || comments.size() == 0) {
							if (footerView != null) {
								showFooterAllLoaded();
							}
						} else {
							if (commentAdapter != null) {
								// The cursor is taken from the adapter after the new page is
								// added. A value of 0 or below keeps the previous cursor.
								commentAdapter.addComments(comments, newestCommentId);
								long lastCommentId = commentAdapter.getLastCommentId();
								if (lastCommentId > 0) {
									DynamicDetailActivity.this.lastCommentId = lastCommentId;
								}

								if (commentAdapter.getCount() >= 20) { //a full page, so add the load more item
									addFooterOnce();
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * When the target is the user's own comment that already has replies, the hint names the
	 * item's author, or a generic addressee when the item is unknown. Any other target names that
	 * comment's author. With no target the hint is the plain comment prompt.
	 */
	private void updateHint() {
		if (replyTarget != null) {
			if (app.getCurrentUser().getUid() == replyTarget.getUid()) {
				if (replyTarget.getReply() != null && replyTarget.getReply().size() > 0) {
					if (dynamicInfo != null) {
						commentInput.setHint("回复 " + dynamicInfo.getUser().getNick() + ":");
					} else {
						commentInput.setHint("回复 Ta:");
					}
				} else {
					commentInput.setHint("回复 " + replyTarget.getUser().getNick() + ":");
				}
			} else {
				commentInput.setHint("回复 " + replyTarget.getUser().getNick() + ":");
			}
		} else {
			commentInput.setHint("点评一下");
		}

		scrollToReplyTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3400 with a serialized "commentInfo" extra is handled; it inserts that
		// comment at the top of the list.
		if (resultCode == RESULT_OK) {
			Bundle bundle = null;
			if (data != null) {
				bundle = data.getExtras();
			}
			switch (requestCode) {
				case 3400:
					if (bundle != null) {
						DynamicComment commentInfo = (DynamicComment) bundle.getSerializable("commentInfo");
						if (commentInfo != null) {
							addComment(commentInfo);
						}
					}
					break;
			}
		}
	}

	private void addComment(DynamicComment comment) {
		if (commentAdapter != null) {
			commentAdapter.addCommentToTop(comment);
		}
	}

	/**
	 * With no id given, AndroidAnnotations binds this to the view whose id matches the method
	 * name.
	 */
	@Click
	void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		getApplication().unbindService(serviceConnection);
		super.onDestroy();
	}

	@Click
	void togglePanel() {
		if (emojiPanel.isShown()) {
			emojiPanel.setVisibility(View.GONE);
			commentInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(
							commentInput, 0);
		} else {
			hideKeyboard();
			emojiPanel.setVisibility(View.VISIBLE);
			setupEmojiPage(0);
		}
	}

	void scrollToReplyTarget() {
		if (replyTarget != null && commentAdapter != null) {
			// The adapter index of replyTarget is passed to setSelection as is.
			int position = commentAdapter.indexOfComment(replyTarget);
			listView.setSelected(true);
			ListView realView = listView.getRefreshableView();
			realView.setSelection(position);
		}
	}

	@Click
	void sendComment() {
		if (app.getCurrentUser().getGag() != null && app.getCurrentUser().getGag() > 0) {
			AlertDialogs.create(this, "您目前处于禁言状态", Toast.LENGTH_LONG).show();
			return;
		}

		final String content = commentInput.getText().toString().trim();

		if (StringUtils.isEmpty(content)) {
			AlertDialogs.create(this, "说点什么呗", Toast.LENGTH_LONG).show();
			return;
		}

		loadingDialog.showLoading();

		// A reply is sent when there is a target; a top-level comment needs a loaded item.
		if (replyTarget != null) {
			apiClient.replyComment(replyTarget.getId(), content, new ResultCallback() {
				@Override
				public void onResult(Object item) {
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}

					ApiJsonResponseReward data = (ApiJsonResponseReward) item;

					if (data == null || !"success".equalsIgnoreCase(data.getStatus())) {
						if (data != null) {
							AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						}
						return;
					}

					if (data != null && "success".equalsIgnoreCase(data.getStatus())) {
						commentInput.setText("");

						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						// Created times are stored in seconds, not milliseconds.
						comment.setCreated(System.currentTimeMillis() / 1000);
						comment.setReuser(replyTarget.getUser());
						// A reply to your own comment is addressed to the item's author; any other
						// reply goes to the target comment's author.
						if (replyTarget.getUid() == app.getCurrentUser().getUid() && dynamicInfo != null) {
							comment.setReuid(dynamicInfo.getUid());
						} else {
							comment.setReuid(replyTarget.getUid());
						}
						User user = app.getCurrentUser();
						comment.setUid(user.getUid());
						comment.setUser(user.cloneUserBase());
						comment.setDid(replyTarget.getDid());
						if (dynamicInfo != null) {
							comment.setImage(dynamicInfo.getImage());
						}
						comment.setNewAddComment(true);
						// The local comment takes the target comment's id; the new reply's own
						// server id goes into the child reply instead.
						comment.setId(replyTarget.getId());
						CommentChildReply childReply = new CommentChildReply();
						childReply.setCid(replyTarget.getId());
						childReply.setId(data.getData().getId());
						childReply.setContent(content);
						childReply.setCreated(System.currentTimeMillis() / 1000);
						childReply.setUid(user.getUid());
						if (commentAdapter != null) {
							commentAdapter.addReply(replyTarget, childReply);
						}

						onCommentPosted(dynamicInfo, comment);

						// The result intent carries the latest posted comment, so the calling
						// screen receives it when this screen finishes with RESULT_OK.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("type", commentType);
						bundle.putSerializable("commentInfo", comment);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);

						if (StringUtils.isNotEmpty(data.getMessage())) {
							AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						}
						// For replies, a positive gold value from the server is added to the
						// user's balance.
						if (data.getData().getGold() > 0) {
							app.getCurrentUser().setGold(app.getCurrentUser().getGold() + data.getData().getGold());
						}
					}

				}
			});
		} else if (dynamicInfo != null) {
			apiClient.commentDynamic(dynamicInfo.getDid(), content, null, new ResultCallback() {

				@Override
				public void onResult(Object item) {
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}

					ApiJsonResponseReward data = (ApiJsonResponseReward) item;

					if (data == null || !"success".equalsIgnoreCase(data.getStatus())) {
						if (data != null) {
							AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						}
						return;
					}

					if (data != null && "success".equalsIgnoreCase(data.getStatus())) {
						commentInput.setText("");
						// The server's cnt value is taken off the user's diamond balance.
						app.getCurrentUser().setDiamond(app.getCurrentUser().getDiamond() - data.getData().getCnt());

						DynamicComment comment = new DynamicComment();
						comment.setContent(content);
						comment.setCreated(System.currentTimeMillis() / 1000);
						comment.setReuid(0L);
						User user = app.getCurrentUser();
						comment.setUid(user.getUid());
						comment.setUser(user.cloneUserBase());
						comment.setDid(dynamicInfo.getDid());
						comment.setImage(dynamicInfo.getImage());
						comment.setCnt(data.getData().getGold());
						comment.setGold(data.getData().getGold());
						comment.setNewAddComment(true);

						// Records only the first top-level comment after a refresh; later posts
						// leave newestCommentId unchanged until the next pull.
						if (firstNewComment) {
							newestCommentId = data.getData().getId();
							firstNewComment = false;
						}

						comment.setId(data.getData().getId());
						if (commentAdapter != null) {
							commentAdapter.addComment(comment);
						}

						ListView realView = listView.getRefreshableView();
						// Scrolls to the last row, where addComment put the new comment.
						realView.smoothScrollToPosition(realView.getCount() - 1);
						onCommentPosted(dynamicInfo, comment);

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("type", commentType);
						bundle.putSerializable("commentInfo", comment);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);

						// For top-level comments a positive gold value is taken off the user's
						// balance; the server message is shown only when no gold was charged.
						if (data.getData().getGold() > 0) {
							app.getCurrentUser().setGold(app.getCurrentUser().getGold() - data.getData().getGold());
						} else {
							if (StringUtils.isNotEmpty(data.getMessage())) {
								AlertDialogs.create(DynamicDetailActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}

					}

				}
			});
		}
	}

	/**
	 * Never lowers the stored count below zero before copying it to the header.
	 */
	public void decrementCommentCount() {
		if (dynamicInfo != null && dynamicInfo.getComments() > 0) {
			dynamicInfo.setComments(dynamicInfo.getComments() - 1);
		}
		if (topView != null) {
			topView.setCommentCount(dynamicInfo.getComments());
		}
	}

	/**
	 * Adds one to the item's comment count and updates the header. It then sends a chat notice
	 * through the service to the replied-to user, or to the item's author when there is none.
	 */
	public void onCommentPosted(DynamicInfo info, DynamicComment comment) {
		try {
			dynamicInfo.setComments(dynamicInfo.getComments() + 1);
			if (topView != null) {
				topView.setCommentCount(dynamicInfo.getComments());
			}

			// An item's author posting a top-level comment on their own item sends no notice,
			// since the recipient would be themselves.
			if (app.getCurrentUser().getUid() == dynamicInfo.getUid()) {
				if (comment.getReuid() < 1) {
					return;
				}
			}

			comment.setType(dynamicInfo.getType());
			comment.setDid(dynamicInfo.getDid());
			Long toId = dynamicInfo.getUid();
			if (comment.getReuid() > 0) {
				toId = comment.getReuid();
			}

			if (paopaoBinder != null) {
				paopaoBinder.enqueueMessage(ChatMessageConverter.newDynamicCommentMessage(app.getCurrentUser(), toId, info, comment));
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The keyboard is hidden only when some view has focus; HIDE_NOT_ALWAYS leaves it open if it
	 * was forced open.
	 */
	private void hideKeyboard() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits one emoji group into ViewPager pages of GridViews and adds a matching dot indicator
	 * per page. Group 0 keeps the last cell of each page for a delete key. With 7 columns and 3
	 * rows that gives 20 faces per page, so 105 faces make 6 pages, the last holding 5 faces plus
	 * delete.
	 */
	private void setupEmojiPage(int groupIndex) {
		if (currentEmojiPage != groupIndex) {
			currentEmojiPage = groupIndex;
			indicatorContainer.removeAllViews();
			currentEmojiGroup = ExpressionHelper.smileyGroups.get(currentEmojiPage);
			LayoutInflater inflater = LayoutInflater.from(this);
			List<FaceItem> ems = currentEmojiGroup.faces;
			int totalCount = ems.size();
			int eachPageCount = currentEmojiGroup.columns * currentEmojiGroup.rows;
			if (currentEmojiPage == 0) {
				eachPageCount = currentEmojiGroup.columns * currentEmojiGroup.rows - 1;
			}
			// Ceiling division; an exact multiple gives no empty trailing page.
			int pageCount = totalCount % eachPageCount == 0 ? totalCount
					/ eachPageCount : totalCount / eachPageCount + 1;
			emojiGridViews = new ArrayList<GridView>();
			for (int i = 0; i < pageCount; i++) {
				GridView gridView = (GridView) inflater.inflate(R.layout.chat_face_grid1, null);
				gridView.setNumColumns(currentEmojiGroup.columns);
				int start = i * eachPageCount;
				int end = (i + 1) * eachPageCount > totalCount ? totalCount : (i + 1) * eachPageCount;
				if (start > totalCount || end > totalCount) {
					continue;
				}
				List<FaceItem> sputters = new ArrayList<FaceItem>(ems.subList(start, end));

				if (currentEmojiPage == 0) {
					// The empty text marks this cell as the delete key for the click handler
					// below.
					sputters.add(new FaceItem("",
							R.drawable.talk_expression_deletechoice));
				}
				gridView.setAdapter(new ChatFaceGridAdapter(
						DynamicDetailActivity.this, sputters, gridView,
						currentEmojiGroup));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						ChatFaceGridAdapter adapter = (ChatFaceGridAdapter) ((GridView) parent).getAdapter();
						FaceItem em = adapter.getFace(position);
						// Taps are only handled for group 0, the only group setupEmojiPage is
						// called with here.
						if (currentEmojiPage <= 0) {
							if (StringUtils.isEmpty(em.text)) {
								commentInput.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
							} else {
								Bitmap bitmap = em.getBitmap(view.getContext());
								ImageSpan span = new ImageSpan(DynamicDetailActivity.this, bitmap);
								SpannableString spannableString = new SpannableString(em.text);
								spannableString.setSpan(span, 0, em.text
												.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								int start = commentInput.getSelectionStart();
								Editable et = commentInput.getEditableText();

								// Adds a fixed 4 to the current length rather than the face text's
								// length: at 196 characters the face is inserted, at 197 it is
								// dropped.
								if (commentInput.getText().length() + 4 <= maxCommentLength) {
									// With no cursor, or the cursor at the end, the face is
									// appended; otherwise it goes in at the cursor.
									if (start < 0 || start >= et.length()) {
										et.append(spannableString);
									} else {
										et.insert(start, spannableString);
									}
								}
								System.out.println("edit的内容 = "
										+ commentInput.getText().toString());
							}
						}
					}
				});
				emojiGridViews.add(gridView);
				ImageView bullet = new ImageView(this);
				// The first page starts selected, matching the pager's initial page.
				if (i == 0) {
					bullet.setImageResource(R.drawable.page_focused_yellow);
				} else {
					bullet.setImageResource(R.drawable.page_unfocused);
				}
				bullet.setPadding(10, 10, 10, 10);
				indicatorContainer.addView(bullet);
			}
			PagerAdapter mPagerAdapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// instantiateItem returns the grid itself, so identity decides whether a view
					// belongs to a page.
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return emojiGridViews.size();
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
					if (position < emojiGridViews.size()) {
						((ViewPager) container).removeView(emojiGridViews.get(position));
					}
				}

				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(emojiGridViews.get(position));
					return emojiGridViews.get(position);
				}
			};
			// Keeps every page alive, so destroyItem is normally not reached and the grids are
			// reused as they are.
			pager.setOffscreenPageLimit(pageCount);
			pager.setAdapter(mPagerAdapter);
			pager.setOnPageChangeListener(new PageChangeListener());
		}
	}

	/**
	 * Only page selection matters; it moves the highlighted dot.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			updatePageIndicator(position);
		}
	}

	/**
	 * Every child is an ImageView because setupEmojiPage clears the container before adding only
	 * dots.
	 */
	private void updatePageIndicator(int position) {
		int count = indicatorContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView bullet = (ImageView) indicatorContainer.getChildAt(i);
			if (i == position) {
				bullet.setImageResource(R.drawable.page_focused_yellow);
			} else {
				bullet.setImageResource(R.drawable.page_unfocused);
			}
		}
	}
}
