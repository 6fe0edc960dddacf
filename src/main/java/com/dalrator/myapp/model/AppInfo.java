/*
 * Plain holder for an app's server address, ids, key, switch flag and user id, all written through
 * setters; only some fields have getters.
 */
package com.dalrator.myapp.model;

import android.content.Context;

public class AppInfo {
    private String serverUrl;
    private String appId;
    private String bundleId;
    private String secretKey;
    private String switchFlag; //switch 是关键字，不能用做字段名
    private String userId;

    /**
     * switchFlag must be set first, because equals is called on it; only the exact string "1"
     * counts as on.
     */
    public boolean isSwitchOn() {
        return switchFlag.equals("1");
    }

    /**
     * Returns a fixed version string; the context is not read.
     */
    public String getVersionName(Context context) {
        return "2.5.6";
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setSwitchFlag(String switchFlag) {
        this.switchFlag = switchFlag;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
