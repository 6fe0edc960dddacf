/*
 * Holds the app's fixed settings as static fields on a BaseTheme subclass: package name, app and
 * third-party ids, share toggles, the GPS upload interval, icon resource names and ids, and the
 * title colours taken from Colors.
 */
package com.dalrator.apps.shangchengshenghuo;

import com.dalrator.apps.theme.BaseTheme;
import com.dalrator.apps.theme.Colors;
import com.dalrator.sdk.engine.ResourceLookup;

public class AppConfig extends BaseTheme {

	// 包名
	public static final String DALRATOR_PACKAGE_NAME = "com.dalrator.apps.shangchengshenghuo";
	public static final String DefaultAppID = "YOUR_APP_ID";
	public static final String gaodeMapKey = "";// 高德地图key
	/**
	 * These int ids are looked up through ResourceLookup once, when the class is first
	 * initialised, so the lookup must already know these names the first time AppConfig is used.
	 */
	public static final int homeBgDefaultImgRes = ResourceLookup.getResourceId("R.drawable.app_start_bg");
	/**
	 * Unlike the other ids this field is not final, so other code can replace the fallback image
	 * at run time.
	 */
	public static int defaultFallbackResource = ResourceLookup.getResourceId("R.drawable.no_image_icone");
	public static final String DefaultSecretKey = "YOUR_SECRET_KEY";

	public static final String __COPYRIGHT__ = "Compilation Brightmart V2.5.6";

	public static final String __COPYRIGHT__com = "Power by Examplesoft";
	public static final String Weixin_App_Id = "";// 微信申请的id
	public static final String QQ_App_Id = "YOUR_QQ_APP_ID";// QQ申请的id
	public static final boolean Weixin_share_Ok = false;// 微信分享是否展示，true可以分享，false不可以分享
	public static final boolean QQ_share_Ok = false;// qq分享是否展示，true可以分享，false不可以分享
	public static final boolean sinaWeibo_share_OK = false;// 新浪微博分享是否展示，true可以分享，false不可以分享
	public static final boolean share_hasMsgAndEmail = true;// 其他地方分享是否展示，true可以分享，false不可以分享

	/**
	 * 1000 × 60 × 5 = 300000 milliseconds.
	 */
	public final static int updateGpsTime = 1000 * 60 * 5;// 上传gps数据 每隔五分钟

	/**
	 * These are resource names kept as strings, not resolved ids; app_icon_name is the bare name
	 * without the R.drawable prefix.
	 */
	public static final String app_icon = "R.drawable.app_logo";

	public static final String app_icon_name = "app_logo";
	public static final String app_name = "R.string.shangchengshenghuo_app_name";

	public static final String currentAppLogoInAboutView = "R.drawable.app_logo";

	public static final String __COPYRIGHT__Dalrator = "示例优选";

	public static final String[] serviceNumber = new String[] { "010-55501234" };

	public static final int app_back_icon = ResourceLookup.getResourceId("R.drawable.back_icon_car");
	public static final int app_search_icon = ResourceLookup.getResourceId("R.drawable.search_icon_title_right_car");
	public static final int app_menu_icon = ResourceLookup.getResourceId("R.drawable.menu");

	/**
	 * Being primitive ints, these copy the Colors values at class initialisation and do not follow
	 * later changes to Colors.
	 */
	public static final int app_title_layout_color = Colors.titleLayoutColor;
	public static final int app_title_color = Colors.titleColor;

}
