/*
 * Two static flags shared between screens; both start false and nothing here resets them.
 */
package com.dalrator.sdk.ui.module.userinfo;

/**
 * Flags telling the next screen it was opened from the user page.
 */
public class UserInfo_weidao {
	public static boolean msgFromUserInfo = false;
	public static boolean favoriteFromWeidao = false;
}
