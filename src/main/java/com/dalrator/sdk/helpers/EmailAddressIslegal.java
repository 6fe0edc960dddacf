/*
 * Returns true only for a non-null address whose domain has at least one dot.
 */
package com.dalrator.sdk.helpers;

import java.util.regex.Pattern;

public class EmailAddressIslegal {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
