/*
 * Builds the wallet entry with a fixed literal label and an icon that one app check replaces. The
 * icon is always loaded, and a tap calls MousekeTools.displayNextUi with code 100083.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

public class UserInfoFuctionWallet extends UserInfoFuctionMain {
	public UserInfoFuctionWallet(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._about_us_"));
		fuctionName = "我的钱包";
		
		// This icon is the default for every app that does not pass the check below.
		int userInfo_wallet=ResourceLookup.getResourceId("R.drawable.wuliushijie_wallet");
		if (CurrentApp.currentAppIsYuemei()) {
			userInfo_wallet=ResourceLookup.getResourceId("R.drawable.wallet_yuemei");
		}
		initFunctionDrawable(context, userInfo_wallet);
	}
	
	@Override
	public void displayNextUi() {
		super.displayNextUi();
		MousekeTools.displayNextUi(null, null, 100083, "", null,
				SpotLiveEngine.userInfo, context);
	}
}
