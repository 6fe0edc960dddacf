/*
 * Builds the contact-customer-service entry, choosing its label and icon per app in the
 * constructor. On a tap it reads the list that setPhoneNumbers in UserInfoFuctionMain filled. With
 * one number it opens the call dialog at once, and with several it shows an ActionSheet. The
 * sheet's listener callback maps the chosen index back to the number to call.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyDialog;

import java.util.List;

public class UserInfoFuctionContactService extends UserInfoFuctionMain
		implements ActionSheet.ActionSheetListener {
	public UserInfoFuctionContactService(Context context) {
		super(context);
		// The label is set here first, and two later icon branches overwrite it with a fixed
		// literal label.
		if(CurrentApp.currentAppIsYangche()){
			fuctionName = "投诉退货客服";
		}else{
			fuctionName = MousekeTools.getTextFromResId(context,
					ResourceLookup.getResourceId("R.string._contact_customer_service_"));
		}
		
		int userInfo_service_phone=ResourceLookup.getResourceId("R.drawable.userinfo_service_phone_gray");
		
		if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_1")
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_2")
				||CurrentApp.currentAppIsYuanfang()
				||CurrentApp.currentAppIsChuchengzhuangyuan()
				||CurrentApp.currentAppIsMeimei()
				||CurrentApp.currentAppIsShangchengshenghuo()
				||CurrentApp.currentAppIsLoveTheCity()
				||SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_3")
				){
			userInfo_service_phone=ResourceLookup.getResourceId("R.drawable.userinfo_service_phone");
		}else if(SpotLiveEngine.SecretKey.equals("APP_KEY_PLACEHOLDER_4")){
			userInfo_service_phone=ResourceLookup.getResourceId("R.drawable.userinfo_service_phone_kuaigou");
		}else if(CurrentApp.currentAppIsWuliushijie()
				||CurrentApp.currentAppIsChuchengzhuangyuan_booth()){
			fuctionName = "客服电话";
			userInfo_service_phone=ResourceLookup.getResourceId("R.drawable.phone_wuliushijie");
		}else if(CurrentApp.currentAppIsMiaomu()){
			userInfo_service_phone= ResourceLookup.getResourceId("R.drawable.mm_service_phone");
		}else if(CurrentApp.currentAppIsYuemei()){
			fuctionName = "客服电话";
			userInfo_service_phone= ResourceLookup.getResourceId("R.drawable.service_phone_yuemei");
		}
		
		initFunctionDrawable(context, userInfo_service_phone);

	}

	@Override
	public void displayNextUi() {
		super.displayNextUi();
		// The list is whatever setPhoneNumbers has added so far; an empty list matches neither
		// branch, so the tap does nothing.
		List phones = getPhoneNumbers();
		int phonesCount = phones.size();
		if (phonesCount == 1) {
			AyDialog.showCallPhoneDialog(context, (String) phones.get(0));
		} else if (phonesCount > 1) {
			// The array is rebuilt on every tap, so the sheet always lists the numbers in their
			// current order, and a button index points straight into it.
			currentStr = new String[phonesCount];
			for (int i = 0; i < phonesCount; i++) {
				currentStr[i] = ((String) phones.get(i));
			}
			showActionSheet();
		}

	}

	/**
	 * This field is never assigned in the code shown.
	 */
	AyDialog ayDialog;
	String[] currentStr;

	private void showActionSheet() {
		// context must be a FragmentActivity, or this cast throws a ClassCastException.
		ActionSheet
				.createBuilder(context,
						((FragmentActivity) context).getSupportFragmentManager())
				.setCancelButtonTitle("Cancel").setOtherButtonTitles(currentStr)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// index is the position of the tapped button among the other-button titles, which is the
		// same position in currentStr.
		AyDialog.showCallPhoneDialog(context, currentStr[index]);
	}

}
