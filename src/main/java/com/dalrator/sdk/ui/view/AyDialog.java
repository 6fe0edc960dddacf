/*
 * Wraps AlertDialog. show() builds a dialog whose OK button calls the listener, and adds a plain
 * Cancel button only when withCancel is set, which only showCallPhoneDialog does.
 */
package com.dalrator.sdk.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * A message dialog with an OK button (and Cancel for the call dialog); the listener runs after OK.
 */
public class AyDialog {

	public interface AyDialogListener {
		void afterClick();
	}

	private final Context context;
	private AyDialogListener listener;
	private boolean withCancel;

	public AyDialog(Context context) {
		this.context = context;
	}

	public void setListener(AyDialogListener listener) {
		this.listener = listener;
	}

	public void show(String title, String msg) {
		// Not cancelable, so back and outside taps do nothing; only a button closes it, and only
		// OK runs the listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", (DialogInterface dialog, int which) -> {
					if (listener != null) {
						listener.afterClick();
					}
				});
		if (withCancel) {
			// A null listener makes Cancel just close the dialog.
			builder.setNegativeButton("取消", null);
		}
		builder.show();
	}

	public static void showSimpleMsgOnlyOk(Context context, String msg) {
		showSimpleMsgOnlyOk(context, msg, null);
	}

	public static void showSimpleMsgOnlyOk(Context context, String msg, AyDialogListener listener) {
		AyDialog dialog = new AyDialog(context);
		dialog.setListener(listener);
		dialog.show("温馨提示", msg);
	}

	/** Asks to call phone; OK opens the dialer with it. */
	public static void showCallPhoneDialog(final Context context, final String phone) {
		AyDialog dialog = new AyDialog(context);
		dialog.withCancel = true;
		// ACTION_DIAL opens the dialer with the number filled in; it places no call by itself.
		dialog.setListener(() -> context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))));
		dialog.show("拨打电话", phone);
	}
}
