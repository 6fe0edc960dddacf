/*
 * Hosts one SpotliveModule at a time in a FrameLayout. showModule looks the type code up in the
 * static registry, builds the module reflectively with this activity as Context, then calls
 * setAndStart, updateList and spotliveOnResume in that order. The launcher also builds a tab bar
 * from the home item's children and shows the first tab. Subclasses and instances opened from the
 * user page read type, itemId and parentId from SpotLiveEngine.userInfo instead, and the previous
 * module is recycled before a new one appears or the activity ends.
 */
package com.dalrator.sdk.ui.stage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.myapp.CrashApplication;
import com.dalrator.sdk.adapter.DalratorClientDevice;
import com.dalrator.sdk.adapter.DalratorGpsAdapter;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.forum.FollowersModule;
import com.dalrator.sdk.forum.ForumMDModule;
import com.dalrator.sdk.forum.PersonalSpaceModule;
import com.dalrator.sdk.neworder.NormalOrderDetailsModule;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.AboutDalratorModule;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.sape.SapeAppointmentModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.module.wuliushijie.release.WuliushijieOrderListModule;
import com.dalrator.sdk.ui.module.xing.XingAuditModule;
import com.dalrator.sdk.ui.module.yuemei.YuemeiClientModule;
import com.dalrator.sdk.ui.module.yuemei.YuemeiShoppersModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host: as launcher it shows the home item's children as tabs and a tab's module; opened by
 * MousekeTools.displayNextUi it shows the one module stored in SpotLiveEngine.userInfo.
 */
public class SpotliveTabBarRootActivity extends FragmentActivity {

	/**
	 * Intent flag; when true even the base class skips device setup and tabs and shows the stored
	 * module.
	 */
	public static final String EXTRA_FROM_USERINFO = "fromUserInfo";

	/** The one registry: type code → module. */
	static final Map<Integer, Class<? extends SpotliveModule>> modules = new HashMap<Integer, Class<? extends SpotliveModule>>();
	static {
		modules.put(100009, AboutDalratorModule.class);
		modules.put(100047, ShowHtmlModule.class);
		modules.put(100112, YuemeiClientModule.class);
		// Two codes can share one class; the module sees which code was asked for in the type
		// string of its AyTransaction.
		modules.put(100113, FollowersModule.class);
		modules.put(100114, FollowersModule.class);
		modules.put(100115, XingAuditModule.class);
		modules.put(100201, ForumMDModule.class);
		modules.put(100202, PersonalSpaceModule.class);
		modules.put(100203, NormalOrderDetailsModule.class);
		modules.put(100204, SapeAppointmentModule.class);
		modules.put(100205, YuemeiShoppersModule.class);
		modules.put(100206, UserInfoModule.class);
		modules.put(100207, WuliushijieOrderListModule.class);
	}

	/**
	 * Static, so it holds the width read by the most recently created host, and is 0 until the
	 * first onCreate.
	 */
	private static int screenWidth;

	public SpotliveModule module;
	/** The no-data screen shown for a code with no module. */
	public TextView nodataView;
	public LinearLayout tabBar;
	private FrameLayout content;
	/**
	 * False until the first onResume, so the resume right after onCreate does not resume the
	 * module again, showModule having already done so.
	 */
	private boolean resumed;

