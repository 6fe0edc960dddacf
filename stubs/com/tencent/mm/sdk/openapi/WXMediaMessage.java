// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which this machine does not have.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * The real one takes any IMediaObject, not only webpages.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
