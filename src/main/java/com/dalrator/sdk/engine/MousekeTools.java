/*
 * Static helpers over SpotLiveEngine's shared state. Item and setting reads query
 * SpotLiveEngine.db, so creatDB must have run first. displayNextUi writes the next screen's ids,
 * type and theme into the given preferences before starting SpotliveTabBarRootActivity.
 * makeImageUrl builds image links from serverUrl and a PostImageState made by getImagePis, while
 * saveJson and sendToServer keep and post JSON.
 */
package com.dalrator.sdk.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's helpers: items from the database, resources, and opening the next screen.
 */
public class MousekeTools {

	public static String getTextFromResId(Context context, int resId) {
		return context.getString(resId);
	}

	public static Item getItemFromItemId(Long itemId, Long parentId) {
		// A missing item id or parent id gives null without querying.
		if (itemId == null || parentId == null) {
			return null;
		}
		// itemId is the table's primary key, so at most one row matches; the parent check makes an
		// item filed under another parent count as absent.
		List items = queryItems("itemId = ? AND parentId = ?", String.valueOf(itemId), String.valueOf(parentId));
		return items.isEmpty() ? null : (Item) items.get(0);
	}

	public static Item getItemWithTransaction(AyTransaction transaction) {
		// Looks up by the transaction's id and parent id, so a transaction missing either one
		// gives null.
		return getItemFromItemId(transaction.getTransactionId(), transaction.getParentId());
	}

	/**
	 * The children of parentId of that type; type "0" gives all children.
	 */
	public static List getItemsFromType(Long parentId, String type, int limit) {
		return type.equals("0")
				? queryItems("parentId = ?", String.valueOf(parentId))
				: queryItems("parentId = ? AND type = ?", String.valueOf(parentId), type);
	}

	/**
	 * Rows come back ordered by the sort column, which onCreate fills with each item's position in
	 * items.json. The cursor is closed once every row has been copied into an Item.
	 */
	private static List queryItems(String where, String... args) {
		List items = new ArrayList();
		Cursor cursor = SpotLiveEngine.db.query("item", null, where, args, null, null, "sort");
		while (cursor.moveToNext()) {
			items.add(Item.fromCursor(cursor));
		}
		cursor.close();
		return items;
	}

	public static SettingHandler getAppSettingHandler() {
		// The handler holds no state, so a new one per call costs only the allocation.
		return new SettingHandler();
	}

	public static class SettingHandler {
		public VarSetting readSingleSettingWithKey(String name, String domain) {
			// Matches name and domain exactly. Settings written at creation carry suffixes, so
			// modify_time is read with name "modify_time_Name" and domain "modify_time_Domain". No
			// matching row gives null.
			Cursor cursor = SpotLiveEngine.db.query("setting", new String[] { "value" }, "name = ? AND domain = ?",
					new String[] { name, domain }, null, null, null);
			VarSetting setting = cursor.moveToFirst() ? new VarSetting(cursor.getString(0)) : null;
			cursor.close();
			return setting;
		}
	}

	/**
	 * Stores the next screen's item, parent, type and theme in userInfo and opens the host, which
	 * shows that type's module.
	 */
	public static void displayNextUi(Long itemId, Long parentId, int type, String theme, Object object,
			SharedPreferences userInfo, Context context) {
		SharedPreferences.Editor editor = userInfo.edit();
		// Preferences cannot hold a null Long, so a missing id is stored as -1.
		editor.putLong("itemId", itemId == null ? -1 : itemId);
		editor.putLong("parentId", parentId == null ? -1 : parentId);
		editor.putInt("type", type);
		editor.putString("theme", theme);
		// commit writes synchronously, so the values are stored before startActivity runs.
		editor.commit();
		Intent intent = new Intent(context, SpotliveTabBarRootActivity.class);
		intent.putExtra(SpotliveTabBarRootActivity.EXTRA_FROM_USERINFO, true);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static String getNumFromString(String text) {
		// Keeps only ASCII digits: "¥12.50" becomes "1250", and text without digits becomes an
		// empty string.
		return text.replaceAll("[^0-9]", "");
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so calling this twice is harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * The size as given (its one caller passes no design width).
	 */
	public static float getRightSize(int size, int designWidth, int screenWidth) {
		return size;
	}

	/**
	 * Which server image is meant: its owner's id and item type, the size, the kind (mosaic,
	 * explorer, transitionicon …) and the crop.
	 */
	public static PostImageState getImagePis(String id, String itemType, String size, String kind, String crop) {
		PostImageState pis = new PostImageState();
		pis.id = id;
		pis.itemType = itemType;
		pis.size = size;
		pis.kind = kind;
		pis.crop = crop;
		return pis;
	}

	/**
	 * The image's server URL. The time is part of it, so a changed image gets a new URL; the parent
	 * item is not needed by this server.
	 */
	public static String makeImageUrl(Item parent, String time, PostImageState pis) {
		try {
			// Each value is URL-encoded. For example, kind "mosaic", itemType "1", id "42", size
			// "s", crop "c" and time "100" give serverUrl + CR_image +
			// "?kind=mosaic&itemType=1&id=42&size=s&crop=c&time=100".
			return SpotLiveEngine.serverUrl + DalratorConfSetting.CR_image + "?kind=" + URLEncoder.encode(pis.kind, "UTF-8")
					+ "&itemType=" + URLEncoder.encode(pis.itemType, "UTF-8") + "&id=" + URLEncoder.encode(pis.id, "UTF-8")
					+ "&size=" + URLEncoder.encode(pis.size, "UTF-8") + "&crop=" + URLEncoder.encode(pis.crop, "UTF-8")
					+ "&time=" + URLEncoder.encode(time, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is never reached in practice; the checked
			// exception is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps the JSON of that kind in userInfo (the last one sent) and returns the text to send.
	 */
	public static String saveJson(String json, int kind) {
		// Each kind has its own key, e.g. kind 3 uses "saved_json_3". A newer JSON of that kind
		// overwrites the last one, and the text is returned unchanged.
		SpotLiveEngine.userInfo.edit().putString("saved_json_" + kind, json).commit();
		return json;
	}

	/**
	 * Posts the device registration JSON to the server, without a dialog.
	 */
	public static void sendToServer(String json) {
		// No context is given and the dialog is hidden, so the request runs with no visible
		// progress.
		Task_Body_JsonEntity task = new Task_Body_JsonEntity(null);
		task.hideDialog(true);
		// Text that is not a JSON object is logged and nothing is sent.
		try {
			task.setRequestUrl(DalratorConfSetting.CR_device_register, new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		task.execute();
	}
}
