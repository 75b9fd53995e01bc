// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, the location data and the
// markers; its MapView shows them (no map is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        view.refresh();
    }

    /** Nothing to animate: the change is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.refresh();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = new Marker((MarkerOptions) options);
        markers.add(marker);
        view.addMarkerView(marker);
        return marker;
    }

    /** Removes every marker, as the view's onDestroy does. */
    public void clear() {
        view.onDestroy();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void onMarkerViewClick(Marker marker) {
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }
}
