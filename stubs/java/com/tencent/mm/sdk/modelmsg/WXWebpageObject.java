/*
 * Stand-in for the WeChat (Tencent mm) open SDK, which is not served: a web page link to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
