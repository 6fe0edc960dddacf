package com.dalrator.myapp;

import android.app.Activity;
import android.app.Application;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;

import java.util.ArrayList;
import java.util.List;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The system creates the application: getInstance hands out this object.
		instance = this;
		// initCore runs first so extension code can rely on the bootstrap, mounted resources and
		// the database.
		initCore();
		// 这里放置扩展的初始化代码
		initExtras();

	}

	private void initExtras() {
	}

	private void initCore() {
		AppBootstrap bootstrap = AppBootstrap.getInstance();
		bootstrap.init(this);
		int resourceSize = ResourceLookup.size();
		// Resources are mounted only when ResourceLookup.size() returns 0, so a second run of
		// initCore does not mount them again.
		if (0 == resourceSize) {
			ResourceLookup.mountResources("com.dalrator.apps.shangchengshenghuo.R");
		}

		SpotLiveEngine.creatDB(this);
	}

	private static CrashApplication instance = null;

	private List activities = new ArrayList();

	public CrashApplication() {

	}

	// 单例
	public static CrashApplication getInstance() {
		if (null == instance) {
			instance = new CrashApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	@SuppressWarnings("unchecked")
	public void finishAllActivities() {
		for (Activity activity : (List<Activity>) activities) {
			// Null entries are skipped rather than aborting the loop.
			if (activity != null)
				activity.finish();
		}

		// Clearing afterwards stops the list from holding finished activities and finishing them
		// twice.
		activities.clear();
	}

}
