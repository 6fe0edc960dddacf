/*
 * Holds only two static strings, both empty until other code assigns them.
 */
package com.dalrator.sdk.ui.stage;

/**
 * The city and province of the last location fix (the place search screen itself is not part of
 * this app).
 */
public class PoiSearchActivity {

    public static String currentCityName = "";
    public static String currentProvinceName = "";
}
