/*
 * Static helpers for following, unfollowing and blacklisting another user. Each one sends a
 * request through ApiClient. On a "success" status it updates the local chat DAO, and the follow
 * and unfollow paths also queue a chat message through the service binder. Unfollow and both
 * blacklist actions first open a confirmation dialog and call the server only from its confirm
 * button. They then reuse that dialog to show the outcome. The optional ItemActionCallback
 * receives the response only after local storage has been written. saveRelation repeats follow's
 * relation bookkeeping for a relation string obtained elsewhere, with no network call or message.
 */
package com.prinovik.android.utils;

import android.app.Activity;

import com.talverex.dao.gen.RecordTypeThree;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.chat.ChatMessageConverter;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

/**
 * 关注、取消关注、黑名单工作函数
 */
public class FollowHelper {

	/**
	 * 关注，并按返回的关系更新本地联系人
	 */
	public static void follow(final Activity activity,
			final PaopaoService.PaopaoBinder binder, final ApiClient apiClient,
			final User user, final ItemActionCallback callback) {
		// The cast requires the activity's application object to be a MyApplication; any other
		// type throws ClassCastException.
		final MyApplication application = ((MyApplication) activity
				.getApplication());
		// currentUser is read before the request and used for the relation checks, while the
		// follow message re-reads application.getCurrentUser() when the reply arrives; the two
		// can differ if the user changes in between.
		final User currentUser = application.getCurrentUser();
		// The reply arrives asynchronously in onResult. Everything below runs only after the
		// server answers, not before follow returns.
		apiClient.followUser(user.getUid(), 1, new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				// Traced by relation: "follow" with no stored relation gives addRelation and one
				// callback, while "follow" with an existing relation gives neither. "friend" gives
				// addRelation, insertRecord and one callback. Any other value only sends the
				// follow message.
				ApiJsonResponseFollow re = (ApiJsonResponseFollow) obj;
				// A null reply is dropped silently, with no dialog, no local change and no
				// callback.
				if (re != null) {
					// On a non-success status the server's message is shown and all local updates
					// and the follow message are skipped.
					if (!"success".equalsIgnoreCase(re.getStatus())) {
						AlertDialogs
								.create(activity, re.getMessage(), 0).show();
					} else {
						// 发送关注消息
						binder.enqueueMessage(ChatMessageConverter
								.newFollowMessage(application.getCurrentUser(),
										user.getUid(), "\u5173\u6ce8\u6210\u529f", null, null,
										re.getData().getRelation()));

						// 判断粉丝联系人是否存在，如果不存在则创建
						if (!application.getChatDao().hasRelation(
								currentUser.getUid(), user.getUid())
								&& "follow".equalsIgnoreCase(re.getData()
										.getRelation())) {
							// 如果是粉丝就放进粉丝联系人表里去
							application.getChatDao().addRelation(user,
									currentUser);
							// The callback fires in this branch only when a new relation row was
							// added, so a repeated follow of an existing relation gets no callback
							// from here.
							if (callback != null) {
								callback.onAction(re);
							}
						}

						// 如果返回的是好友，就保存该联系人
						if ("friend".equalsIgnoreCase(re.getData()
								.getRelation())) {
							// Unlike the follow branch, this add runs without the hasRelation
							// check, so it is attempted even when the pair is already stored.
							application.getChatDao().addRelation(user,
									currentUser);

							// Copies the user's profile into the generic record slots named by the
							// inline comments. parentKey ties the contact to the current account,
							// so each logged-in user keeps separate contacts.
							RecordTypeThree chatContact = new RecordTypeThree();
							chatContact.setKey(user.getUid());
							chatContact.setStatus(user.getGender()); // 性别
							chatContact.setSortOrder(user.getYear()); // 出生年
							chatContact.setLevel(user.getMonth()); // 出生月
							chatContact.setFlag(user.getDay()); // 出生日
							chatContact.setRemark(user.getJob()); // 职业
							chatContact.setName(user.getNick()); // 昵称
							chatContact.setTitle(user.getHead()); // 头像
							chatContact.setParentKey(currentUser.getUid());
							application.getChatDao().insertRecord(chatContact);
							if (callback != null) {
								callback.onAction(re);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 加好友：关注对方（与 follow 相同）
	 */
	public static void addFriend(Activity activity, PaopaoService.PaopaoBinder binder,
			ApiClient apiClient, User user, ItemActionCallback callback) {
		// Pure alias: any change to follow also changes adding a friend.
		follow(activity, binder, apiClient, user, callback);
	}

	/**
	 * 取消关注
	 */
	public static void unfollow(final Activity activity,
			final PaopaoService.PaopaoBinder binder, final ApiClient apiClient,
			final User user, final ItemActionCallback callback) {
		final MyApplication application = (MyApplication) activity
				.getApplication();
		// The server is contacted only when the user presses confirm; until then nothing is sent
		// or changed.
		new SweetAlertDialog(activity, 4)
				.setCustomImageResource(R.drawable.f033)
				.setTitleText("\u771f\u7684\u4e0d\u5173\u6ce8\u6211\u4e86\u4e48").setCancelText("\u8003\u8651\u8003\u8651")
				.setConfirmText("\u65e0\u60c5\u62d2\u7edd").setShowCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final SweetAlertDialog dialog) {
						// The same dialog is captured so its contents can be swapped for the
						// result instead of opening a new one.
						apiClient.unfollow(user.getUid(), new ResultCallback() {
							@Override
							public void onResult(Object obj) {
								ApiJsonResponseFollow re = (ApiJsonResponseFollow) obj;
								if ("success".equalsIgnoreCase(re.getStatus())) {
									// Success: both listeners are cleared so the buttons no longer
									// trigger this request again. Appending "" turns a null
									// message into the text "null".
									dialog.setTitleText(re.getMessage() + "")
											.setConfirmText("\u786e\u5b9a")
											.setShowCancelButton(false)
											.setCancelClickListener(
													(SweetAlertDialog.OnSweetClickListener) null)
											.setConfirmClickListener(
													(SweetAlertDialog.OnSweetClickListener) null)
											.setAlertType(2);

									// 删除关系表记录
									application.getChatDao().deleteRelation(
											application.getCurrentUser().getUid(),
											user.getUid());
									// The unfollow message is queued after the local relation row
									// is deleted, using the current user read at reply time.
									binder.enqueueMessage(ChatMessageConverter
											.newUnfollowMessage(
													application.getCurrentUser(),
													user.getUid(), "\u53d6\u6d88\u6210\u529f",
													null, null));
									if (callback != null) {
										callback.onAction(re);
									}
								} else {
									// Failure leaves the local tables untouched, sends no message
									// and skips the callback.
									dialog.setTitleText(re.getMessage() + "")
											.setConfirmText("\u786e\u5b9a")
											.setShowCancelButton(false)
											.setCancelClickListener(
													(SweetAlertDialog.OnSweetClickListener) null)
											.setConfirmClickListener(
													(SweetAlertDialog.OnSweetClickListener) null)
											.setAlertType(1);
								}
							}
						});
					}
				}).show();
	}

	/**
	 * 添加到黑名单
	 */
	public static void addToBlacklist(final Activity activity,
			final PaopaoService.PaopaoBinder binder, final ApiClient apiClient,
			final User user, final ItemActionCallback callback) {
		final MyApplication application = (MyApplication) activity
				.getApplication();
		// Same confirm-then-request pattern as unfollow. The title is built around
		// user.getGenderTaStr().
		new SweetAlertDialog(activity, 3)
				.setTitleText("\u786e\u5b9a\u5c06" + user.getGenderTaStr() + "\u62c9\u8fdb\u9ed1\u540d\u5355\u4e48?")
				.setCancelText("\u8fd4\u56de").setConfirmText("\u786e\u5b9a").setShowCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final SweetAlertDialog dialog) {
						apiClient.addToBlacklist(user.getUid(),
								new ResultCallback() {
									@Override
									public void onResult(Object obj) {
										ApiJsonResponse re = (ApiJsonResponse) obj;
										if ("success".equalsIgnoreCase(re
												.getStatus())) {
											// The blacklist entry is stored locally before the
											// dialog is updated and the callback runs. Relation
											// rows are not touched here and no chat message is
											// sent.
											application
													.getChatDao()
													.addBlacklistEntry(
															user,
															application
																	.getCurrentUser());

											dialog.setTitleText("\u62c9\u9ed1\u6210\u529f")
													.setConfirmText("\u786e\u5b9a")
													.setShowCancelButton(false)
													.setCancelClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setConfirmClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setAlertType(2);

											if (callback != null) {
												callback.onAction(re);
											}

										} else {
											// Failure shows the server message and changes no
											// local data.
											dialog.setTitleText(re.getMessage()
													+ "")
													.setConfirmText("\u786e\u5b9a")
													.setShowCancelButton(false)
													.setCancelClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setConfirmClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setAlertType(1);
										}
									}
								});
					}
				}).show();
	}

