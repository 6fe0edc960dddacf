/*
 * Static helpers: one reads a string field from an order's options JSON without throwing, the
 * other checks the app build, the login and the stored user's driver flag, in that order.
 */
package com.dalrator.sdk.ui.module.wuliushijie.release;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.helpers.UserInfo;

import org.json.JSONObject;

/**
 * 物流世界工具
 */
public class WuliushijieTools {

    /**
     * The value under key in an order's options JSON, or "" when absent or unreadable.
     */
    public static String getOptionsValue(String optionsJson, String key) {
        try {
            // e.g. {"a":"b"} with key "a" gives "b"; malformed text throws inside and yields "".
            return new JSONObject(optionsJson).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when this build is Wuliushijie and the logged-in user drives for it.
     */
    public static boolean isSijiOnWuliushijie() {
        if (!CurrentApp.currentAppIsWuliushijie() || !DalratorLoginAdapter.hasLogin()) {
            return false;
        }
        UserInfo userInfo = DalratorLoginAdapter.getUserInfoFromLocal();
        return userInfo != null && userInfo.isSijiInWLSJ();
    }
}
