/*
 * A tap disables the button and posts the listener's phone to the SMS-code endpoint. Success calls
 * checkUser and starts a 60-second countdown in the button text; any failure shows the message in
 * a dialog. stopTimer runs on failure or when the countdown ends; it restores the text, re-enables
 * the button and calls checkOver.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONObject;

/**
 * A tap asks the server to send an SMS code to the listener's phone; the answer's new-user flag
 * goes to checkUser, and the button counts down until a new code may be asked for.
 */
public class GetCodeForSMSButton extends Button implements View.OnClickListener {

	public interface SMSBtnListener {
		void checkUser(boolean isNewUser);

		void checkOver();

		String onClick();
	}

	static final String GET_CODE = "获取验证码";
	static final int SECONDS = 60;

	private SMSBtnListener listener;
	private CountDownTimer timer;

	public GetCodeForSMSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(GET_CODE);
		setOnClickListener(this);
	}

	public void setListener(SMSBtnListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// The button stays disabled until stopTimer, so a second tap cannot send another request
		// while one is pending or counting down.
		setEnabled(false);
		JSONObject body = new JSONObject();
		try {
			body.put("phone", listener.onClick());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Task_Body_JsonEntity task = new Task_Body_JsonEntity(getContext());
		task.hideDialog(true);
		task.setRequestUrl(DalratorConfSetting.CR_Get_SMS_Code, body);
		task.setResponseListener(new BaseTask.ResponseListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// A missing err counts as 1, a failure; only err 0 is success.
					if (json.optInt("err", 1) == 0) {
						listener.checkUser(json.optBoolean("isNewUser"));
						startTimer();
						return;
					}
					onFailed(json.optString("msg"));
				} catch (Exception e) {
					// When the response is not valid JSON, the raw response text is shown as the
					// message.
					onFailed(response);
				}
			}

			@Override
			public void onFailed(String errorInfo) {
				AyDialog.showSimpleMsgOnlyOk(getContext(), errorInfo);
				stopTimer();
			}
		});
		task.execute();
	}

	private void startTimer() {
		timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 59400 ms left shows 60, and 400 ms shows 1.
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				stopTimer();
			}
		};
		timer.start();
	}

	/** Ends the countdown: the button can ask for a code again. */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		setText(GET_CODE);
		setEnabled(true);
		if (listener != null) {
			listener.checkOver();
		}
	}
}
