/*
 * Stand-in for the WeChat (Tencent mm) open SDK, which is not served. There is no WeChat client
 * here, so nothing can be registered or sent: a WeChat sign-in never starts, as on a device
 * without WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
