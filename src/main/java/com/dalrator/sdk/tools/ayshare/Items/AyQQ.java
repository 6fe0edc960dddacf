/*
 * Offers a QQ share target that shows a label and an icon and, when chosen, sends the current item
 * to Qzone or to a QQ friend through the Tencent SDK. The constructor fixes the target, label and
 * icon. showSendUi then looks up the item and puts its title, summary, a fixed link and a locally
 * saved logo into a Bundle for shareToQzone or shareToQQ. BaseUiListener receives the result and
 * notifies afterShareInterface.
 */
package com.dalrator.sdk.tools.ayshare.Items;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AyQQ extends DalratorShare implements AyShareItemFunctionInterface {

	/**
	 * Target codes read by both the constructor and showSendUi; any other value leaves the name
	 * and icon null and makes showSendUi send nothing.
	 */
	public static final int share_kongjian = 0;
	public static final int share_haoyou = 1;

	private int share_where = share_haoyou;

	private String name;
	private Bitmap bm;

	/**
	 * Supplied by the caller and used by showSendUi, so it must be non-null by then.
	 */
	Tencent mTencent;

	@Override
	public void showSendUi(Context context, Long itemId, Long parentId) {

		// item may be null, in which case the fallback texts below are used.
		Item item = MousekeTools.getItemFromItemId(itemId, parentId);

		String zhutuImageAddress = getGuodutuUrl();

		String title = "";
		String content = "";
		if (item != null) {

			title = item.getTitle();
			// Stripping the <p> tags first keeps paragraph breaks out of the text that
			// Html.fromHtml renders from the rest of the markup.
			String descriptionString = String.valueOf(Html.fromHtml(item
					.getDescription().replaceAll("<p>", "")
					.replaceAll("</p>", "")));
			content = descriptionString;
			PostImageState imageState = MousekeTools.getImagePis(""
					+ item.getItemId(), "0",
					DalratorConfSetting.backGroundImageSize, "explorer", "0_0");
			String imageAddress = MousekeTools.makeImageUrl(null,
					item.getTime(), imageState);
		} else {
			// Without an item, texts are filled only for this app; otherwise title and summary are
			// sent empty.
			if (CurrentApp.currentAppIsWuliushijie()) {
				title = "物流世界";
				content = "物流世界，车主，货主，物流公司信息共享并支付平台! 体验好，定位准，有保障。";
			}

		}

		String linkUrl = "http://share.example/zapp/your_app_id";
		// The logo file is rewritten on every share, and its path serves both targets.
		String shareImageUrl = saveLogo2Local(context);

		switch (share_where) {
		case share_kongjian:
			Bundle qzoneb = new Bundle();
			qzoneb.putInt("req_type", 1);
			qzoneb.putString("title", title);
			qzoneb.putString("summary", content);
			qzoneb.putString("targetUrl", linkUrl);
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(shareImageUrl);
			// Qzone takes its images as a list, here holding the one local path; the friend case
			// below passes a single path instead.
			qzoneb.putStringArrayList("imageUrl", urls);
			// The context is cast to Activity, so callers must pass an Activity.
			mTencent.shareToQzone((Activity) context, qzoneb,
					new BaseUiListener());
			break;
		case share_haoyou:
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", content);
			params.putString("targetUrl", linkUrl);
			params.putString("imageLocalUrl", shareImageUrl);

			params.putString(
					"appName",
					context.getResources().getString(
							ResourceLookup
									.getResourceId("R.string.shangchengshenghuo_app_name")));
			mTencent.shareToQQ((Activity) context, params,
					new BaseUiListener());
			break;

		}

	}

	/**
	 * Both icons are looked up by name through ResourceLookup, so those drawables must exist as
	 * resources.
	 */
	public AyQQ(Context context, int share_where, Tencent mTencent) {
		this.share_where = share_where;
		this.mTencent = mTencent;

		switch (share_where) {
		case share_kongjian:
			name = "QQ空间";
			bm = DalratorConfSetting.readlLocalBitMap(
					context,
					ResourceLookup
							.getResourceId("R.drawable.logo_qzone"));

			break;
		case share_haoyou:
			name = "QQ好友";
			bm = DalratorConfSetting.readlLocalBitMap(
					context,
					ResourceLookup
							.getResourceId("R.drawable.logo_qq"));
			break;
		}

	}

	@Override
	public Bitmap getBitmap() {
		return bm;
	}

	@Override
	public String getAyTitle() {
		return name;
	}

	static Long itemId;
	static Long parentId;

	/**
	 * Builds an image URL from the app id and the stored modification time, and uses "0" when no
	 * such setting is saved.
	 */
	private String getGuodutuUrl() {
		PostImageState imageState = MousekeTools.getImagePis(SpotLiveEngine.AppId+"", "0",
                DalratorConfSetting.backGroundImageSize, "transitionicon", "0_0");

		VarSetting timeSetting = MousekeTools.getAppSettingHandler()
				.readSingleSettingWithKey("modify_time_Name",
						"modify_time_Domain");

		String imageAddress = MousekeTools.makeImageUrl(null, timeSetting == null ? "0" :timeSetting.getValue(), imageState);
		VarSetting firstInSetting = MousekeTools.getAppSettingHandler()
				.readSingleSettingWithKey("first_in_Name",
						"first_in_Domain");
		return imageAddress;
	}

	/**
	 * Writes the app logo to local storage as a PNG and returns its path.
	 */
	private String saveLogo2Local(Context context) {
		Resources resources = context.getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				ResourceLookup.getResourceId("R.drawable.app_logo"));
		String filename = "share2qq";
		// The path is fixed, so each call overwrites the same file.
		String prefix = "/sdcard/Images/";
		boolean result = false;
		FileOutputStream fos = null;

		new File(prefix).mkdirs();
		String save_path = prefix + filename + ".png";

		try {
			fos = new FileOutputStream(save_path);

			// PNG is lossless, so compress ignores the quality argument of 5.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 5, fos);
			// Returning here still runs the finally block, which flushes and closes the stream.
			return save_path;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		// Reached only after an exception, and the same path is returned whether or not the file
		// was written.
		return save_path;
	}

	/**
	 * Each of the three callbacks calls afterShareInterface.onSuccess when it is set, so success,
	 * error and cancel all end the same way for the caller.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {

			AyLog.d("QQ分享", response.toString());
			if (afterShareInterface != null)
				afterShareInterface.onSuccess();

		}

		@Override
		public void onError(UiError e) {
			AyLog.d("QQ分享", "error => " + e.errorMessage);
			if (afterShareInterface != null)
				afterShareInterface.onSuccess();
		}

		@Override
		public void onCancel() {
			if (afterShareInterface != null)
				afterShareInterface.onSuccess();
		}
	}

}
