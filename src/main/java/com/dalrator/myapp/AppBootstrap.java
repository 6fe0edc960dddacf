/*
 * Startup wiring for the engine: init fills SpotLiveEngine's static key, app id, user preferences
 * file, instance and server URL, then initialises PreferenceUtil. It must run before any code
 * reads those statics, such as DalratorLoginAdapter for the stored login or MousekeTools for image
 * URLs. getInstance hands out one lazily created object.
 */
package com.dalrator.myapp;

import android.app.Application;
import android.content.Context;

import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.apps.shangchengshenghuo.R;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.PreferenceUtil;

/**
 * Sets up the engine's shared state when the app starts.
 */
public class AppBootstrap {

	private static AppBootstrap instance;

	public static AppBootstrap getInstance() {
		if (instance == null) {
			instance = new AppBootstrap();
		}
		return instance;
	}

	public void init(Application application) {
		SpotLiveEngine.SecretKey = AppConfig.DefaultSecretKey;
		SpotLiveEngine.AppId = AppConfig.DefaultAppID;
		SpotLiveEngine.userInfo = application.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SpotLiveEngine.instance = new SpotLiveEngine();
		SpotLiveEngine.serverUrl = application.getString(R.string.server_url);
		PreferenceUtil.init(application);
	}
}
