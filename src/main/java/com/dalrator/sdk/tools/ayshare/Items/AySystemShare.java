/*
 * A share target that sends a title and a link as plain text through Android's chooser, then
 * reports success.
 */
package com.dalrator.sdk.tools.ayshare.Items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;

/**
 * Share target for messages, mail and the rest: hands the link to Android's share chooser.
 */
public class AySystemShare extends DalratorShare implements AyShareItemFunctionInterface {

	public static final String linkUrl = "http://share.example/zapp/your_app_id";

	private String name = "短信/邮件等";
	private Bitmap bm;

	/**
	 * The icon is decoded once, here, and every getBitmap call returns it.
	 */
	public AySystemShare(Context context) {
		bm = DalratorConfSetting.readlLocalBitMap(context,
				ResourceLookup.getResourceId("R.drawable.share_more"));
	}

	@Override
	public void showSendUi(Context context, Long itemId, Long parentId) {
		Item item = MousekeTools.getItemFromItemId(itemId, parentId);
		// An unknown or null item falls back to the app's name as the title.
		String title = item != null ? item.getTitle()
				: MousekeTools.getTextFromResId(context,
						ResourceLookup.getResourceId("R.string.shangchengshenghuo_app_name"));
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the title, a space, then linkUrl.
		send.putExtra(Intent.EXTRA_TEXT, title + " " + linkUrl);
		context.startActivity(Intent.createChooser(send, name));
		// Runs as soon as the chooser starts, before the user picks an app, so the share screen
		// closes right away.
		if (afterShareInterface != null)
			afterShareInterface.onSuccess();
	}

	@Override
	public Bitmap getBitmap() {
		return bm;
	}

	@Override
	public String getAyTitle() {
		return name;
	}
}
