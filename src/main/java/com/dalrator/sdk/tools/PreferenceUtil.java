/*
 * Reads and writes strings in one private preferences file named "dalrator_preference".
 */
package com.dalrator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small key-value store.
 */
public class PreferenceUtil {
	private static SharedPreferences preferences;

	/**
	 * Must run before getString or commitString, which otherwise hit a null preferences field.
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences("dalrator_preference", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void commitString(String key, String value) {
		// commit writes to disk before it returns.
		preferences.edit().putString(key, value).commit();
	}
}
