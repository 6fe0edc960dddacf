/*
 * Fixed RGB colour constants for body text, prices, the title bar and its text; ThemeColors takes
 * its text and price colours from here.
 */
package com.dalrator.apps.theme;

import android.graphics.Color;

/**
 * The app's main colours.
 */
public class Colors {
	public static final int textColor = Color.rgb(0x33, 0x33, 0x33);
	public static final int priceColor = Color.rgb(0xE5, 0x39, 0x35);
	public static final int titleLayoutColor = Color.rgb(0xC6, 0x28, 0x28);
	public static final int titleColor = Color.WHITE;
}
