/*
 * Reads the shopper's contact back from the user's stored state through the shared shoppingPeople
 * instance.
 */
package com.dalrator.sdk.pay;

import com.dalrator.sdk.engine.SpotLiveEngine;

import org.json.JSONObject;

/**
 * The shopper's saved contact, kept in the user's stored state under "shopping_address" as
 * {"username","phone","address"}.
 */
public class ShoppingPeople {
    public static final String ADDRESS_KEY = "shopping_address";
    public static ShoppingPeople shoppingPeople = new ShoppingPeople();

    /**
     * The saved contact, or null when none is saved.
     */
    public AddressInfo getAddressInfoFromShared() {
        // With the "" default, an absent key returns null at once without any parsing.
        String saved = SpotLiveEngine.userInfo.getString(ADDRESS_KEY, "");
        if (saved.equals("")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            AddressInfo info = new AddressInfo();
            // A missing field becomes "", so only an absent key or text that is not a JSON object
            // gives null.
            info.username = json.optString("username", "");
            info.phone = json.optString("phone", "");
            info.address = json.optString("address", "");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
