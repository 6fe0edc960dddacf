package com.dalrator.sdk.ui.stage;

/**
 * The host showing the module stored in SpotLiveEngine.userInfo (favourites).
 */
public class DalratorFavorites extends SpotliveTabBarRootActivity {
}
