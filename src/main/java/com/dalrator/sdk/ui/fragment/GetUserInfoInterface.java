/*
 * A single callback that receives a result string. SpotliveModule passes itself here when it
 * implements this interface.
 */
package com.dalrator.sdk.ui.fragment;

/**
 * Told when the logged-in user's info has been fetched.
 */
public interface GetUserInfoInterface {
    void afterGetUserInfo(String result);
}
