/*
 * Shows venues as image markers on a Baidu map, tracks the device location, and opens a popup with
 * route and detail actions when a marker is tapped. onCreateView inflates the layout, and initView
 * wires the zoom and locate buttons, starts a LocationClient, draws the markers and centres the
 * map on a fixed default point. onReceiveLocation keeps the latest usable fix in mLocation and
 * recentres only after the locate button sets isFirstLoc. initOverlay builds markerList in the
 * same order as the venues list, so a tapped marker's index picks its venue for showPopupWindow
 * and initPopupWindow; the route action then pairs mLocation with the tapped position kept in ll.
 */
package com.qualeria.jiading.culture.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.activity.VenueDetailActivity;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.common.Constant;
import com.qualeria.jiading.culture.entity.VenueListEntity;
import com.qualeria.jiading.culture.image.GetImage;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：场馆Map视图
 *
 */
public class VenueMapFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BDLocationListener {
    /**
     * Shows the venues from VenueListFragment.venues as markers on a Baidu map and tracks
     * the device location. Tapping a marker opens a popup with route and detail actions.
     */
    public View view;
    /**
     * Set to null in onDestroy, and onReceiveLocation returns early on null, so location callbacks
     * that arrive after teardown are ignored.
     */
    public MapView mVenueMap;
    public String TAG = VenueMapFragment.class.getSimpleName();
    public BaiduMap mBaiduMap;
    /**
     * Parallel to venues: the marker at index i belongs to the venue at index i; replaced by a new
     * list on every initOverlay call.
     */
    private ArrayList<Marker> markerList;
    /**
     * The list that VenueListFragment.venues refers to at the last initOverlay call; it is read
     * again later by initPopupWindow.
     */
    private List<VenueListEntity> venues;
    private PopupWindow mPopupWindow;
    /**
     * Position of the most recently tapped marker, read by the route button to fill endLat and
     * endLon.
     */
    private LatLng ll;
    /**
     * Starts false, so the first fix after start-up does not move the map; only the locate button
     * sets it.
     */
    private boolean isFirstLoc;
    LocationClient mLocClient;
    /**
     * Last fix with a positive latitude; stays null until one arrives, and the route button then
     * shows a toast instead of navigating.
     */
    private BDLocation mLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_venue_map, null);
        initView();
        return view;
    }


    private void initView() {
        mVenueMap = (MapView) view.findViewById(R.id.venue_map);
        mBaiduMap = mVenueMap.getMap();
        view.findViewById(R.id.culture_place_enlarge).setOnClickListener(this);
        view.findViewById(R.id.culture_place_narrow).setOnClickListener(this);
        view.findViewById(R.id.culture_place_location).setOnClickListener(this);
        for (int i = 1; i < 4; i++) {
            mVenueMap.getChildAt(i).setVisibility(View.GONE);
        }
        // Turns on the location layer, without which the MyLocationData set in onReceiveLocation
        // would not be drawn.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a fix every 5000 ms; the requests continue until onReceiveLocation gets a
        // positive latitude and stops the client.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // VenueListFragment.venues is static and may still be empty here; VenueReserveFragment
        // calls initOverlay again when the map tab is chosen.
        if (VenueListFragment.venues.size() > 0)
            initOverlay();
        //给地图设置一个状态（默认状态）
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Constant.MAP_CENTER_LAT,Constant.MAP_CENTER_LNG),Constant.zoom);
        // Applied after the markers are added, so the map always opens on the constant centre and
        // zoom rather than on the device.
        mBaiduMap.setMapStatus(u);
    }

    /**
     * 百度地图放大、缩小、我的位置三个按钮
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.culture_place_enlarge:
                // Steps one zoom level from the current one, for example 15 to 16; zooming out
                // below steps down the same way.
                MapStatusUpdate mStatusIn = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMapStatus().zoom + 1);
                mBaiduMap.setMapStatus(mStatusIn);
                mBaiduMap.animateMapStatus(mStatusIn);
                break;
            case R.id.culture_place_narrow:
                MapStatusUpdate mStatusOut = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMapStatus().zoom - 1);
                mBaiduMap.setMapStatus(mStatusOut);
                mBaiduMap.animateMapStatus(mStatusOut);
                break;
            case R.id.culture_place_location:
                // Set before the restart so that the next fix recentres the map; start() is needed
                // because the client was stopped after an earlier good fix.
                isFirstLoc = true;
                mLocClient.start();
                break;
        }
    }

    /**
     * 显示定位位置
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mVenueMap == null) {
            return;
        }
        // Only a positive latitude counts as a usable fix: it is stored and polling stops;
        // otherwise the point is still drawn and polling continues every 5 s.
        if (location.getLatitude() > 0) {
            mLocation = location;
            //当第一次定位成功后，就停止定位请求
            mLocClient.stop();
        }
        // The heading is fixed at 100 degrees rather than taken from the fix.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                        // 方向信息，顺时针0-360
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(locData);
        // Cleared at once, so each press of the locate button recentres the map a single time.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * 场馆列表
     */
    public void initOverlay() {
        // markerList is filled in the same order as venues, so index i in one matches index
        // i in the other; the markers of an earlier call are removed first.
        markerList = new ArrayList<Marker>();
        // Removes every overlay, including the markers of an earlier call, so the new markerList
        // stays aligned with the map.
        mBaiduMap.clear();
        venues = VenueListFragment.venues;
        // A single inflated view is reused; fromView snapshots it on each pass, so each icon holds
        // the image set during that pass.
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_map_location, null);
        for (int i = 0; i < venues.size(); i++) {
            CircleImageView popView = (CircleImageView) pop.findViewById(R.id.iv_pop_view_image);
            VenueListEntity model = venues.get(i);
            Log.i(TAG, model.toString());
            // Double.parseDouble throws for a null or non-numeric latitude or longitude, which
            // would stop marker building.
            LatLng ll = new LatLng(Double.parseDouble(model.getVenueLat()), Double.parseDouble(model.getVenueLon()));
            ApiHttpClient.DrownImageUrl(getActivity(), model.getVenueImgUrl(),popView);
            // A venue without an image URL gets the default drawable in its marker.
            if (model.getVenueImgUrl() != null)
                GetImage.setImageToView(model.getVenueImgUrl(), popView);
            else
                popView.setImageResource(R.drawable.loading_image_default);
            // 用弹出视图生成标记图标
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(pop);
            OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).draggable(true);
            Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
            markerList.add(mMarker);
        }
        mVenueMap.invalidate();
        // 设置显示标记的点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The marker's index in markerList is also its venue's index in venues.
                int index = markerList.indexOf(marker);
                showPopupWindow(index);
                // Stored after the popup is built; the route button reads it only when clicked
                // later.
                ll = marker.getPosition();
                return true;
            }
        });
    }

    /**
     * 显示场馆信息弹窗
     */
    private void showPopupWindow(int index) {
        // Any popup still showing is closed, so only one is on screen at a time.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        initPopupWindow(index);
        // The location icon's height lifts the popup above centre, for example a 60 px icon gives
        // a y offset of -60; initPopupWindow has just centred the map on the venue.
        Bitmap image = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_location)).getBitmap();
        int height = image.getHeight();
        mPopupWindow.showAtLocation((View) view.findViewById(R.id.venue_map),
                Gravity.CENTER, 0, -height);
    }

    /**
     * 初始化场馆信息弹窗
     */
    private void initPopupWindow(int index) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_map_info, null);
        mPopupWindow = new PopupWindow(convertView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets setOutsideTouchable close the popup on touches outside it on
        // older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        ImageView route = (ImageView) convertView.findViewById(R.id.iv_map_pop_route);
        TextView name = (TextView) convertView.findViewById(R.id.tv_map_pop_name);
        ImageView detail = (ImageView) convertView.findViewById(R.id.iv_map_pop_detail);
        final VenueListEntity model = venues.get(index);
        name.setText(model.getVenueName());
        //设置中心点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(model.getVenueLat()), Double.parseDouble(model.getVenueLon())));
        mBaiduMap.setMapStatus(u);
        //路线
        route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                if (mLocation != null) {
                    // Coordinates are sent as strings by concatenating with an empty string.
                    intent.putExtra("selfLat", mLocation.getLatitude() + "");
                    intent.putExtra("selfLon", mLocation.getLongitude() + "");
                    intent.putExtra("endLat", ll.latitude + "");
                    intent.putExtra("endLon", ll.longitude + "");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("定位地址无法获取！");
                }

            }
        });
        //查看详情
        detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // A missing or empty venue id ends with a toast and no navigation.
                if (model.getVenueId() == null || model.getVenueId().length() <= 0) {
                    ToastUtil.showToast("请刷新场馆列表！");
                    return;
                }
                Intent intent = new Intent(getActivity(), VenueDetailActivity.class);
                intent.putExtra("venueId", model.getVenueId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker taps go to the listener registered in initOverlay, not to this method.
        return false;
    }

    @Override
    public void onPause() {
        mVenueMap.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mVenueMap.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Location updates stop before the map is destroyed; nulling mVenueMap afterwards makes
        // late callbacks return early.
        mLocClient.stop();
        if (mPopupWindow != null) mPopupWindow.dismiss();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mVenueMap.onDestroy();
        mVenueMap = null;
        super.onDestroy();
    }
}
