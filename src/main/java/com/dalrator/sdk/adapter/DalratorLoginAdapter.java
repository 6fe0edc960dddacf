/*
 * Keeps the login credential in a static field mirrored to SpotLiveEngine.userInfo, and the user's
 * info as a JSON string in the same preferences. hasLogin loads the credential lazily, and
 * saveLogin and clearLogin write or remove both entries. Both saveUserInfo overloads go through
 * fetchUserInfo, which answers from the kept JSON unless userInfoEdited asks for a server fetch.
 * SpotLiveEngine.userInfo must be set before saveLogin, clearLogin or any fetch that writes.
 */
package com.dalrator.sdk.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.forum.OnUserInfoSaveListener;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONObject;

/**
 * The login state: the server's credential and the logged-in user's info, kept in
 * SpotLiveEngine.userInfo so they outlive the process.
 */
public class DalratorLoginAdapter {

    public static final int FROM_FOLLOWHIM = 1;
    public static final int FROM_HASFOLLOW = 2;

    static final String KEY_CREDENTIAL = "dalrator_credential";
    static final String KEY_USER_INFO = "dalrator_user_info";

    /** null when logged out. */
    public static String dalrator_credential_value;
    /** Set by tagEditUserInfo: the next saveUserInfo fetches the info again. */
    private static boolean userInfoEdited = true;

    /**
     * Reads the preferences only while the field is null; once a credential is in memory it is
     * used as is. With no preferences set up, the answer is false.
     */
    public static boolean hasLogin() {
        if (dalrator_credential_value == null && SpotLiveEngine.userInfo != null) {
            dalrator_credential_value = SpotLiveEngine.userInfo.getString(KEY_CREDENTIAL, null);
        }
        return dalrator_credential_value != null;
    }

    /**
     * The transaction and object are not consulted: the answer is true only when mustLogin is set
     * and no credential is found.
     */
    public static boolean needLogin(AyTransaction transaction, Object object, boolean mustLogin) {
        return mustLogin && !hasLogin();
    }

    public static void tagEditUserInfo() {
        userInfoEdited = true;
    }

    /** Keeps a login the server granted: its credential and the user's info JSON. */
    public static void saveLogin(String credential, String userJson) {
        // The field is set before the commit so hasLogin is true at once; clearing userInfoEdited
        // lets the next fetch answer from the JSON saved here.
        dalrator_credential_value = credential;
        SpotLiveEngine.userInfo.edit().putString(KEY_CREDENTIAL, credential).putString(KEY_USER_INFO, userJson).commit();
        userInfoEdited = false;
    }

    /** Forgets the login and the user's info. */
    public static void clearLogin() {
        // Memory and preferences are both cleared, because clearing only the field would let
        // hasLogin read the credential back from the preferences.
        dalrator_credential_value = null;
        userInfoEdited = true;
        SpotLiveEngine.userInfo.edit().remove(KEY_CREDENTIAL).remove(KEY_USER_INFO).commit();
    }

    /**
     * Null when the preferences are not set up; otherwise the kept JSON, null when there is none,
     * goes to UserInfo.getUserInfo.
     */
    public static UserInfo getUserInfoFromLocal() {
        return SpotLiveEngine.userInfo == null ? null
                : UserInfo.getUserInfo(SpotLiveEngine.userInfo.getString(KEY_USER_INFO, null));
    }

    /**
     * Failures are dropped here: the interface only hears of a success, and it receives the user
     * JSON.
     */
    public static void saveUserInfo(Context context, final GetUserInfoInterface getUserInfoInterface) {
        fetchUserInfo(context, false, new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (getUserInfoInterface != null) {
                    getUserInfoInterface.afterGetUserInfo(response);
                }
            }

            @Override
            public void onFailed(String errorInfo) {
            }
        });
    }

    /**
     * Reports only success or failure, not the data; a logged-out user gets onUserInfoCancelSave
     * at once, without a request.
     */
    public static void saveUserInfo(Context context, final OnUserInfoSaveListener listener, boolean showDialog) {
        fetchUserInfo(context, showDialog, new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    listener.onUserInfoSaveOk();
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                if (listener != null) {
                    listener.onUserInfoCancelSave();
                }
            }
        });
    }

    /**
     * Fetches the user's info from the server and keeps it; the info already kept answers at once
     * unless tagEditUserInfo asked for a new fetch. Logged out: onFailed.
     */
    private static void fetchUserInfo(Context context, boolean showDialog, final BaseTask.ResponseListener listener) {
        // When logged out, fails at once with an empty message and sends nothing.
        if (!hasLogin()) {
            listener.onFailed("");
            return;
        }
        final UserInfo local = getUserInfoFromLocal();
        // Cached path: with info kept and no edit flagged, the listener gets the stored JSON
        // synchronously, before this method returns.
        if (!userInfoEdited && local != null) {
            listener.onSuccess(SpotLiveEngine.userInfo.getString(KEY_USER_INFO, null));
            return;
        }
        Task_Body_JsonEntity task = new Task_Body_JsonEntity(context);
        // hideDialog takes the inverse of showDialog.
        task.hideDialog(!showDialog);
        task.setRequestUrl(DalratorConfSetting.CR_Get_UserInfo, null);
        task.setResponseListener(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing err counts as 1, a failure. hasLogin is checked again so that info
                    // arriving after a logout is not stored.
                    if (json.optInt("err", 1) == 0 && hasLogin()) {
                        // getJSONObject throws when "user" is missing; that lands in the catch and
                        // reports the raw response as a failure.
                        String user = json.getJSONObject("user").toString();
                        SpotLiveEngine.userInfo.edit().putString(KEY_USER_INFO, user).commit();
                        userInfoEdited = false;
                        listener.onSuccess(user);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero err, a logout during the request, or an answer that cannot
                // be parsed.
                listener.onFailed(response);
            }

            @Override
            public void onFailed(String errorInfo) {
                listener.onFailed(errorInfo);
            }
        });
        task.execute();
    }
}
