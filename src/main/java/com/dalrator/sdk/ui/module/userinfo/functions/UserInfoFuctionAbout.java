/*
 * Builds the about-us entry of the user-info function list. The constructor sets the label from a
 * string resource, picks an icon by testing SecretKey values and CurrentApp checks in order, then
 * sizes the icon through initFunctionDrawable. displayNextUi hands the tap to
 * MousekeTools.displayNextUi with code 100009 and the shared SpotLiveEngine.userInfo.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

public class UserInfoFuctionAbout extends UserInfoFuctionMain {
	public UserInfoFuctionAbout(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._about_us_"));
		// The gray icon is the default and stays in place when no branch below matches.
		int userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.userinfo_about_gray");
		
		// The branches are tested top to bottom and only the first match sets the icon, so an app
		// that passes several checks gets the earliest one.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsChuchengzhuangyuan()
				||CurrentApp.currentAppIsLoveTheCity()
				||CurrentApp.currentAppIsShangchengshenghuo()
				||CurrentApp.currentAppIsMeimei()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.userinfo_about");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.userinfo_about_kuaigou");
		}else if(CurrentApp.currentAppIsWuliushijie()){
			userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.about_wuliushijie");
		}else if(CurrentApp.currentAppIsMiaomu()){
			userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.mm_about_us");
		} else if (CurrentApp.currentAppIsYixinbaobei()) {
			userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.yxbb_about_us");
		} else if (CurrentApp.currentAppIsSAPE()) {
			userInfo_aboutus=ResourceLookup.getResourceId("R.drawable.about_sape");
		}
		// For this app no drawable is loaded, so fuctionDrawable keeps its null default.
		if(!CurrentApp.currentAppIsToubiaobao()){
			initFunctionDrawable(context, userInfo_aboutus);
		}
	}
	
	@Override
	public void displayNextUi() {
		super.displayNextUi();
		MousekeTools.displayNextUi(null, null, 100009, "", null,
				SpotLiveEngine.userInfo, context);
	}
	
}
