// Stand-in for the Baidu location SDK's BDLocation: a fix taken from Android's LocationManager (0,0 without one).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;

    BDLocation(Location fix) {
        if (fix != null) {
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
            radius = fix.getAccuracy();
        }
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

    /** The stand-in does no address lookup. */
    public String getAddrStr() {
        return null;
    }
}
