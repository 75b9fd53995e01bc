/*
 * Draws a start marker and an end marker on a map, then centres and zooms it so both points fit.
 * Tapping its list button opens the step list of the current route. The points come from the
 * three-argument constructor; when the no-argument constructor was used, onCreateView reads them
 * from the hosting NavigationActivity before placing any marker. The map view's resume, pause and
 * destroy are forwarded from the fragment's lifecycle, which relies on onCreateView having created
 * mMapView first.
 */
package com.qualeria.jiading.culture.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.activity.RouteLineDetailActivity;
import com.qualeria.jiading.culture.base.BaseFragment;
import com.qualeria.jiading.culture.utils.ToastUtil;

/**
 * 路线地图：起点和终点标在地图上，列表按钮打开当前方式路线（MyApplication.getRoute()）的步骤。
 */
@SuppressLint("ValidFragment")
public class MapRouteFragment extends BaseFragment {
	private View view;
	private Context context;
	private LatLng start, end;
	private MapView mMapView;

	public MapRouteFragment(Context context, LatLng start, LatLng end) {
		this.context = context;
		this.start = start;
		this.end = end;
	}

	public MapRouteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null context means the no-argument constructor was used, for example when the
		// framework recreates the fragment. In that case the host activity must be a
		// NavigationActivity.
		if (context == null) {
			context = getActivity();
			start = ((NavigationActivity) context).start;
			end = ((NavigationActivity) context).end;
		}
		view = inflater.inflate(R.layout.activity_map_navigation, null);
		mMapView = (MapView) view.findViewById(R.id.map);
		BaiduMap map = mMapView.getMap();
		addMarker(map, start, R.drawable.start_s);
		addMarker(map, end, R.drawable.end_s);
		// 以两点中点为中心，缩放到两点都能显示
		double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
		LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
		// The zoom is the whole part of log2(281.25 / span). For points 0.01 degrees apart: 281.25
		// / 0.01 = 28125, log2 ≈ 14.78, so the zoom is 14. A wider span gives a smaller zoom.
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, (float) Math.floor(Math.log(281.25 / span) / Math.log(2))));
		view.findViewById(R.id.map_route_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((MyApplication) context.getApplicationContext()).getRoute() == null) {
					ToastUtil.showToast("路线尚未检索完成！");
					return;
				}
				// route_line_way：1步行，2公交，3驾车；search：0步行，1公交，2驾车
				Intent intent = new Intent(context, RouteLineDetailActivity.class);
				intent.putExtra("route_line_way", String.valueOf(NavigationActivity.search + 1));
				startActivity(intent);
			}
		});
		return view;
	}

	private void addMarker(BaiduMap map, LatLng point, int icon) {
		ImageView image = new ImageView(context);
		image.setImageResource(icon);
		// Markers are at least 32 dp square, which is 64 pixels at density 2.0.
		int min = (int) (32 * getResources().getDisplayMetrics().density);
		image.setMinimumWidth(min);
		image.setMinimumHeight(min);
		map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(image)));
	}

	@Override
	public void onResume() {
		// The map view is told about each lifecycle step the fragment receives.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The map view is destroyed along with the fragment's view, because the next onCreateView
		// inflates a new MapView.
		mMapView.onDestroy();
		super.onDestroyView();
	}
}
