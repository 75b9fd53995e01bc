// Stand-in for the Baidu map SDK's MapView: a view group that draws no map. Child 0 holds the
// markers (small clickable icons placed around the map's centre), children 1 to 3 are the status
// line, the location line and the stand-in's label.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final FrameLayout markerLayer;
    private final TextView statusLine, locationLine;
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerLayer = new FrameLayout(context);
        addView(markerLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusLine = label(Gravity.TOP | Gravity.START);
        locationLine = label(Gravity.BOTTOM | Gravity.START);
        label(Gravity.BOTTOM | Gravity.END).setText("地图替身");
        map = new BaiduMap(this);
        refresh();
    }

    private TextView label(int gravity) {
        TextView t = new TextView(getContext());
        t.setTextSize(10);
        addView(t, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return t;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, while the SDK's MapView needs this and onPause forwarded from the activity to
     * resume and pause drawing its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
        markerLayer.removeAllViews();
    }

    void addMarkerView(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        if (marker.options.icon != null) icon.setImageBitmap(marker.options.icon.bitmap);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMarkerViewClick(marker);
            }
        });
        markerLayer.addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    void refresh() {
        placeMarkers();
        MapStatus s = map.getMapStatus();
        statusLine.setText(String.format(Locale.US, "%.5f,%.5f  zoom %.0f", s.target.latitude, s.target.longitude, s.zoom));
        MyLocationData loc = map.getLocationData();
        locationLine.setText(map.isMyLocationEnabled() && loc != null
                ? String.format(Locale.US, "我的位置 %.5f,%.5f", loc.latitude, loc.longitude) : "");
    }

    /** Puts each marker's icon with its bottom centre on its point. */
    private void placeMarkers() {
        MapStatus s = map.getMapStatus();
        // One flat scale of 256·2^zoom pixels per 360 degrees on both axes, where the SDK projects
        // latitude, so markers far from the centre sit elsewhere than on a real map; zoom 12 gives
        // 256·4096/360 ≈ 2913 px per degree.
        double pxPerDegree = 256 * Math.pow(2, s.zoom) / 360;
        for (int i = 0; i < markerLayer.getChildCount() && i < map.markers.size(); i++) {
            View v = markerLayer.getChildAt(i);
            Marker m = map.markers.get(i);
            if (m.getPosition() == null) continue;
            v.setTranslationX((float) (getWidth() / 2 + (m.getPosition().longitude - s.target.longitude) * pxPerDegree - v.getWidth() / 2));
            v.setTranslationY((float) (getHeight() / 2 - (m.getPosition().latitude - s.target.latitude) * pxPerDegree - v.getHeight()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkers();
    }
}
