/*
 * Builds the personal-data entry of the user-info list. The constructor sets a label and icon and
 * replaces both for one app and only the icon for another. On a tap it calls
 * MousekeTools.displayNextUi with a route code chosen by CurrentApp.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

public class UserInfoFuctionPersonalData extends UserInfoFuctionMain {
	public UserInfoFuctionPersonalData(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._personal_data_"));
		int personal_data = ResourceLookup.getResourceId("R.drawable.personal_data");
		// This branch replaces the resource label with a fixed literal.
		if (CurrentApp.currentAppIsYixinbaobei()) {
			fuctionName = "我的宝贝";
			personal_data = ResourceLookup.getResourceId("R.drawable.yxbb_mybaby");
		}else if(CurrentApp.currentAppIsYuemei()){
			personal_data = ResourceLookup.getResourceId("R.drawable.personal_data_yuemei");
		}
		
		initFunctionDrawable(context, personal_data);
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		// These checks are tested in order and the first match picks the code; every other app
		// uses 100029.
		if (CurrentApp.currentAppIsYixinbaobei()) {
			MousekeTools.displayNextUi(null, null, 100097, "", null,
					SpotLiveEngine.userInfo, context);
		}else if (CurrentApp.currentAppIsWuliushijie()) {
			MousekeTools.displayNextUi(null, null, 100073, "", null,
					SpotLiveEngine.userInfo, context);
		}else{
			MousekeTools.displayNextUi(null, null, 100029, "", null,
					SpotLiveEngine.userInfo, context);
		}
			
		
	}
}
