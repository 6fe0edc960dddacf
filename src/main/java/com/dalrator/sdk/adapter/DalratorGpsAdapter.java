/*
 * Tracks the device position through MapLocationManager and, for some app types, reports it. Each
 * fix updates the PoiSearchActivity city and province and fills currentLocation. For shunfengche,
 * wuliushijie or miaomu apps the first fix is posted after 10 seconds, in production builds only.
 * Later fixes are posted only when they are more than maxDistance metres from the last stored
 * position. resetLocation makes the next fix count as the first again, and stopUpdateGps halts
 * positioning.
 */
package com.dalrator.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalrator.myapp.UserSession;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.handler.GpsLocation;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.ui.module.map.tools.MapLocationManager;
import com.dalrator.sdk.ui.module.miaomu.MMReleaseMerchantsModule;
import com.dalrator.sdk.ui.module.suyun.SuyunPostLocationTask;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;

public class DalratorGpsAdapter {

    /**
     * When both are above zero they replace the fix in currentLocation; the reported position
     * still uses the real fix.
     */
    public static double backgroundLat = 0;
    public static double backgroundLon = 0;
    private static final String TAG = DalratorGpsAdapter.class.getSimpleName();
    MapLocationManager myLocationManager;
    public GpsLocation currentLocation = new GpsLocation();

    /**
     * Position last used for reporting; a lastLat of exactly zero marks that no fix has been
     * stored yet.
     */
    double lastLat = 0;
    double lastLon = 0;
    /**
     * Distance in metres, compared with AMapUtils.calculateLineDistance.
     */
    int maxDistance = 30;

    /**
     * Nothing is sent until a login credential exists, and only shunfengche and wuliushijie apps
     * post here; the task key is the current time in milliseconds followed by "location".
     */
    final void postLocation(final double latitude, final double longitude) {
        if (DalratorLoginAdapter.dalrator_credential_value == null) {
            return;
        }

        if (CurrentApp.currentAppIsShunfengche() || CurrentApp.currentAppIsWuliushijie()) {
            new SuyunPostLocationTask(UserSession.getUserId(), latitude, longitude)
                    .executeLast(System.currentTimeMillis() + "location");
        }
    }

    public void resetLocation() {
        lastLat = 0;
        lastLon = 0;
    }

    public DalratorGpsAdapter() {
        currentLocation.setLatitude("0");
        currentLocation.setLongitude("0");
    }

    public void mountAdapter(Activity context) {
        runGpsTracker(context);
    }

    private void runGpsTracker(Context context) {
        runGpsAdapter(context);
    }

    /**
     * Each call makes a new MapLocationManager and replaces the field, so stopUpdateGps can only
     * stop the latest one.
     */
    public void runGpsAdapter(final Context context) {
        myLocationManager = new MapLocationManager(context);
        myLocationManager.startAndRunAlways(new MapLocationManager.PositioningListener() {
            @Override
            public void onPositionSuccess(AMapLocation aMapLocation) {
                PoiSearchActivity.currentCityName = aMapLocation.getCity();
                PoiSearchActivity.currentProvinceName = aMapLocation.getProvince();

                final double latitude = aMapLocation.getLatitude();
                final double longitude = aMapLocation.getLongitude();
                if (backgroundLat > 0 && backgroundLon > 0) {
                    currentLocation.setLatitude(backgroundLat + "");
                    currentLocation.setLongitude(backgroundLon + "");
                } else {
                    currentLocation.setLatitude(latitude + "");
                    currentLocation.setLongitude(longitude + "");
                }

                if (CurrentApp.currentAppIsShunfengche() || CurrentApp.currentAppIsWuliushijie()
                        || CurrentApp.currentAppIsMiaomu()) {
                    //第一次更新成功，10S后再更新一次
                    if (lastLat - 0.0 == 0.0) {
                        lastLat = latitude;
                        lastLon = longitude;
                        if (AyLog.isProduction) {
                            // new Handler() binds to the calling thread's looper, so this callback
                            // must run on a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    postLocation(latitude, longitude);
                                    MMReleaseMerchantsModule.updateMyMerchantsLocation(context, longitude, latitude);
                                }
                            }, 10 * 1000);
                        }
                    } else if (AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lastLat,
                            lastLon)) > maxDistance) {
                        //不是第一次更新，则与上一次的位置超过maxDistance m
                        lastLat = latitude;
                        // Example: a fix 45 m from the stored point exceeds 30, so it is stored
                        // and posted even outside production. A fix 20 m away leaves the stored
                        // point unchanged, so small moves add up until the 30 m gap is crossed.
                        lastLon = longitude;
                        postLocation(latitude, longitude);
                        MMReleaseMerchantsModule.updateMyMerchantsLocation(context, longitude, latitude);
                    }
                }
            }

            @Override
            public void onPositionFailed() {
            }
        });
    }

    public void stopUpdateGps() {
        // Does nothing if runGpsAdapter has not run; the manager is kept, so a second call stops
        // it again.
        if (myLocationManager != null) {
            myLocationManager.stop();
            AyLog.d(TAG, "停止刷新GPS");
        }
    }
}
