// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which this machine does not have (no QQ app).
// It keeps each share it was asked for; the QQ app's answer (complete, error, cancel) is given with
// answerComplete / answerError / answerCancel, which call the waiting listener on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
	/** "qq" or "qzone" for the last share asked for. */
	public String lastTarget;
	public Bundle lastParams;
	private IUiListener pending;

	public static Tencent createInstance(String appId, Context context) {
		// appId and context are ignored here; the real SDK uses appId to identify the app to QQ.
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		keep("qq", params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		keep("qzone", params, listener);
	}

	private void keep(String target, Bundle params, IUiListener listener) {
		lastTarget = target;
		lastParams = new Bundle(params);
		pending = listener;
	}

	public void answerComplete(final Object response) {
		final IUiListener listener = take();
		post(new Runnable() { public void run() { listener.onComplete(response); } });
	}

	public void answerError(String message) {
		final IUiListener listener = take();
		final UiError error = new UiError(message);
		post(new Runnable() { public void run() { listener.onError(error); } });
	}

	public void answerCancel() {
		final IUiListener listener = take();
		post(new Runnable() { public void run() { listener.onCancel(); } });
	}

	private IUiListener take() {
		if (pending == null)
			throw new IllegalStateException("no share is waiting for an answer");
		IUiListener listener = pending;
		pending = null;
		return listener;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
