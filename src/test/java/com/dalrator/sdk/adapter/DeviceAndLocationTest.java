/*
 * Checks under Robolectric how the SDK registers the device with the server and feeds GPS fixes
 * into the engine. Each test grants permissions, and sometimes a Google account, through shadows,
 * opens tab 0 through TestSupport to run the engine's start path, then reads what reached the
 * DeviceEndpoints maps on the server from TestSupport.server(). moveTo advances the main looper,
 * injects a fix through the shadow LocationManager and settles, so successive calls move the
 * device step by step. The reset after each test puts back static fields on SpotLiveEngine and
 * DalratorGpsAdapter, which would otherwise carry one test's registration id or background
 * position into the next.
 */
package com.dalrator.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dalrator.TestSupport;
import com.dalrator.myapp.UserSession;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.stub.DeviceEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndLocationTest {

    /**
     * JUnit builds a new instance for each test, so this is the application Robolectric set up for
     * that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Without this reset, a later test would start with a registration id already set and
        // would send on its first start.
        SpotLiveEngine.registration_id = "";
        // A background position left non-zero would replace the coordinates read back from the
        // next test's fixes.
        DalratorGpsAdapter.backgroundLat = DalratorGpsAdapter.backgroundLon = 0;
    }

    @Test
    public void startRegistersTheDeviceOnceThereIsARegistrationId() throws Exception {
        // The phone-state permission and the Google account give the engine device information to
        // collect; the getGmail check below shows the account name is picked up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(AccountManager.get(app)).addAccount(new Account("li@example.com", "com.google"));
        DeviceEndpoints device = DeviceEndpoints.of(TestSupport.server());
        // Clearing first lets the emptiness and size checks below count only this test's
        // registrations.
        device.devices.clear();
        TestSupport.openTab(0);
        assertEquals("li@example.com", SpotLiveEngine.deviceInformation.getGmail());
        // Without a registration id, the start collects device information but sends no
        // registration.
        assertTrue(device.devices.isEmpty());

        SpotLiveEngine.registration_id = "reg-1";
        // With an id set, the next start sends one registration.
        TestSupport.openTab(0);
        // The map holds a single entry at this point, so its first value is the registration just
        // sent.
        JSONObject sent = device.devices.values().iterator().next();
        assertEquals("li@example.com", sent.getString("email"));
        assertEquals("reg-1", sent.getString("registration_id"));
        assertEquals("YOUR_SECRET_KEY", sent.getString("zappKey"));
        assertEquals("com.dalrator.apps.shangchengshenghuo", sent.getString("bundleId"));
        // No fix is injected in this test, so the latitude goes out as the string "0".
        assertEquals("0", sent.getString("latitude"));
        // The first log entry under this tag must not contain the zappKey field name.
        assertFalse(ShadowLog.getLogsForTag("注册").get(0).msg.contains("zappKey"));

        TestSupport.openTab(0);
        // A third start still leaves one entry, keyed by the air_bundle_key the registration
        // carried.
        assertEquals(1, device.devices.size());
        assertTrue(device.devices.containsKey(sent.getString("air_bundle_key")));
    }

    @Test
    public void launchRegistersTheLastKnownFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The fix is injected before the engine starts, so the registration must carry the last
        // known fix rather than a live update.
        moveTo(30.25, 120.17);
        SpotLiveEngine.registration_id = "reg-2";
        TestSupport.openTab(0);
        JSONObject sent = DeviceEndpoints.of(TestSupport.server()).devices.values().iterator().next();
        // Joining both values with "/" checks latitude and longitude in one assertion: "30.25" and
        // "120.17".
        assertEquals("30.25/120.17", sent.getString("latitude") + "/" + sent.getString("longitude"));
    }

    /**
     * Moves the device: idles the main looper six seconds of shadow time so the next update is let
     * through, then injects a GPS fix and runs pending work so listeners have seen it before the
     * caller asserts.
     */
    private void moveTo(double lat, double lon) {
        // Updates come at most every few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is stamped with the elapsed realtime of the clock the looper just advanced.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestSupport.settle();
    }

    @Test
    public void locationUpdatesTheAppUntilTheHostStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.loginAs("13900000001", "123456");
        ActivityController<SpotliveTabBarRootActivity> host = Robolectric
                .buildActivity(SpotliveTabBarRootActivity.class).setup();
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        address.setAdminArea("浙江省");
        // The shadow geocoder answers every reverse lookup with this one address, which becomes
        // the current city and province names.
        shadowOf(SpotLiveEngine.instance.gpsAdapter.myLocationManager.geocoder)
                .setFromLocation(Collections.singletonList(address));

        moveTo(30.25, 120.17);
        // The engine keeps coordinates as strings, so "30.25" is compared as text.
        assertEquals("30.25", SpotLiveEngine.instance.readLastKnownLocation().getLatitude());
        assertEquals("杭州市", PoiSearchActivity.currentCityName);
        assertEquals("浙江省", PoiSearchActivity.currentProvinceName);

        // With non-zero background coordinates set, the last known location reports them instead
        // of the fix: the longitude reads "121.5", not "120.2".
        DalratorGpsAdapter.backgroundLat = 31.5;
        DalratorGpsAdapter.backgroundLon = 121.5;
        moveTo(30.30, 120.20);
        assertEquals("121.5", SpotLiveEngine.instance.readLastKnownLocation().getLongitude());
        // This build's key posts no position.
        assertTrue(DeviceEndpoints.of(TestSupport.server()).locations.get(UserSession.getUserId()) == null);

        // After the host is destroyed, the fix at 10, 10 must change nothing: the latitude stays
        // "31.5" from the previous update even though backgroundLat is now 0.
        host.destroy();
        DalratorGpsAdapter.backgroundLat = 0;
        moveTo(10, 10);
        assertEquals("31.5", SpotLiveEngine.instance.readLastKnownLocation().getLatitude());
    }

    @Test
    public void logisticsKeyPostsOnlyMovesOverThirtyMetres() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String userId = TestSupport.loginAs("13900000002", "123456");
        Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup();
        // Switching the engine's key to the logistics key is what turns on position posts in this
        // test.
        SpotLiveEngine.SecretKey = "YOUR_WULIUSHIJIE_SECRET_KEY_1";

        moveTo(30.0, 120.0);
        moveTo(30.0002, 120.0);
        // The first fix is posted only later, in production builds; 22 m is not far enough.
        DeviceEndpoints device = DeviceEndpoints.of(TestSupport.server());
        assertTrue(device.locations.get(userId) == null);
        // 30.0 to 30.001 is 0.001 degrees of latitude, about 111 m (111,000 m per degree), over
        // thirty metres, so both the location and the merchant location are posted.
        moveTo(30.001, 120.0);
        assertEquals(30.001, device.locations.get(userId).getDouble("latitude"), 1e-9);
        assertEquals(120.0, device.merchantLocations.get(userId).getDouble("longitude"), 1e-9);
    }
}
