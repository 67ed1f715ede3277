/*
 * Stand-in for the WeChat (Tencent mm) open SDK, which is not served: a request to the WeChat
 * client.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
