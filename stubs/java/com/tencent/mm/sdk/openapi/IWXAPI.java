/*
 * Stand-in for the WeChat (Tencent mm) open SDK, which is not served: the link to the WeChat
 * client.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Registers the app with the WeChat client; false when there is none. */
	boolean registerApp(String appId);

	/** Hands a request to the WeChat client; false when it was not sent. */
	boolean sendReq(BaseReq req);
}
