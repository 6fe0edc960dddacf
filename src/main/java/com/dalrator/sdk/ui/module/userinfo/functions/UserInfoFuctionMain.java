/*
 * Base class for the user-info function entries. It holds the label, icon, badge flag, count,
 * value and phone-number list that the subclasses fill in their constructors. initFunctionDrawable
 * loads an icon and sizes it to a square, and displayNextUi does nothing here, so each subclass
 * supplies the tap action.
 */
package com.dalrator.sdk.ui.module.userinfo.functions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFuctionMain implements UserInfoFuctionListener {
	protected Context context;
	
	AyTransaction transaction;
	String value;
	List phoneNumbers;

	/**
	 * Field initializers run before any constructor body, so the size is fixed before a subclass
	 * calls initFunctionDrawable; a 720-pixel-wide screen gives 720 / 12 = 60.
	 */
	int drawableSize = SpotliveTabBarRootActivity
			.getScreenWidth() / 12;

	public String fuctionName;
	public Drawable fuctionDrawable;
	public int count = 0;
	public boolean showBadge = false;
	public void setAyTransaction(AyTransaction ayTransaction) {
		this.transaction = ayTransaction;
	}

	public UserInfoFuctionMain(Context context) {
		this.context = context;
		phoneNumbers = new ArrayList();
	}

	/**
	 * setBounds gives a square of drawableSize with its corner at the origin, so every entry's
	 * icon draws at the same size.
	 */
	public void initFunctionDrawable(Context context, int drawableId){
		fuctionDrawable = context.getResources().getDrawable(drawableId);
		fuctionDrawable.setBounds(0, 0, drawableSize, drawableSize);
	}

	@Override
	public void displayNextUi() {
	}

	public List getPhoneNumbers() {
		return phoneNumbers;
	}

	/**
	 * Numbers are appended, never cleared, so calling this twice keeps both sets, duplicates
	 * included; a null array throws a NullPointerException.
	 */
	public void setPhoneNumbers(String[] mPhoneNumbers) {
		for (String s : mPhoneNumbers) {
			phoneNumbers.add(s);
		}
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
}
