/* Stand-in for the Baidu location SDK (not served): only the members the app calls, handing on to Android's LocationManager. */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius;

    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
