/*
 * Builds the my-collection entry of the user-info list, picking its label and icon in the
 * constructor and skipping the icon for one app. A tap takes one of three routes. Two of them call
 * MousekeTools.displayNextUi with a route code. The fallback sets
 * UserInfo_weidao.favoriteFromWeidao, writes itemId, type and theme into SpotLiveEngine.userInfo,
 * and then starts DalratorFavorites.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;
import android.content.Intent;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.userinfo.UserInfo_weidao;
import com.dalrator.sdk.ui.stage.DalratorFavorites;

public class UserInfoFuctionMyFavorite extends UserInfoFuctionMain {
	public UserInfoFuctionMyFavorite(Context context) {
		super(context);
		fuctionName = MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._my_collection_"));
		
		int userInfo_favorite=ResourceLookup.getResourceId("R.drawable.userinfo_favorite_gray");
		// The first matching branch sets the icon; apps matching none keep the gray default.
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsChuchengzhuangyuan()
				||CurrentApp.currentAppIsMeimei()
				||CurrentApp.currentAppIsLoveTheCity()
				||CurrentApp.currentAppIsShangchengshenghuo()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_favorite=ResourceLookup.getResourceId("R.drawable.userinfo_favorite");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_favorite=ResourceLookup.getResourceId("R.drawable.userinfo_favorite_kuaigou");
		}else if (CurrentApp.currentAppIsYixinbaobei()) {
			userInfo_favorite=ResourceLookup.getResourceId("R.drawable.yxbb_favorite");
		}else if (CurrentApp.currentAppIsMingde()) {
			userInfo_favorite=ResourceLookup.getResourceId("R.drawable.favorite_md");
		}
		
		if(!CurrentApp.currentAppIsToubiaobao()){
			initFunctionDrawable(context, userInfo_favorite);
		}
		
	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		// The first check wins, so an app that passes both checks takes code 100014, not 100116.
		if(CurrentApp.currentAppIsMingde()){
			MousekeTools.displayNextUi(null, null, 100014, "", null, SpotLiveEngine.userInfo,
					context);
		}else if (CurrentApp.currentAppUseNewProduct()) {
			MousekeTools.displayNextUi(null, null, 100116, "", null, SpotLiveEngine.userInfo,
					context);
		}else {
			// The fallback path starts DalratorFavorites directly instead of going through
			// MousekeTools.displayNextUi.
			UserInfo_weidao.favoriteFromWeidao = true;
			// Each write is committed on its own with commit(), which writes synchronously, so all
			// three values are stored before startActivity runs.
			SpotLiveEngine.userInfo.edit()
					.putLong("itemId", DalratorConfSetting.HomePageId)
					.commit();
			SpotLiveEngine.userInfo.edit()
					.putInt("type", 100010).commit();
			// theme is stored as an empty string, replacing any earlier value under that key.
			SpotLiveEngine.userInfo.edit()
					.putString("theme", "").commit();
			// The activity is started from context as given, with no extra intent flags.
			Intent intent = new Intent();
			intent.setClass(context, DalratorFavorites.class);
			context.startActivity(intent);
		}
	}
}
