/*
 * Builds the agreement entry of the user-info list. The constructor sets the label from a string
 * resource and chooses an icon through an ordered chain of SecretKey and CurrentApp checks. On a
 * tap it sets ShowHtmlModule.htmlTitle from the agreement-title resource, then calls
 * MousekeTools.displayNextUi with code 100047.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.module.ShowHtmlModule;

public class UserInfoFuctionXieyi extends UserInfoFuctionMain {
	public UserInfoFuctionXieyi(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._the_agreement_"));
		int userInfo_xieyi=ResourceLookup.getResourceId("R.drawable.userinfo_xieyi_gray");
		// The first matching branch picks the icon and later branches are skipped; apps matching
		// none keep the gray icon.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsChuchengzhuangyuan()
				||CurrentApp.currentAppIsMeimei()
				||CurrentApp.currentAppIsLoveTheCity()
				||CurrentApp.currentAppIsShangchengshenghuo()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_xieyi=ResourceLookup.getResourceId("R.drawable.userinfo_xieyi");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_xieyi=ResourceLookup.getResourceId("R.drawable.userinfo_xieyi_kuaigou");
		}else if(CurrentApp.currentAppIsWuliushijie() || CurrentApp.currentAppIsMingde()){
			userInfo_xieyi = ResourceLookup.getResourceId("R.drawable.xieyi_wuliushijie");
		}else if(CurrentApp.currentAppIsMiaomu()){
			userInfo_xieyi = ResourceLookup.getResourceId("R.drawable.mm_xieyi_icon");
		}else if(CurrentApp.currentAppIsYixinbaobei()){
			userInfo_xieyi = ResourceLookup.getResourceId("R.drawable.yxbb_xieyi");
		}else if (CurrentApp.currentAppIsSAPE()) {
			userInfo_xieyi=ResourceLookup.getResourceId("R.drawable.xieyi_sape");
		}
		
		initFunctionDrawable(context, userInfo_xieyi);
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		// The static title is set before navigating, so it is already in place when the next
		// screen opens.
		ShowHtmlModule.htmlTitle = MousekeTools.getTextFromResId(context, ResourceLookup.getResourceId("R.string._xieyi_title_"));
		MousekeTools.displayNextUi(null, null, 100047, "", null,
				SpotLiveEngine.userInfo, context);
	}
}
