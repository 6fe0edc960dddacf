/*
 * A single callback a menu entry implements to open its own screen.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

/**
 * What a user-info menu entry does when it is tapped.
 */
public interface UserInfoFuctionListener {
	void displayNextUi();
}
