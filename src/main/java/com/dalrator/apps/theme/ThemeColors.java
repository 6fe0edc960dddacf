/*
 * Colour constants that views read directly when drawing text, tags, buttons, item and page
 * backgrounds and borders. Body text and price colours come from Colors, so editing them there
 * changes both classes. Every other value is fixed here with Color.rgb or a named Color constant.
 * Accent text, accent and top background have the same value as Colors.titleLayoutColor, but each
 * is set separately, so changing one does not change the others.
 */
package com.dalrator.apps.theme;

import android.graphics.Color;

/**
 * The colours screens draw their text and backgrounds with.
 */
public class ThemeColors {
	public static final int textColor = Colors.textColor;
	public static final int primaryTextColor = Color.BLACK;
	public static final int secondaryTextColor = Color.rgb(0x75, 0x75, 0x75);
	public static final int contentTextColor = Color.rgb(0x42, 0x42, 0x42);
	public static final int accentTextColor = Color.rgb(0xC6, 0x28, 0x28);
	public static final int accentColor = Color.rgb(0xC6, 0x28, 0x28);
	public static final int tagTextColor = Color.WHITE;
	public static final int infoTextColor = Color.rgb(0x9E, 0x9E, 0x9E);
	public static final int buttonTextColor = Color.WHITE;
	public static final int backgroundColor = Color.rgb(0xF5, 0xF5, 0xF5);
	public static final int topBackgroundColor = Color.rgb(0xC6, 0x28, 0x28);
	public static final int bestBackgroundColor = Color.rgb(0xFF, 0x8F, 0x00);
	public static final int itemBackgroundColor = Color.WHITE;
	public static final int priceColor = Colors.priceColor;
	public static final int pressedTextColor = Color.rgb(0xFF, 0xCD, 0xD2);
	public static final int buttonBorderColor = Color.rgb(0xBD, 0xBD, 0xBD);
}
