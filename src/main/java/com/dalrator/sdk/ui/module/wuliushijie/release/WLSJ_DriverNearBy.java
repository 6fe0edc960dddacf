/*
 * Turns a JSON reply whose "poi" array lists users with positions into a list of WLSJ_DriverNearBy
 * records. Both static methods parse each entry the same way. getWLSJ_DriversNearBy keeps only
 * entries whose user passes isSijiInWLSJ, while getFriendsNearBy keeps every entry. A
 * JSONException stops parsing and is printed, and whatever was collected before it is still
 * returned, so callers get an empty or partial list rather than an exception.
 */
package com.dalrator.sdk.ui.module.wuliushijie.release;

import com.dalrator.sdk.helpers.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WLSJ_DriverNearBy {
    
    /**
     * Null when the entry has no "user" key or UserInfo.getUserInfo gives back null.
     */
    public UserInfo user;
    /**
     * Stays 0.0 when the entry has no "latitude" key; lon likewise stays 0.0 without "longitude".
     */
    public double lat;
    public double lon;
    
    public static List getWLSJ_DriversNearBy(String str) {
        
        List list = new ArrayList();
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("poi")) {
                JSONArray array = json.getJSONArray("poi");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    WLSJ_DriverNearBy driverNear = new WLSJ_DriverNearBy();
                    // The loop reuses json for the current element; the top-level object is not
                    // needed once the array has been taken from it.
                    json = array.getJSONObject(i);
                    if (json.has("user")) {
                        driverNear.user = UserInfo.getUserInfo(json.getString("user"));
                    }
                    if (json.has("latitude")) {
                        driverNear.lat = json.getDouble("latitude");
                    }
                    if (json.has("longitude")) {
                        driverNear.lon = json.getDouble("longitude");
                    }
                    // An entry with no parsed user is dropped here, so this result never holds a
                    // null user; getFriendsNearBy has no such filter and keeps it.
                    if (driverNear.user != null && driverNear.user.isSijiInWLSJ()) {
                        list.add(driverNear);
                    }
                    
                }
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        return list;
    }
    
    public static List getFriendsNearBy(String str) {
        
        List list = new ArrayList();
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("poi")) {
                JSONArray array = json.getJSONArray("poi");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    WLSJ_DriverNearBy driverNear = new WLSJ_DriverNearBy();
                    json = array.getJSONObject(i);
                    if (json.has("user")) {
                        driverNear.user = UserInfo.getUserInfo(json.getString("user"));
                    }
                    if (json.has("latitude")) {
                        driverNear.lat = json.getDouble("latitude");
                    }
                    if (json.has("longitude")) {
                        driverNear.lon = json.getDouble("longitude");
                    }
                    list.add(driverNear);
                }
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        return list;
    }
}
