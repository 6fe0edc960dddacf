/*
 * Builds the address-management entry: a label from a string resource, a gray default icon that
 * some SecretKey values and CurrentApp checks replace, and a tap that calls
 * MousekeTools.displayNextUi with code 100034.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

public class UserInfoFuctionAddress extends UserInfoFuctionMain {
	public UserInfoFuctionAddress(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._address_management_"));
		int userInfo_address=ResourceLookup.getResourceId("R.drawable.userinfo_address_gray");
		
		// Only the first matching branch applies, and any other app keeps the gray icon.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsMeimei()
				||CurrentApp.currentAppIsLoveTheCity()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_address=ResourceLookup.getResourceId("R.drawable.userinfo_address");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_address=ResourceLookup.getResourceId("R.drawable.userinfo_address_kuaigou");
		}
		
		// There is no app check here, so every app gets a loaded and sized icon.
		initFunctionDrawable(context, userInfo_address);
	}
	
	@Override
	public void displayNextUi() {
		super.displayNextUi();
		MousekeTools.displayNextUi(null, null, 100034, "", null,
				SpotLiveEngine.userInfo, context);
	}
	
}
