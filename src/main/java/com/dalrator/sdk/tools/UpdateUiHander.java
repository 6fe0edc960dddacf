/*
 * Lets any thread ask for a UI refresh: the message is queued on the main looper, and
 * handleMessage calls the listener there.
 */
package com.dalrator.sdk.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the listener's updateUi on the main thread.
 */
public class UpdateUiHander extends Handler {

	public interface UpdateUiListener {
		void updateUi();
	}

	private final UpdateUiListener listener;

	public UpdateUiHander(UpdateUiListener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	public void sendUpdateUiMsg() {
		// The what value is ignored, and each message sent causes one updateUi call.
		sendEmptyMessage(0);
	}

	@Override
	public void handleMessage(Message msg) {
		listener.updateUi();
	}
}
