/*
 * Formats server timestamps given in seconds for display.
 */
package com.dalrator.sdk.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShopOrder {

    /**
     * Seconds since 1970 as text → "yyyy-MM-dd HH:mm" in the device's time zone; "" when the text
     * is not a number.
     */
    public static String getStrTime(String seconds) {
        try {
            // Seconds times 1000 give milliseconds, so "60" prints "1970-01-01 00:01" on a UTC
            // device; null text also ends in the catch.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }
}
