/*
 * Forwards debug messages to Logcat until isProduction is set to true; the flag starts as false.
 */
package com.dalrator.sdk.tools;

import android.util.Log;

/**
 * Logging that is silent in production builds.
 */
public class AyLog {
	public static boolean isProduction = false;

	public static void d(String tag, String msg) {
		if (!isProduction) {
			Log.d(tag, msg);
		}
	}
}
