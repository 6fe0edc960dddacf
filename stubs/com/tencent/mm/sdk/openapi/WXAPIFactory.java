// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which this machine does not have (no WeChat app).
// Each api keeps the requests it was asked to send, in order, in the shared outbox.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> outbox = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				outbox.add(req);
				// Always true here; the real sendReq can return false.
				return true;
			}
		};
	}
}
