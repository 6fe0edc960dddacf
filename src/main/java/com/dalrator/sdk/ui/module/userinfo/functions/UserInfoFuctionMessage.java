/*
 * Builds the feedback entry of the user-info list. The constructor sets the label from a string
 * resource and chooses an icon through an ordered chain of SpotLiveEngine.SecretKey and CurrentApp
 * checks. It skips loading the icon for one app. On a tap it sets UserInfo_weidao.msgFromUserInfo,
 * then calls MousekeTools.displayNextUi with code 10.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.module.userinfo.UserInfo_weidao;

public class UserInfoFuctionMessage extends UserInfoFuctionMain {
	public UserInfoFuctionMessage(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._feedback_"));

		int userInfo_message = ResourceLookup.getResourceId("R.drawable.userinfo_message_gray");
		
		// Each branch is tested in turn, the first match wins, and apps that match none keep the
		// gray icon.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsMeimei()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_message=ResourceLookup.getResourceId("R.drawable.userinfo_message_gray");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_message=ResourceLookup.getResourceId("R.drawable.userinfo_message_kuaigou");
		}else if(CurrentApp.currentAppIsWuliushijie()||CurrentApp.currentAppIsChuchengzhuangyuan_booth()){
			userInfo_message=ResourceLookup.getResourceId("R.drawable.wuliushijie_message");
		}else if(CurrentApp.currentAppIsMiaomu()){
			userInfo_message = ResourceLookup.getResourceId("R.drawable.mm_message_icon");
		}else if(CurrentApp.currentAppIsYixinbaobei()){
			userInfo_message = ResourceLookup.getResourceId("R.drawable.yxbb_message");
		}else if(CurrentApp.currentAppIsMingde()){
			userInfo_message = ResourceLookup.getResourceId("R.drawable.message_md");
		}else if(CurrentApp.currentAppIsSAPE()){
			userInfo_message = ResourceLookup.getResourceId("R.drawable.message_sape");
		}
		// For this app no icon is loaded, so fuctionDrawable stays null.
		if(!CurrentApp.currentAppIsToubiaobao()){
			initFunctionDrawable(context, userInfo_message);
		}
		
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		// The static flag is set before navigating, so it is already true when the next screen is
		// opened.
		UserInfo_weidao.msgFromUserInfo = true;
		MousekeTools.displayNextUi(null, null, 10, "", null,
				SpotLiveEngine.userInfo, context);
	}
}
