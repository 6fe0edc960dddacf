// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which this machine does not have.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/**
	 * The real sendReq takes any BaseReq.
	 */
	boolean sendReq(SendMessageToWX.Req req);
}
