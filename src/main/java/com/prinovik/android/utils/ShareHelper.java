/*
 * Shares a web page link to WeChat, QQ/QZone or Weibo, chosen by a channel string. The constructor
 * stores the url, title, summary, image url and channel. share() dispatches on the channel;
 * shareToFriend picks the chat variant. WeChat failures are reported when the request cannot be
 * sent, and QQ results through its listener's toasts.
 */
package com.prinovik.android.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.ellaria.view.dialog.AlertDialogs;

/**
 * Shares a link (a post's page) to one channel: "weixin" (WeChat moments), "weixin_friend"
 * (a WeChat chat), "qq" (QZone, or a QQ chat through shareToFriend) or "sina" (Weibo).
 */
public class ShareHelper {

	/**
	 * Used both to create and to register the WeChat API object.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private final Activity activity;
	private final String url;
	private final String title;
	private final String summary;
	private final String imageUrl;
	private final String channel;
	/**
	 * Set only by the second constructor; when null, shareToWeibo shows the not-installed toast.
	 */
	private IWeiboShareAPI weiboApi;

	public ShareHelper(Activity activity, String url, String title, String summary, String imageUrl, String channel) {
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.channel = channel;
	}

	public ShareHelper(Activity activity, String url, String title, String summary, String imageUrl, String channel,
			IWeiboShareAPI weiboApi) {
		this(activity, url, title, summary, imageUrl, channel);
		this.weiboApi = weiboApi;
	}

	/**
	 * Matched ignoring case; a null or unknown channel does nothing.
	 */
	public void share() {
		if ("weixin".equalsIgnoreCase(channel)) {
			shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
		} else if ("weixin_friend".equalsIgnoreCase(channel)) {
			shareToWeixin(SendMessageToWX.Req.WXSceneSession);
		} else if ("qq".equalsIgnoreCase(channel)) {
			shareToQQ(true);
		} else if ("sina".equalsIgnoreCase(channel)) {
			shareToWeibo();
		}
	}

	/** Shares to a friend: a QQ chat for "qq", a WeChat chat otherwise. */
	public void shareToFriend() {
		// Any channel other than qq, including sina, shares to a WeChat chat.
		if ("qq".equalsIgnoreCase(channel)) {
			shareToQQ(false);
		} else {
			shareToWeixin(SendMessageToWX.Req.WXSceneSession);
		}
	}

	private void shareToWeixin(int scene) {
		// A new API object is created and registered on each share; registration comes before
		// sendReq.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WEIXIN_APP_ID, false);
		api.registerApp(WEIXIN_APP_ID);
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = summary;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current milliseconds make the transaction tag differ between shares.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		// sendReq returns false when the request cannot be sent, and only then is the failure
		// toast shown.
		if (!api.sendReq(req)) {
			AlertDialogs.makeText(activity, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	private void shareToQQ(boolean qzone) {
		Bundle params = new Bundle();
		// The default type shares a link card made of title, summary, target url and image.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		if (qzone) {
			// With this flag QQ opens its QZone share panel; without it the share goes to a QQ
			// chat.
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
		}
		// A Tencent instance is created from the application context on each share; the listener
		// reports success, error or cancel with a toast.
		Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params,
				new IUiListener() {
					@Override
					public void onComplete(Object response) {
						AlertDialogs.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(UiError e) {
						AlertDialogs.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
						AlertDialogs.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void shareToWeibo() {
		// Shows the failure toast when no API was given or the Weibo app is not installed.
		if (weiboApi == null || !weiboApi.isWeiboAppInstalled()) {
			AlertDialogs.makeText(activity, "分享失败，请确认已安装微博", Toast.LENGTH_SHORT).show();
		}
	}
}
