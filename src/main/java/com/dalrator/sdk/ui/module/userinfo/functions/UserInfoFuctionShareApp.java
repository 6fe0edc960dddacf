/*
 * Sets the share entry's label from a string resource and its icon, with a replacement icon for
 * one app. A tap calls SpotLiveEngine.startShareActivity with the context and two null arguments.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

/**
 * 分享应用
 *
 */
public class UserInfoFuctionShareApp extends UserInfoFuctionMain {
	public UserInfoFuctionShareApp(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._share_app_"));
		int share_icon = ResourceLookup.getResourceId("R.drawable.share_app");
		if(CurrentApp.currentAppIsSAPE()){
			share_icon = ResourceLookup.getResourceId("R.drawable.share_sape");
		}
		initFunctionDrawable(context, share_icon);
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		SpotLiveEngine.startShareActivity(context, null, null);
	}
}
