/*
 * Stand-in for the WeChat (Tencent mm) open SDK, which is not served: a message to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What the message carries (a web page ...). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
