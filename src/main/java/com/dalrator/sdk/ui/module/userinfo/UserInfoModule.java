/*
 * Builds the user page as a SpotliveModule holding one ListView. The constructor fills functions
 * with one UserInfoFuctionMain per menu entry in a fixed order, and FunctionAdapter draws each as
 * a row with name, icon and count badge. A tap casts the entry at that position and calls its
 * displayNextUi, so list positions and the functions order must stay in step. Each resume redraws
 * all rows, picking up counts the entries changed meanwhile.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionAbout;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionAddress;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionContactService;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionMain;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionMessage;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionMyFavorite;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionPersonalData;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionShareApp;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionShoppingCart;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionSysMessage;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionWallet;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionXieyi;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my" page (100206): a list of the UserInfoFuction entries; a tap opens the entry's screen.
 */
public class UserInfoModule extends SpotliveModule {

	/** Set while another screen shows the login layer. */
	public static boolean isLogining = false;

	/**
	 * Must hold only UserInfoFuctionMain instances: the adapter and the click listener cast every
	 * element to it, and anything else throws ClassCastException.
	 */
	public List functions = new ArrayList();
	public ListView functionList;

	public UserInfoModule(Context context) {
		super(context);
		functions.add(new UserInfoFuctionAbout(context));
		functions.add(new UserInfoFuctionAddress(context));
		UserInfoFuctionContactService contact = new UserInfoFuctionContactService(context);
		// The contact entry gets the service numbers from AppConfig before it is listed.
		contact.setPhoneNumbers(AppConfig.serviceNumber);
		functions.add(contact);
		functions.add(new UserInfoFuctionMessage(context));
		functions.add(new UserInfoFuctionMyFavorite(context));
		functions.add(new UserInfoFuctionPersonalData(context));
		functions.add(new UserInfoFuctionShareApp(context));
		functions.add(new UserInfoFuctionShoppingCart(context));
		functions.add(new UserInfoFuctionSysMessage(context));
		functions.add(new UserInfoFuctionWallet(context));
		functions.add(new UserInfoFuctionXieyi(context));

		functionList = new ListView(context);
		functionList.setAdapter(new FunctionAdapter());
		functionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((UserInfoFuctionMain) functions.get(position)).displayNextUi();
			}
		});
		currentLayout.addView(functionList, params);
	}

	@Override
	public void spotliveOnResume() {
		// After the base resume the adapter is told its data changed, so every row is rebuilt with
		// current names, counts and badges.
		super.spotliveOnResume();
		((BaseAdapter) functionList.getAdapter()).notifyDataSetChanged();
	}

	private class FunctionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return functions.size();
		}

		@Override
		public Object getItem(int position) {
			return functions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is not reused, so no state from an
			// earlier row carries over.
			UserInfoFuctionMain function = (UserInfoFuctionMain) functions.get(position);
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(24, 24, 24, 24);
			TextView name = new TextView(context);
			name.setText(function.fuctionName);
			name.setTextSize(currentTxtSize);
			name.setTextColor(Color.BLACK);
			name.setCompoundDrawables(function.fuctionDrawable, null, null, null);
			name.setCompoundDrawablePadding(20);
			// Zero width with weight 1 lets the name take all the space left of the badge.
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView badge = new TextView(context);
			badge.setText("" + function.count);
			badge.setTextColor(Color.WHITE);
			badge.setBackgroundColor(Color.RED);
			badge.setPadding(10, 0, 10, 0);
			// The badge shows only when the entry enables it and its count is positive: count 3
			// with showBadge shows "3", while count 0 hides it and frees its space.
			badge.setVisibility(function.showBadge && function.count > 0 ? View.VISIBLE : View.GONE);
			row.addView(badge);
			return row;
		}
	}
}
