/*
 * showSendUi may receive null ids, which mean the app itself; getBitmap and getAyTitle draw the
 * row.
 */
package com.dalrator.sdk.tools.ayshare.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One target of the share screen: its icon, its name, and the send it starts.
 */
public interface AyShareItemFunctionInterface {
	void showSendUi(Context context, Long itemId, Long parentId);

	Bitmap getBitmap();

	String getAyTitle();
}
