/*
 * Turns Baidu map geocoding callbacks into Android Handler messages: a successful forward or
 * reverse lookup is posted to the handler given at construction, with the result object in obj and
 * arg1 marking which kind it is, while a null or failed result is only logged and posts nothing.
 * The handler has to be set before any callback arrives, since both methods call obtainMessage on
 * it.
 */
package com.qualeria.jiading.culture.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualeria.jiading.culture.utils.AppConfigUtil;

/**
 * 地图检索监听器
* @PackageName: com.qualeria.jiading.culture.listener
 */
public class GeoCoderListener implements OnGetGeoCoderResultListener {
	
	/**
	 * 回调监听
	 */
	private Handler handler = null;
	private String TAG = "GeoCoderListener";
	public GeoCoderListener(Handler handler){
		this.handler = handler;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情请通过ERRORNO类型来定位您获取失败的原因
			Log.d(TAG, "抱歉，未能找到结果");
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		//利用Handler传递数据
		Message msg = handler.obtainMessage();
		// Both result kinds go to the same handler, so arg1 is what tells them apart; MAP_GEO
		// means obj holds a GeoCodeResult.
		msg.arg1 = AppConfigUtil.CODE_STATE.MAP_GEO;
		msg.obj = result;
		handler.sendMessage(msg);
		Log.i(TAG, strInfo);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.d(TAG, "抱歉，未能找到结果");
			return;
		}
		//利用Handler传递数据
		Message msg = handler.obtainMessage();
		// MAP_REVERSE means obj holds a ReverseGeoCodeResult.
		msg.arg1 = AppConfigUtil.CODE_STATE.MAP_REVERSE;
		msg.obj = result;
		handler.sendMessage(msg);
		// 获取地理编码结果
		Log.i(TAG, result.getAddress());
	}


}
