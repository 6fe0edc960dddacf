/*
 * Two callbacks: one for when the user info was kept, one for when it was not.
 */
package com.dalrator.sdk.forum;

/**
 * Told whether the logged-in user's info could be fetched and kept.
 */
public interface OnUserInfoSaveListener {
    void onUserInfoSaveOk();

    void onUserInfoCancelSave();
}