	/**
	 * 解除黑名单
	 */
	public static void removeFromBlacklist(final Activity activity,
			final PaopaoService.PaopaoBinder binder, final ApiClient apiClient,
			final User user, final ItemActionCallback callback) {
		final MyApplication application = (MyApplication) activity
				.getApplication();
		new SweetAlertDialog(activity, 3)
				.setTitleText("\u786e\u5b9a\u5c06" + user.getGenderTaStr() + "\u89e3\u9664\u9ed1\u540d\u5355\u4e48?")
				.setCancelText("\u8fd4\u56de").setConfirmText("\u786e\u5b9a").setShowCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final SweetAlertDialog dialog) {
						apiClient.removeFromBlacklist(user.getUid(),
								new ResultCallback() {
									@Override
									public void onResult(Object obj) {
										ApiJsonResponse re = (ApiJsonResponse) obj;
										if ("success".equalsIgnoreCase(re
												.getStatus())) {
											// The entry is removed by the pair (current user's
											// uid, target uid), the same key order used when
											// deleting relations in unfollow.
											application
													.getChatDao()
													.deleteBlacklistEntry(
															application
																	.getCurrentUser()
																	.getUid(),
															user.getUid());

											dialog.setTitleText("\u89e3\u9664\u6210\u529f")
													.setConfirmText("\u786e\u5b9a")
													.setShowCancelButton(false)
													.setCancelClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setConfirmClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setAlertType(2);

											if (callback != null) {
												callback.onAction(re);
											}

										} else {
											dialog.setTitleText(re.getMessage()
													+ "")
													.setConfirmText("\u786e\u5b9a")
													.setShowCancelButton(false)
													.setCancelClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setConfirmClickListener(
															(SweetAlertDialog.OnSweetClickListener) null)
													.setAlertType(1);
										}
									}
								});
					}
				}).show();
	}

	/**
	 * 将关系保存到数据库。 relationKey为关系，“follow”表示为关注，“friend”表示为好友。
	 */
	public static void saveRelation(MyApplication application, User user,
			String relationKey) {
		// Any exception in the body is caught and ignored, so the caller gets no signal. Writes
		// completed before the exception remain in place.
		try {
			User currentUser = application.getCurrentUser();
			// 判断粉丝联系人是否存在，如果不存在则创建
			if (!application.getChatDao().hasRelation(currentUser.getUid(),
					user.getUid()) && "follow".equalsIgnoreCase(relationKey)) {
				// 如果是粉丝就放进粉丝联系人表里去
				application.getChatDao().addRelation(user, currentUser);
			}

			// 如果是好友，就保存该联系人
			if ("friend".equalsIgnoreCase(relationKey)) {
				// Matches follow's friend branch: relationKey is compared ignoring case, so
				// "FRIEND" also stores the relation and the contact record.
				application.getChatDao().addRelation(user, currentUser);

				RecordTypeThree chatContact = new RecordTypeThree();
				chatContact.setKey(user.getUid());
				chatContact.setStatus(user.getGender()); // 性别
				chatContact.setSortOrder(user.getYear()); // 出生年
				chatContact.setLevel(user.getMonth()); // 出生月
				chatContact.setFlag(user.getDay()); // 出生日
				chatContact.setRemark(user.getJob()); // 职业
				chatContact.setName(user.getNick()); // 昵称
				chatContact.setTitle(user.getHead()); // 头像
				chatContact.setParentKey(currentUser.getUid());
				application.getChatDao().insertRecord(chatContact);
			}
		} catch (Exception e) {
		}
	}

}