	public static int getScreenWidth() {
		return screenWidth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		content = new FrameLayout(this);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// 设备信息上传与定位
		if (getClass() == SpotliveTabBarRootActivity.class && !getIntent().getBooleanExtra(EXTRA_FROM_USERINFO, false)) {
			// Only the exact base class, not a subclass such as DalratorFavorites, and only when
			// not opened from the user page, starts device services and builds tabs.
			startDevice();
			tabBar = new LinearLayout(this);
			tabBar.setBackgroundColor(AppConfig.app_title_layout_color);
			root.addView(tabBar);
			// Each child of the home page item becomes one equal-width tab button, in the order
			// returned.
			final List items = MousekeTools.getItemsFromType(DalratorConfSetting.HomePageId, "0", 0);
			for (Object object : items) {
				final Item item = (Item) object;
				Button tab = new Button(this);
				tab.setText(item.getTitle());
				tab.setTextColor(Color.WHITE);
				tab.setBackgroundColor(Color.TRANSPARENT);
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Item types are stored as text; a non-numeric type throws
						// NumberFormatException when the tab is tapped.
						showModule(Integer.parseInt(item.getType()), item.getItemId(), item.getParentId());
					}
				});
				tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			// With no children the content area stays empty; otherwise the first tab's module is
			// shown at once.
			if (!items.isEmpty()) {
				Item first = (Item) items.get(0);
				showModule(Integer.parseInt(first.getType()), first.getItemId(), first.getParentId());
			}
		} else {
			SharedPreferences userInfo = SpotLiveEngine.userInfo;
			// -1 marks a missing id and becomes null; a missing type reads as 0, which has no
			// module and shows the no-data screen.
			long itemId = userInfo.getLong("itemId", -1);
			long parentId = userInfo.getLong("parentId", -1);
			showModule(userInfo.getInt("type", 0), itemId == -1 ? null : itemId, parentId == -1 ? null : parentId);
		}
	}

	/**
	 * Shows that type's module in the content area, or the no-data screen naming the code.
	 */
	public void showModule(int type, Long itemId, Long parentId) {
		recycleModule();
		content.removeAllViews();
		Class<? extends SpotliveModule> moduleClass = modules.get(type);
		if (moduleClass == null) {
			nodataView = new TextView(this);
			nodataView.setGravity(Gravity.CENTER);
			// e.g. an unregistered type 0 shows "暂无数据 (0)", so the missing code is visible on
			// screen.
			nodataView.setText("暂无数据 (" + type + ")");
			content.addView(nodataView);
			return;
		}
		nodataView = null;
		try {
			// Every registered class needs a public constructor taking a Context; a missing or
			// failing one becomes an unchecked RuntimeException that ends the activity.
			module = moduleClass.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		content.addView(module);
		// The title comes from the stored item when it can be found; otherwise the module keeps
		// its own title.
		Item item = MousekeTools.getItemFromItemId(itemId, parentId);
		if (item != null) {
			module.setAyTitle(item.getTitle());
		}
		module.setAndStart(new AyTransaction(itemId, parentId, String.valueOf(type)));
		module.updateList();
		module.spotliveOnResume();
	}

	private void recycleModule() {
		if (module != null) {
			module.ayRecycle();
			module = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumed && module != null) {
			module.spotliveOnResume();
		}
		resumed = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful posting result is passed on, as the "post_ok" message, to the current
		// module.
		if (requestCode == DazibaoModule.RESULT_posting_success && resultCode == RESULT_OK && module != null) {
			module.sendInitImageMessage("post_ok");
		}
	}

	/**
	 * The launcher mounts the GPS adapter and registers the device (it reads the phone state, so
	 * only with that permission).
	 */
	private void startDevice() {
		SpotLiveEngine.instance.gpsAdapter = new DalratorGpsAdapter();
		SpotLiveEngine.instance.gpsAdapter.mountAdapter(this);
		// Without READ_PHONE_STATE the GPS adapter still starts, but no device information is read
		// or sent.
		if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			SpotLiveEngine.deviceInformation = DalratorClientDevice.getDeviceInformation(this);
			DalratorClientDevice.sendDeviceInformationToServer(this, SpotLiveEngine.deviceInformation);
		}
	}

	@Override
	protected void onDestroy() {
		DalratorGpsAdapter gpsAdapter = SpotLiveEngine.instance.gpsAdapter;
		// Only the launcher (the one with tabs) mounted it.
		if (gpsAdapter != null && tabBar != null) {
			gpsAdapter.stopUpdateGps();
		}
		// The current module is recycled before the activity itself is torn down.
		recycleModule();
		super.onDestroy();
	}
}
