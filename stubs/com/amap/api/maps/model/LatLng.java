/*
 * Stand-in for AMap's map SDK class (com.amap.api.maps.model.LatLng), which this machine lacks:
 * a latitude/longitude pair in degrees.
 */
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
