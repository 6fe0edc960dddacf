/*
 * Tells which client app the SDK is running for by comparing the engine's shared static SecretKey
 * with fixed per-app key strings, one static predicate per app. Each predicate reads
 * SpotLiveEngine.SecretKey at the moment it is called, so its answer follows whatever value that
 * field holds then, and no result is cached. A few predicates compare two package-name literals
 * instead and never read the key. currentAppUseNewProduct combines seven of the key checks into
 * one switch.
 */
package com.dalrator.sdk.engine;

public class CurrentApp {
    /**
     * Like every key check below, this calls equals on SecretKey itself, so a null key throws
     * NullPointerException rather than returning false; the literal-first form used further down
     * would not.
     */
    public static boolean currentAppIsChuchengzhuangyuan_booth() {
        return SpotLiveEngine.SecretKey.equals("YOUR_CHUCHENGZHUANGYUAN_BOOTH_SECRET_KEY");
    }

    public static boolean currentAppIsChuchengzhuangyuan() {
        return SpotLiveEngine.SecretKey.equals("YOUR_CHUCHENGZHUANGYUAN_SECRET_KEY");
    }

    public static boolean currentAppIsLoveTheCity() {
        return SpotLiveEngine.SecretKey.equals("YOUR_LOVE_THE_CITY_SECRET_KEY");
    }

    public static boolean currentAppIsShangchengshenghuo() {
        return SpotLiveEngine.SecretKey.equals("YOUR_SHANGCHENGSHENGHUO_SECRET_KEY");
    }

    public static boolean currentAppIsSAPE() {
        return SpotLiveEngine.SecretKey.equals("YOUR_SAPE_SECRET_KEY");
    }

    public static boolean currentAppIsSuperMarket() {
        return SpotLiveEngine.SecretKey.equals("YOUR_SUPER_MARKET_SECRET_KEY");
    }

    public static boolean currentAppIsYuemei() {
        return SpotLiveEngine.SecretKey.equals("YOUR_YUEMEI_SECRET_KEY");
    }

    public static boolean currentAppIsFanxishengxian() {
        return SpotLiveEngine.SecretKey.equals("YOUR_FANXISHENGXIAN_SECRET_KEY");
    }

    public static boolean currentAppIsWenshiguoye() {
        return SpotLiveEngine.SecretKey.equals("YOUR_WENSHIGUOYE_SECRET_KEY");
    }

    public static boolean currentAppIsLanzhuanggui() {
        return SpotLiveEngine.SecretKey.equals("YOUR_LANZHUANGGUI_SECRET_KEY");
    }

    public static boolean currentAppIsLanzhuanggui_logistics() {
        return SpotLiveEngine.SecretKey.equals("YOUR_LANZHUANGGUI_LOGISTICS_SECRET_KEY");
    }

    public static boolean currentAppIsLanzhuanggui_booth() {
        return SpotLiveEngine.SecretKey.equals("YOUR_LANZHUANGGUI_BOOTH_SECRET_KEY");
    }

    public static boolean currentAppIsChihuoInChina() {
        return SpotLiveEngine.SecretKey.equals("YOUR_CHIHUO_IN_CHINA_SECRET_KEY");
    }

    public static boolean currentAppIsHunqingji() {
        return SpotLiveEngine.SecretKey.equals("YOUR_HUNQINGJI_SECRET_KEY");
    }

    public static boolean currentAppIsYixinbaobei() {
        return SpotLiveEngine.SecretKey.equals("YOUR_YIXINBAOBEI_SECRET_KEY");
    }

    public static boolean currentAppIsXinlongjiashengxian() {
        return SpotLiveEngine.SecretKey.equals("YOUR_XINLONGJIASHENGXIAN_SECRET_KEY");
    }

    public static boolean currentAppIsYinshuangjie() {
        return SpotLiveEngine.SecretKey.equals("YOUR_YINSHUANGJIE_SECRET_KEY");
    }

    public static boolean currentAppIsShigewanlixing() {
        return SpotLiveEngine.SecretKey.equals("YOUR_SHIGEWANLIXING_SECRET_KEY");
    }

    public static boolean currentAppIsXiongdiGuoye() {
        return SpotLiveEngine.SecretKey.equals("YOUR_XIONGDI_GUOYE_SECRET_KEY");
    }

    public static boolean currentAppIsMingde() {
        return SpotLiveEngine.SecretKey.equals("YOUR_MINGDE_SECRET_KEY");
    }

    public static boolean currentAppIsQipei() {
        return SpotLiveEngine.SecretKey.equals("YOUR_QIPEI_SECRET_KEY");
    }

    public static boolean currentAppIsMiaomu() {
        return SpotLiveEngine.SecretKey.equals("YOUR_MIAOMU_SECRET_KEY");
    }

    public static boolean currentAppIsMeimei() {
        return SpotLiveEngine.SecretKey.equals("YOUR_MEIMEI_SECRET_KEY");
    }

    public static boolean currentAppIsXiaoxiongyang() {
        return SpotLiveEngine.SecretKey.equals("YOUR_XIAOXIONGYANG_SECRET_KEY");
    }

