/*
 * Static shortcuts over DalratorLoginAdapter for the current user id, logging out and fetching the
 * user's info again.
 */
package com.dalrator.myapp;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.helpers.UserInfo;

/**
 * The logged-in user's session.
 */
public class UserSession {

	/** The logged-in user's id, or null when logged out. */
	public static String getUserId() {
		UserInfo info = DalratorLoginAdapter.hasLogin() ? DalratorLoginAdapter.getUserInfoFromLocal() : null;
		return info == null ? null : info.getUserId();
	}

	public static void clearLoginInfo() {
		DalratorLoginAdapter.clearLogin();
	}

	/** Fetches the user's info from the server again. */
	public static void refresh() {
		// Marking the info as edited first makes saveUserInfo go to the server instead of
		// answering from the kept copy; with no listener, the fetched info is only stored.
		DalratorLoginAdapter.tagEditUserInfo();
		DalratorLoginAdapter.saveUserInfo(null, null);
	}
}
