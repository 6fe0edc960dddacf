/*
 * Builds an "about" screen as a SpotliveModule. setAndStart first calls initLogoAndContext, which
 * uses the engine's SecretKey or the CurrentApp checks to pick a logo drawable name, a three-line
 * about text and an app-name string resource name. It then inflates the about layout into the
 * inherited currentLayout and fills in the title, logo and gray bold text. The fields
 * currentLogoIdRes, show and currentAppNameIdRes are written by initLogoAndContext and read
 * afterwards, so that call must come before any view setup. Resources are named by strings such as
 * "R.drawable.app_logo" and resolved at run time through ResourceLookup.getResourceId.
 * clearChildMemery passes the inflated views to the inherited allViewsInLayout and recycles bmp.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.TextView_Login;

public class AboutDalratorModule extends SpotliveModule {

	/**
	 * Root view inflated in setAndStart. It is null until that method runs, so clearChildMemery
	 * called before setAndStart passes null to allViewsInLayout.add.
	 */
	private RelativeLayout layout;

	private ImageView currentAppImg;

	private TextView_Login txt_about;

	/**
	 * Released through MousekeTools.recycleBitmap when clearChildMemery runs.
	 */
	private Bitmap bmp;

	/**
	 * About text shown in txt_about. Every branch of initLogoAndContext assigns it with = rather
	 * than +=, so each setAndStart call rebuilds it from scratch. The period appended for
	 * map_state 0 therefore never piles up across calls.
	 */
	private String show = "";

	/**
	 * Resource name of the logo drawable, not an id. setAndStart converts it with
	 * ResourceLookup.getResourceId. It is null until initLogoAndContext runs.
	 */
	private String currentLogoIdRes;

	/**
	 * Resource name of the app-name string. Every branch sets it, and the GUOJIAXINCAILIAO_APP_KEY
	 * branch also reads it to build the second line of show.
	 */
	private String currentAppNameIdRes;

	/**
	 * Only forwards the context to the base module; no views exist until setAndStart.
	 */
	public AboutDalratorModule(Context context) {
		super(context);
	}

	@Override
	public void clearChildMemery() {
		super.clearChildMemery();
		allViewsInLayout.add(layout);
		allViewsInLayout.add(currentAppImg);
		allViewsInLayout.add(txt_about);
		MousekeTools.recycleBitmap(bmp);
	}

	@Override
	public void setAndStart(AyTransaction tran) {
		// Must run first: it fills currentLogoIdRes and show, which are read further down. Without
		// it, currentLogoIdRes would still be null on the first call when the logo is set.
		initLogoAndContext();
		// editRightBtn2Share is called only when currentAppIsWuliushijie is true, and before the
		// layout is inflated. The same predicate also picks that app's branch in
		// initLogoAndContext.
		if (CurrentApp.currentAppIsWuliushijie())
			editRightBtn2Share();
		// Inflating with a null root means the XML root's layout attributes are not applied and
		// the view has no parent. For that reason it is attached next with the inherited params.
		layout = (RelativeLayout) View.inflate(context, ResourceLookup
				.getResourceId("R.layout.com_bjrn_spotlive_foundation_activity_about"),
				null);
		currentLayout.addView(layout, params);

		// The title text is looked up by resource name and read through
		// MousekeTools.getTextFromResId.
		setTitle(MousekeTools.getTextFromResId(context,
				ResourceLookup.getResourceId("R.string._about_us_")));

		currentAppImg = (ImageView) layout.findViewById(ResourceLookup
				.getResourceId("R.id.current_app_logo"));
		// The id comes from the name chosen in initLogoAndContext. Many CurrentApp branches share
		// "R.drawable.app_logo", so those apps show the same drawable here.
		currentAppImg.setImageResource(ResourceLookup
				.getResourceId(currentLogoIdRes));

		txt_about = (TextView_Login) layout.findViewById(ResourceLookup
				.getResourceId("R.id.txt_about"));
		txt_about.setTextColor(Color.GRAY);
		// setFakeBoldText makes the Paint draw a synthetic bold, so the text appears bold whatever
		// typeface the layout assigns.
		txt_about.getPaint().setFakeBoldText(true);

		// When DalratorConfSetting.map_state is 0, a period is appended. Every branch builds show
		// as three lines joined by "\n" with no trailing newline, so the period lands at the end
		// of the third line. For example, "Power by ... Corp" becomes "Power by ... Corp.". Any
		// other map_state leaves the text as built.
		if (DalratorConfSetting.map_state == 0)
			show += ".";

		txt_about.setText(show);

	}

	// Chooses the logo, about text and app name resource for the current app.
	private void initLogoAndContext() {
		// Branches are tested top to bottom and the first match wins. The SecretKey comparisons
		// come before every CurrentApp check, so a matching key decides all three values even if a
		// later predicate would also be true. SecretKey is the receiver of equals, so it must be
		// non-null here or a NullPointerException is thrown.
		if (SpotLiveEngine.SecretKey.equals("AMBERWOOD_APP_KEY")) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation Amberwood V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.app_name";
		} else if (SpotLiveEngine.SecretKey.equals("CITYLIFE_APP_KEY")) {
			currentLogoIdRes = "R.drawable.citylife_app_logo";
			show = "Compilation Citylife V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.citylife_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("HUIPINCHENG_APP_KEY")) {
			currentLogoIdRes = "R.drawable.huipincheng_app_logo";
			show = "Compilation Huipincheng V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.huipincheng_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("SCANNER_APP_KEY")) {
			currentLogoIdRes = "R.drawable.scanner_app_logo";
			show = "Compilation Scanner V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.scanner_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("TSUNA_APP_KEY")) {
			currentLogoIdRes = "R.drawable.tsuna_app_logo";
			show = "Compilation Tsuna V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.tsuna_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("WEIDAO_APP_KEY")) {
			currentLogoIdRes = "R.drawable.weidao_app_logo";
			show = "Weidao V2.5.6".replace("$", "") + "\n";
			show += "精品购物指南" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.weidao_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("WEIBIZHI_APP_KEY")) {
			currentLogoIdRes = "R.drawable.weibizhi_app_logo";
			show = "Compilation Weibizhi V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.weibizhi_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("WEITIE_APP_KEY")) {
			currentLogoIdRes = "R.drawable.weitie_app_logo";
			show = "Compilation Weitie V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.weitie_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("FANQIEYIGOU_APP_KEY")) {
			currentLogoIdRes = "R.drawable.fanqieyigou_app_logo";
			show = "Compilation Fanqieyigou V2.5.6".replace("$", "") + "\n";
			show += "番茄易购" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.fanqieyigou_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("GUOJIAXINCAILIAO_APP_KEY")) {
			// This branch sets the name resource before building show because it reads it two
			// lines down. Moving this assignment below that read would pass null to
			// ResourceLookup.getResourceId.
			currentLogoIdRes = "R.drawable.guojiaxincailiao_app_logo";
			currentAppNameIdRes = "R.string.guojiaxincailiao_app_name";
			show = "Compilation GuoJiaXinCaiLiao V2.5.6".replace("$", "") + "\n";
			// The second line is read from the string resource named by currentAppNameIdRes
			// instead of a literal, so it shows whatever that resource holds.
			show += MousekeTools.getTextFromResId(context, ResourceLookup.getResourceId(currentAppNameIdRes)) + "\n";
			show += "Power by Example Corp";
		} else if (SpotLiveEngine.SecretKey.equals("TOUBIAOBAO_APP_KEY")) {
			currentLogoIdRes = "R.drawable.toubiaobao_app_logo";
			show = "Compilation Toubiaobao V2.5.6".replace("$", "") + "\n";
			show += "投标宝公开版" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.toubiaobao_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("ZHONGDAMEN_APP_KEY")) {
			currentLogoIdRes = "R.drawable.zhongdamen_app_logo";
			show = "Compilation Zhongdamen V2.5.6".replace("$", "") + "\n";
			show += "中大门" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.zhongdamen_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("YINGSHILIESHOU_APP_KEY")) {
			currentLogoIdRes = "R.drawable.yingshilieshou_app_logo";
			show = "Compilation Yingshilieshou V2.5.6".replace("$", "") + "\n";
			show += "影视猎手" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.yingshilieshou_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("ZHIHEDIANLAN_APP_KEY")) {
			currentLogoIdRes = "R.drawable.zhihedianlan_app_logo";
			show = "Compilation Zhihedianlan V2.5.6".replace("$", "") + "\n";
			show += "智核电缆" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.zhihedianlan_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("KONGSHENGHUO_APP_KEY")) {
			currentLogoIdRes = "R.drawable.kongshenghuo_app_logo";
			show = "Compilation Kongshenghuo V2.5.6".replace("$", "") + "\n";
			show += "控生活" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.kongshenghuo_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("LINGDONGSHUIZU_APP_KEY")) {
			currentLogoIdRes = "R.drawable.lingdongshuizu_app_logo";
			show = "Compilation Lingdongshuizu V2.5.6".replace("$", "") + "\n";
			show += "灵动水族" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.lingdongshuizu_app_name";
		} else if (SpotLiveEngine.SecretKey.equals("LEHONGYANGCHE_APP_KEY")) {
			currentLogoIdRes = "R.drawable.lehongyangche_app_logo";
			show = "Compilation Lehongyangche V2.5.6".replace("$", "") + "\n";
			show += "乐宏养车" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.lehongyangche_app_name";
		} else if (CurrentApp.currentAppIsShunfengche()) {
			currentLogoIdRes = "R.drawable.shunfengche_app_logo";
			show = "Compilation Shunfengche V2.5.6".replace("$", "") + "\n";
			show += "顺风车速运" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.shunfengche_app_name";
		} else if (CurrentApp.currentAppIsBihuashijie()) {
			currentLogoIdRes = "R.drawable.bihuashijie_app_logo";
			show = "Compilation Bihuashijie V2.5.6".replace("$", "") + "\n";
			show += "壁画世界" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.bihuashijie_app_name";
		} else if (CurrentApp.currentAppIsDeyiruye()) {
			currentLogoIdRes = "R.drawable.deyiruye_app_logo";
			show = "Compilation Deyiruye V2.5.6".replace("$", "") + "\n";
			show += "得益乳业" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.deyiruye_app_name";
		} else if (CurrentApp.currentAppIsyourongbao()) {
			currentLogoIdRes = "R.drawable.yourongbao_app_logo";
			show = "Compilation Yourongbao V2.5.6".replace("$", "") + "\n";
			show += "优融宝" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.yourongbao_app_name";
		} else if (CurrentApp.currentAppIsYuanfang()) {
			currentLogoIdRes = "R.drawable.qingchunyuanfang_app_logo";
			show = "Compilation Qingchunyuanfang V2.5.6".replace("$", "") + "\n";
			show += "青春圆方" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.qingchunyuanfang_app_name";
		} else if (CurrentApp.currentAppIsChikuang()) {
			currentLogoIdRes = "R.drawable.chikuang_app_logo";
			show = "Compilation ChiKuang V2.5.6".replace("$", "") + "\n";
			show += "吃狂" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.chikuang_app_name";
		} else if (CurrentApp.currentAppIsAizaizhe()) {
			currentLogoIdRes = "R.drawable.aizaizhe_app_logo";
			show = "Compilation Aizaizhe V2.5.6".replace("$", "") + "\n";
			show += "爱在这" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.aizaizhe_app_name";
		} else if (CurrentApp.currentAppIsWuliushijie()) {
			currentLogoIdRes = "R.drawable.wuliushijie_logo_in_about";
			show = "Compilation Wuliushijie V2.5.6".replace("$", "") + "\n";
			show += "物流世界" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.wuliushijie_app_name";
		} else if (CurrentApp.currentAppIsXiaoxiongyang()) {
			currentLogoIdRes = "R.drawable.xiaoxiongyang_app_logo";
			show = "Compilation Xiaoxiongyang V2.5.6".replace("$", "") + "\n";
			show += "小熊样" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.xiaoxiongyang_app_name";
		} else if (CurrentApp.currentAppIsMiaomu()) {
			currentLogoIdRes = "R.drawable.miaomu_app_logo";
			show = "Compilation 苗商联盟 V2.5.6".replace("$", "") + "\n";
			show += "苗商联盟" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.miaomu_app_name";
		} else if (CurrentApp.currentAppIsQipei()) {
			currentLogoIdRes = "R.drawable.qipei_app_logo";
			show = "Compilation 汽配百事通 V2.5.6".replace("$", "") + "\n";
			show += "汽配百事通" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.qipei_app_name";
		} else if (CurrentApp.currentAppIsXiongdiGuoye()) {
			// This branch and the matching ones for currentAppIsYinshuangjie,
			// currentAppIsXinlongjiashengxian, currentAppIsFanxishengxian and
			// currentAppIsWenshiguoye set the same logo name and the same three text lines. They
			// differ only in currentAppNameIdRes. Here the second line carries the version, not an
			// app name.
			currentLogoIdRes = "R.drawable.app_logo";
			show = "示例商行 版权所有".replace("$", "") + "\n";
			show += "版本号 2.5.6" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.yeshixiongdiguoye_app_name";
		} else if (CurrentApp.currentAppIsYinshuangjie()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "示例商行 版权所有".replace("$", "") + "\n";
			show += "版本号 2.5.6" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.yinshuangjiefushi_app_name";
		} else if (CurrentApp.currentAppIsXinlongjiashengxian()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "示例商行 版权所有".replace("$", "") + "\n";
			show += "版本号 2.5.6" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.xinlongjiashengxian_app_name";
		} else if (CurrentApp.currentAppIsHunqingji()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation Hunqingji V2.5.6".replace("$", "") + "\n";
			show += "婚庆季" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.hunqingji_app_name";
		} else if (CurrentApp.currentAppIsMeimei()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation 美美的嫁 V2.5.6".replace("$", "") + "\n";
			show += "美美的嫁" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.meimeidejia_app_name";
		} else if (CurrentApp.currentAppIsMingde()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation 明德塾微课 V2.5.6".replace("$", "") + "\n";
			show += "明德塾微课" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.mingde_app_name";
		} else if (CurrentApp.currentAppIsFanxishengxian()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "示例商行 版权所有".replace("$", "") + "\n";
			show += "版本号 2.5.6" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.fanxishengxian_app_name";
		} else if (CurrentApp.currentAppIsWenshiguoye()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "示例商行 版权所有".replace("$", "") + "\n";
			show += "版本号 2.5.6" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.wenshiguoye_app_name";
		} else if (CurrentApp.currentAppIsLanzhuanggui()
				|| CurrentApp.currentAppIsLanzhuanggui_booth()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation 懒掌柜 V2.5.6".replace("$", "") + "\n";
			show += "懒掌柜" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.lanzhanggui_app_name";
		} else if (CurrentApp.currentAppIsSuperMarket()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation 超级超市 V2.5.6".replace("$", "") + "\n";
			show += "超级超市" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.chaojichaoshi_app_name";
		} else if (CurrentApp.currentAppIsShangchengshenghuo()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation Shangchengshenghuo V2.5.6".replace("$", "")
					+ "\n";
			show += "上乘生活" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.shangchengshenghuo_app_name";
		} else if (CurrentApp.currentAppIsYuemei()) {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation Yuemei V2.5.6".replace("$", "") + "\n";
			show += "悦美" + "\n";
			show += "Power by Example Corp";
			currentAppNameIdRes = "R.string.yuemei_app_name";
		} else {
			currentLogoIdRes = "R.drawable.app_logo";
			show = "Compilation Amberwood V2.5.6".replace("$", "") + "\n";
			show += "Copyright 2013 Example Corp. USA" + "\n";
			show += "All right reserved - info@examplecorp.example";
			currentAppNameIdRes = "R.string.app_name";
		}
	}

}
