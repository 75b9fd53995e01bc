/*
 * Shows the venue map: it loads the venue list from the server, draws one marker per venue, and
 * tracks the user's position with the Baidu location client. Tapping a marker recenters the map on
 * that venue and opens a popup with its name, a route button and a detail button. The route button
 * opens NavigationActivity with the stored user position and the venue coordinates, but only after
 * a location fix has been kept. A wait dialog covers the screen from startup until the venue
 * request returns.
 */
package com.qualeria.jiading.culture.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.base.BaseActivity;
import com.qualeria.jiading.culture.common.Constant;
import com.qualeria.jiading.culture.entity.VenueListEntity;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场馆地图
 */
public class UserCulturePlaceActivity extends BaseActivity implements
		View.OnClickListener, BDLocationListener, OnGetGeoCoderResultListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private PopupWindow mPopupWindow;
	/**
	 * Starts false, so location fixes only update the position layer. The location button sets it
	 * true, so the next fix also moves the camera to the user once.
	 */
	private boolean isFirstLoc;// 是否首次定位
	LocationClient mLocClient;
	public String TAG = "UserCulturePlaceActivity";
	GeoCoder mGeo = null;
	// 获取场馆信息相关
	private List<VenueListEntity> mVenueList;
	// 导航相关
	BDLocation mLocation;
	/**
	 * Filled only by a successful reverse-geocode result whose address is not empty.
	 */
	private String stopAddrStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the application's activity list.
		MyApplication.addActivitys(this);// 添加Activity到List
		setContentView(R.layout.activity_culture_place_map);// 布局文件
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		RelativeLayout mTitle = (RelativeLayout) this
				.findViewById(R.id.title_culture_place);
		((TextView) mTitle.findViewById(R.id.title_content))
				.setText(R.string.user_push_place_title);
		TextView mLeft = (TextView) mTitle.findViewById(R.id.title_left);
		mLeft.setVisibility(View.VISIBLE);
		mLeft.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.culture_place_map);// 地图控件
		mBaiduMap = mMapView.getMap();
		findViewById(R.id.culture_place_enlarge).setOnClickListener(this);// 放大
		findViewById(R.id.culture_place_narrow).setOnClickListener(this);// 缩小
		findViewById(R.id.culture_place_location).setOnClickListener(this);// 定位
		// Hides the map view's children at indices 1, 2 and 3, leaving child 0 visible; the map
		// view needs at least four children here.
		for (int i = 1; i < 4; i++) mMapView.getChildAt(i).setVisibility(View.GONE);
		// Hidden again in the venue request callback on every outcome, so the dialog lasts until
		// the server answers.
		showWaitDialog();
		// 获取场馆信息
		setVenueInfo();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// The listener is registered before start() so the first fix reaches onReceiveLocation.
		mLocClient.registerLocationListener(this); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 5000 ms until onReceiveLocation stops the client after a usable
		// fix.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 初始地图中心点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
				Constant.MAP_CENTER_LAT, Constant.MAP_CENTER_LNG), Constant.zoom);
		// The center and zoom are set at once and then animated to the same status.
		mBaiduMap.setMapStatus(u);
		mBaiduMap.animateMapStatus(u);

		// 地理编码中心点
		mGeo = GeoCoder.newInstance();
		mGeo.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.culture_place_enlarge:
				// Zooms one level from the current zoom, for example 15 to 16; the zoom-out case
				// below subtracts one in the same way.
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
				// Set before restarting the client so the fix it delivers recenters the camera.
				isFirstLoc = true;
				mLocClient.start();
				break;
			case R.id.title_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			Log.i(TAG, location.getAddrStr() + "lat:" + location.getLatitude()
					+ "lng:" + location.getLongitude());
		}
		// map view 销毁后不在处理新接收的位置
		if (location == null || mMapView == null) {
			ToastUtil.showToast("定位失败！");
			return;
		}
		// Only a positive latitude counts as a fix worth keeping. It is stored for the route
		// button and ends the 5-second polling. A fix with latitude 0 still updates the position
		// layer, but polling goes on.
		if (location.getLatitude() > 0) {
			mLocation = location;
			mLocClient.stop();
		}
		// 更新定位图层
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude())
				.build();
		// The position layer updates on every non-null fix, whether or not it was kept above.
		mBaiduMap.setMyLocationData(locData);
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Markers are added in venue-list order, so a marker's index here is the index of its venue in
	 * mVenueList.
	 */
	private ArrayList<Marker> markerList;// marker列表

	/**
	 * 绘制marker
	 */
	public void initOverlay() {
		markerList = new ArrayList<Marker>();
		// One inflated view serves every marker; fromView takes a fresh bitmap of it on each pass.
		View pop = LayoutInflater.from(this).inflate(R.layout.pop_map_location, null);// pop view填充
		for (int i = 0; i < mVenueList.size(); i++) {
			pop.findViewById(R.id.iv_pop_view_image).setVisibility(View.GONE);// pop里图片隐藏
			((ImageView) pop.findViewById(R.id.iv_pop_background))
					.setImageResource(R.drawable.sh_icon_myspace_location);
			VenueListEntity model = mVenueList.get(i);
			Log.i(TAG, model.toString());
			// A null or non-numeric coordinate string makes parseDouble throw and stops the loop.
			LatLng ll = new LatLng(Double.parseDouble(model.getVenueLat()),
					Double.parseDouble(model.getVenueLon()));
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(pop);
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd)
					.zIndex(9).draggable(true);
			if (oo != null) {
				Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
				markerList.add(mMarker);
			}
		}
		// 点击场馆 校验marker
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returns -1 for a marker that is not in this list.
				int index = markerList.indexOf(marker);
				if (index == -1) {
					ToastUtil.showToast("初始化场馆错误！");
				} else {
					showPopupWindow(index);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
	}


	/**
	 * 展示PopUpWindow
	 */
	private void showPopupWindow(int index) {
    // Closes any open popup so only one is shown at a time.
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
    }
		initPopupWindow(index);
		// initPopupWindow has just centered the map on the venue, so shifting the popup up by the
		// icon height puts it above the marker; with a 60 px icon the y offset is -60.
		int height = ((BitmapDrawable) getResources().getDrawable(R.drawable.sh_icon_myspace_location)).getBitmap().getHeight();
		mPopupWindow.showAtLocation((View) findViewById(R.id.culture_place_map), Gravity.CENTER, 0, -height);
  }


	/**
	 * PopUpWindow
	 */
	private void initPopupWindow(int index) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.pop_map_info, null);
		// A new popup and view are built on every marker tap; the popup is sized to its content.
		mPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// With a background drawable set, touches outside the popup dismiss it.
		mPopupWindow.setOutsideTouchable(true);
		ImageView route = (ImageView) convertView.findViewById(R.id.iv_map_pop_route);
		TextView name = (TextView) convertView.findViewById(R.id.tv_map_pop_name);
		ImageView detail = (ImageView) convertView.findViewById(R.id.iv_map_pop_detail);
		final VenueListEntity model = mVenueList.get(index);
		name.setText(model.getVenueName());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				Double.parseDouble(model.getVenueLat()),
				Double.parseDouble(model.getVenueLon())));
		// Moves the map at once, without animation, so the venue is at the center when the popup
		// is placed.
		mBaiduMap.setMapStatus(u);
		// 导航
		route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) mPopupWindow.dismiss();
				Intent intent = new Intent(UserCulturePlaceActivity.this, NavigationActivity.class);
				// Navigation needs a stored fix from onReceiveLocation; without one only a toast
				// is shown.
				if (mLocation != null) {
					// Double values are passed as strings, for example 31.38 becomes "31.38", to
					// match the venue coordinate strings.
					intent.putExtra("selfLat", mLocation.getLatitude() + "");
					intent.putExtra("selfLon", mLocation.getLongitude() + "");
					intent.putExtra("endLat", model.getVenueLat());
					intent.putExtra("endLon", model.getVenueLon());
					Log.i(TAG, mLocation.getLatitude() + "----" + mLocation.getLongitude()
							+ "----" + model.getVenueLat() + "----" + model.getVenueLon());
					UserCulturePlaceActivity.this.startActivity(intent);
				} else {
					ToastUtil.showToast("定位地址无法获取！");
				}
			}
		});
		//TODO 详情
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only closes the popup.
				if (mPopupWindow != null) mPopupWindow.dismiss();

			}
		});
	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle to the MapView, as the Baidu SDK expects.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		//退出时销毁定位
		mLocClient.stop();
		// Dismissed before the map is torn down so no popup outlives the activity.
		if (mPopupWindow != null) mPopupWindow.dismiss();
		//关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulled so any later location callback hits the mMapView check in onReceiveLocation and
		// returns.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 获取所有场馆信息
	 */
	public void setVenueInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The application token is the only request parameter.
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.VenueUrl.VENUE_LIST, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String result) {
				// Any status other than the success code shows a connection error, and no markers
				// are drawn.
				if (statusCode != HttpCode.HTTP_Request_Success_CODE) {
					ToastUtil.showToast("连接服务器异常！");
				} else {
					List<VenueListEntity> mList = JsonUtil.getVenueList(result);
					// The server status and message are read from JsonUtil after the parse, which
					// decides between drawing markers and showing the server's message.
					if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
						if (mList.size() > 0) {
							mVenueList = mList;
							// The list is stored first because initOverlay reads mVenueList.
							initOverlay();// 设置overlay
						} else {
							ToastUtil.showToast("抱歉，暂无场馆信息！");
						}
					} else {
						ToastUtil.showToast(JsonUtil.JsonMSG);
					}
				}
				// Runs on every branch, closing the dialog opened in initView.
				hideWaitDialog();
			}
		});
	}

	/**
	 * 地理编码查询结果回调函数
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed forward geocode is only logged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.d(TAG, "抱歉，未能找到结果");
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.d(TAG, "抱歉，未能找到结果");
		} else {
			// An empty address leaves the previously stored address in place.
			if (!reverseGeoCodeResult.getAddress().equals("")) {
				stopAddrStr = reverseGeoCodeResult.getAddress();
			}
		}
	}
}
