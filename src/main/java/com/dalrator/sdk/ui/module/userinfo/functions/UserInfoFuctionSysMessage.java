/*
 * Builds a system-message entry with a fixed literal label, an icon that two app checks replace,
 * and showBadge set to true. A tap calls MousekeTools.displayNextUi with code 100070.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

public class UserInfoFuctionSysMessage extends UserInfoFuctionMain {
	public UserInfoFuctionSysMessage(Context context) {
		super(context);
		fuctionName = "系统消息";

		int userInfo_sys_massage = ResourceLookup.getResourceId("R.drawable.sys_massage_icon");
		if(CurrentApp.currentAppIsWuliushijie()
				||CurrentApp.currentAppIsChuchengzhuangyuan_booth()){
			userInfo_sys_massage = ResourceLookup.getResourceId("R.drawable.sys_massage_icon_wuliushijie");
		}
		
		
		// This app gets no icon, so fuctionDrawable stays null while the badge flag below is still
		// set.
		if(!CurrentApp.currentAppIsToubiaobao()){
			initFunctionDrawable(context, userInfo_sys_massage);
		}
		// Only this class in the document turns showBadge on; the base class defaults it to false.
		showBadge = true;
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		MousekeTools.displayNextUi(null, null, 100070, "", null,
				SpotLiveEngine.userInfo, context);
	}
	
}
