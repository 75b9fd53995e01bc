/*
 * Keeps geocoding results in static fields: the handler closes the navigation wait dialog, then
 * stores a reverse-geocoded address or a geocoded location.
 */
package com.qualeria.jiading.culture.utils;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualeria.jiading.culture.activity.NavigationActivity;

public class HandlerUtil {
	public static int selet = 1;
	public static int start = 1;
	public static LatLng latLng = null;
	public static String startAddress = "";
	public static String stopAddress = "";
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases are chosen by arg1, not what, and any other arg1 value is ignored.
			switch (msg.arg1) {
			case AppConfigUtil.CODE_STATE.MAP_REVERSE:
				NavigationActivity.hideWaitDialog();
				selet = 0;
				ReverseGeoCodeResult result = (ReverseGeoCodeResult) msg.obj;

				// start picks the slot: 1 stores the address as the start, and any other value
				// stores it as the destination.
				if (start == 1) {
					startAddress = result.getAddress();
				} else {
					stopAddress = result.getAddress();
				}

				break;
			case AppConfigUtil.CODE_STATE.MAP_GEO:
				NavigationActivity.hideWaitDialog();
				selet = 0;
				GeoCodeResult geoResult = (GeoCodeResult) msg.obj;
				latLng = geoResult.getLocation();
				
				break;
			}
		}
	};

}
