/*
 * One gate shared by all taps: a tap within 500 ms of the last accepted one is refused.
 */
package com.dalrator.sdk.tools;

import android.os.SystemClock;

/**
 * Lets one tap through and refuses a second one within a short interval.
 */
public class AvoidDoubleClick {
	private static final long INTERVAL = 500;
	/**
	 * Starting at -INTERVAL lets the first tap pass even at uptime 0. Refused taps leave lastClick
	 * unchanged, so taps at 1000, 1300 and 1600 ms give true, false and true.
	 */
	private static long lastClick = -INTERVAL;

	public static boolean clickAble() {
		long now = SystemClock.uptimeMillis();
		if (now - lastClick < INTERVAL) {
			return false;
		}
		lastClick = now;
		return true;
	}
}