    public static boolean currentAppIsChikuang() {
        return SpotLiveEngine.SecretKey.equals("YOUR_CHIKUANG_SECRET_KEY");
    }

    public static boolean currentAppIsAizaizhe() {
        return SpotLiveEngine.SecretKey.equals("YOUR_AIZAIZHE_SECRET_KEY");
    }

    /**
     * Either of two keys counts as this app, so both values map to the same behaviour wherever
     * this check is used.
     */
    public static boolean currentAppIsWuliushijie() {
        return SpotLiveEngine.SecretKey.equals("YOUR_WULIUSHIJIE_SECRET_KEY_1") ||
                SpotLiveEngine.SecretKey.equals("YOUR_WULIUSHIJIE_SECRET_KEY_2");
    }

    public static boolean currentAppIsyourongbao() {
        return SpotLiveEngine.SecretKey.equals("YOUR_YOURONGBAO_SECRET_KEY");
    }

    public static boolean currentAppIsYuanfang() {
        return SpotLiveEngine.SecretKey.equals("YOUR_YUANFANG_SECRET_KEY");
    }

    public static boolean currentAppIsZhongdamen() {
        return SpotLiveEngine.SecretKey.equals("YOUR_ZHONGDAMEN_SECRET_KEY");
    }

    public static boolean currentAppIsToubiaobao() {
        return SpotLiveEngine.SecretKey.equals("YOUR_TOUBIAOBAO_SECRET_KEY");
    }

    public static boolean currentAppIsDeyiruye() {
        return SpotLiveEngine.SecretKey.equals("YOUR_DEYIRUYE_SECRET_KEY");
    }

    public static boolean currentAppIsBihuashijie() {
        return SpotLiveEngine.SecretKey.equals("YOUR_BIHUASHIJIE_SECRET_KEY");
    }

    /**
     * Both sides of each equals are fixed literals, so the key is never read; with these strings
     * neither comparison matches and the method returns false on every call.
     */
    public static boolean currentAppIsQrcode() {
        return "com.dalrator.apps.shangchengshenghuo".equals("com.dalrator.apps.scanner") || "com.dalrator.apps.shangchengshenghuo".equals("com.dalrator.apps.test");
    }

    public static boolean currentAppIsFanqieyigou() {
        return SpotLiveEngine.SecretKey.equals("YOUR_FANQIEYIGOU_SECRET_KEY");
    }

    public static boolean currentAppIsZhihedianlan() {
        return SpotLiveEngine.SecretKey.equals("YOUR_ZHIHEDIANLAN_SECRET_KEY");
    }

    public static boolean currentAppIsKongshenghuo() {
        return SpotLiveEngine.SecretKey.equals("YOUR_KONGSHENGHUO_SECRET_KEY");
    }

    /**
     * As with the other two-key check, a match on either string makes this true.
     */
    public static boolean currentAppIsShunfengche() {
        return SpotLiveEngine.SecretKey.equals("YOUR_SHUNFENGCHE_SECRET_KEY_1") ||
                SpotLiveEngine.SecretKey.equals("YOUR_SHUNFENGCHE_SECRET_KEY_2");
    }

    public static boolean currentAppIsKuaigou() {
        return SpotLiveEngine.SecretKey.equals("YOUR_KUAIGOU_SECRET_KEY");
    }

    public static boolean currentAppIsYangche() {
        return SpotLiveEngine.SecretKey.equals("YOUR_YANGCHE_SECRET_KEY");
    }


    /**
     * Compares one package-name literal with another rather than the key, so the result is the
     * same on every call; these two strings differ, so it is false.
     */
    public static boolean currentAppIsGuojiaxincailiao() {
        return "com.dalrator.apps.shangchengshenghuo".equals("com.dalrator.apps.guojiaxincailiao");
    }

    /**
     * Same literal-against-literal form as the check above; the strings differ, so this returns
     * false.
     */
    public static boolean currentAppIsTest() {
        return "com.dalrator.apps.shangchengshenghuo".equals("com.dalrator.apps.test");
    }

    /**
     * Also compares two fixed, differing package-name strings, so it returns false no matter what
     * SecretKey holds.
     */
    public static boolean currentAppIsScanner() {
        return "com.dalrator.apps.shangchengshenghuo".equals("com.dalrator.apps.scanner");
    }


    /**
     * True when the key matches any one of seven apps. The OR stops at the first match, so a key
     * equal to the Yangche string costs one comparison, while a key matching none of them runs all
     * seven. As long as the seven key strings stay distinct, at most one operand can be true.
     * Adding an app to this group means adding its predicate here.
     */
    public static boolean currentAppUseNewProduct() {
        return currentAppIsYangche()
                || currentAppIsMeimei()
                || currentAppIsLanzhuanggui()
                || currentAppIsLanzhuanggui_booth()
                || currentAppIsShangchengshenghuo()
                || currentAppIsYuemei()
                || currentAppIsChihuoInChina();
    }

}
