/*
 * Acts as its own LocationListener on the platform LocationManager. startAndRunAlways stores one
 * caller listener, replays cached fixes and subscribes to every enabled provider. Each fix then
 * goes through onLocationChanged, which wraps it in an AMapLocation, fills city and province from
 * the geocoder when it can, and passes it on. stop() unsubscribes and clears the listener. A
 * second start replaces the stored listener.
 */
package com.dalrator.sdk.ui.module.map.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.Locale;

/**
 * Android's location updates handed on as AMapLocation, with the city and province the geocoder
 * finds for the fix.
 */
public class MapLocationManager implements LocationListener {

    public interface PositioningListener {
        void onPositionSuccess(AMapLocation aMapLocation);

        void onPositionFailed();
    }

    /**
     * Minimum milliseconds between updates per provider; with a minimum distance of 0 below, time
     * alone limits how often fixes arrive.
     */
    private static final long MIN_TIME = 5000;

    private final LocationManager locationManager;
    /** Names the city and province of each fix. */
    public final Geocoder geocoder;
    /**
     * Null before the first start and after stop(); onLocationChanged checks it, so callbacks
     * arriving then are ignored.
     */
    private PositioningListener listener;

    public MapLocationManager(Context context) {
        // Locale.CHINA sets the language of the locality and admin-area names the geocoder
        // returns.
        geocoder = new Geocoder(context, Locale.CHINA);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each enabled provider's last known fix, when it has one, is handed on first; then updates keep
     * coming from every enabled provider until stop().
     */
    public void startAndRunAlways(PositioningListener listener) {
        this.listener = listener;
        // A SecurityException, thrown when location permission is missing, ends the loop at that
        // provider and reports onPositionFailed instead of any further fixes.
        try {
            for (String provider : locationManager.getProviders(true)) {
                // The passive provider is skipped; it only repeats fixes that other requests
                // produce.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        // A cached fix is delivered synchronously, before updates are requested,
                        // so the caller may get a position at once, possibly an old one.
                        onLocationChanged(last);
                    }
                    // Callbacks are posted to the main looper, so onLocationChanged and the
                    // listener calls run on the UI thread whatever thread called start.
                    locationManager.requestLocationUpdates(provider, MIN_TIME, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
            listener.onPositionFailed();
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
        // Clearing the listener after removeUpdates lets a callback that is already queued return
        // early.
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener == null) {
            return;
        }
        AMapLocation aMapLocation = new AMapLocation(location);
        try {
            // Only the first match is asked for. An empty result or an exception leaves city and
            // province unset, and the fix is still delivered below.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                aMapLocation.setCity(address.getLocality());
                aMapLocation.setProvince(address.getAdminArea());
            }
        } catch (Exception e) {
            // 无法解析城市，保留空值
        }
        listener.onPositionSuccess(aMapLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
