/*
 * Builds the shopping-cart entry of the user-info list. Its label comes from a fixed literal for
 * one SecretKey value and from a string resource otherwise. The icon is chosen by an ordered chain
 * of key and app checks and is always loaded. A tap calls MousekeTools.displayNextUi with code
 * 100032.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

public class UserInfoFuctionShoppingCart extends UserInfoFuctionMain {
	public UserInfoFuctionShoppingCart(Context context) {
		super(context);
		// The label is decided separately from the icon, so this key gets the literal label and,
		// unless the chain below matches it, the gray icon.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_5")){
			fuctionName = "洗衣篮";
		}else{
			fuctionName = MousekeTools.getTextFromResId(context,
							ResourceLookup.getResourceId("R.string._the_shopping_cart_"));
		}

		int userInfo_cat=ResourceLookup.getResourceId("R.drawable.userinfo_cat_gray");
		// The first match wins; every other app keeps the gray icon set above.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsMeimei()
				||CurrentApp.currentAppIsLoveTheCity()
				||CurrentApp.currentAppIsShangchengshenghuo()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_cat=ResourceLookup.getResourceId("R.drawable.userinfo_cat");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_cat=ResourceLookup.getResourceId("R.drawable.userinfo_cat_kuaigou");
		}
		
		initFunctionDrawable(context, userInfo_cat);
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		MousekeTools.displayNextUi(null, null, 100032, "", null,
				SpotLiveEngine.userInfo, context);
	}

}
