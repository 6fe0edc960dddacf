/*
 * Stand-in for AMap's location SDK class (com.amap.api.location.AMapLocation), which this machine
 * lacks: an Android Location that also carries the city and province of the fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city = "";
    private String province = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
