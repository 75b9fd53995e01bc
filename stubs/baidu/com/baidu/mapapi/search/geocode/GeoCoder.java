// Stand-in for the Baidu search SDK's GeoCoder. The app only creates it and sets its listener;
// it starts no geocoding query, so the stand-in has none.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }
}
