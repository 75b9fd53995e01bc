/*
 * Receives Baidu route-planning results for walking, transit and driving, plus bus-line station
 * results. For each successful plan it takes the first route line, stores it on the application
 * object and fills NavigationActivity's static lists with one entry per step, then reports FAIL or
 * SUCCESS through message.what. Transit planning has two stages: onGetTransitRouteResult records
 * which steps ride a vehicle and their line uids, and onGetBusLineResult fills in the stations
 * ridden, one call per recorded line in that order, sending SUCCESS after the last one. Callbacks
 * need the four-argument constructor, which supplies the handler and casts the context to
 * NavigationActivity.
 */
package com.qualeria.jiading.culture.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.activity.NavigationActivity;
import com.qualeria.jiading.culture.entity.BusSearchVo;
import com.qualeria.jiading.culture.entity.DWSearchVo;
import com.qualeria.jiading.culture.utils.AppConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRoutePlanListener implements OnGetRoutePlanResultListener,OnGetBusLineSearchResultListener {
	/**上下文*/
	private Context context = null;
	/**Handler回溯数据*/
	private Handler handler = null;
	private String TAG = "MyRoutePlanListener";
	/**保存路径 (1)： 存储某类公交站索引*/
    private static List<Integer> busStepIndexes = null;
    /**保存路径 (2)： 存储公交路径*/
    public static List<String> busLineUids = null;
    /**参照组件*/
    RoutePlanSearch mSearch = null; 
    BusLineSearch mBusLineSearch = null;
    private NavigationActivity myContext;
    private RouteLine route  ;
    
    /**
     * Leaves handler null, so only the four-argument constructor prepares the listener for
     * callbacks.
     */
    public MyRoutePlanListener(Context context){
    	this.context = context;
    }
    /**信息传输成分组件*/
	public MyRoutePlanListener(Context context,Handler handler,RoutePlanSearch mSearch,BusLineSearch mBusLineSearch){
		this.context = context;
		this.handler = handler;
		this.mSearch = mSearch;
		this.mBusLineSearch = mBusLineSearch;
		myContext = (NavigationActivity)this.context;
		// Both static lists are replaced here, so building a new listener discards the indexes and
		// uids recorded by an earlier one.
		busStepIndexes = new ArrayList<Integer>();
		busLineUids = new ArrayList<String>();
	}
	
	
	/**
	 * 步行结果
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		//回调监听
		Message message = handler.obtainMessage();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.i(TAG, "" + (result == null ? null : result.error));
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			//提示失败
			message.what = AppConfigUtil.CODE_STATE.FAIL;
			handler.sendMessage(message);
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first returned route line is used. Each step's instruction text becomes one
			// DWSearchVo, kept in step order.
			route = result.getRouteLines().get(0);
			MyApplication.context().setRoute(route);
			/**
			 * 将dw存入
			 */
			NavigationActivity.walkRoute.clear();
			for (int i = 0; i < route.getAllStep().size(); i++) {
				WalkingRouteLine.WalkingStep walking = (WalkingRouteLine.WalkingStep) route.getAllStep().get(i);
				DWSearchVo dw = new DWSearchVo(walking.getInstructions());
				NavigationActivity.walkRoute.add(dw);
				Log.i(TAG, walking.getInstructions());
			}
			//提示成功
			message.what = AppConfigUtil.CODE_STATE.SUCCESS;
			handler.sendMessage(message);
		}
	}
	/**
	 * 公交方案
	 */
	@Override
    public void onGetTransitRouteResult(TransitRouteResult result){
		//回调监听
		Message message = handler.obtainMessage();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.i(TAG, "" + (result == null ? null : result.error));
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			//提示失败
			message.what = AppConfigUtil.CODE_STATE.FAIL;
			handler.sendMessage(message);
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			route = result.getRouteLines().get(0);
			MyApplication.context().setRoute(route);
			// Fresh lists and a zeroed cursor for each transit result, so later bus-line results
			// index only this plan's steps.
			busStepIndexes = new ArrayList<Integer>();
			busLineUids = new ArrayList<String>();
			mNumber = 0;
			NavigationActivity.busRoute.clear();
			NavigationActivity.busStation.clear();
			/**
			 * 将bus存入
			 */
			for (int i = 0; i < route.getAllStep().size(); i++) {
				TransitRouteLine.TransitStep transit = (TransitRouteLine.TransitStep) route.getAllStep().get(i);
				BusSearchVo bus = new BusSearchVo(transit.getInstructions());
				Log.d(TAG, transit.getInstructions());
				if(transit.getVehicleInfo() == null){
					Log.d(TAG,i+"");
				}
				//判断是否步行、因为步行也不是公交步骤、同时还要判断是否有公交线路
				if(transit.getInstructions().indexOf("步行") == -1 && transit.getVehicleInfo() != null){
					/**
					 * 判断是不是要查询站点
					 */
					VehicleInfo vehicle = transit.getVehicleInfo();
					//存储 (1)线路索引、(2)uid 
					busStepIndexes.add(i);
					busLineUids.add(vehicle.getUid());
					//赋值
					bus.setTran(true);
					bus.setStartStation(transit.getEntrance().getTitle()/*起站名称*/);
					bus.setLineEndStation(transit.getExit().getTitle()/*末站名称*/);
					bus.setStationNum(vehicle.getPassStationNum());
					bus.setBusName(vehicle.getTitle());
				}
				/**
				 * 用于存储所有线路 和 路线 
				 */
				NavigationActivity.busStation.add(new ArrayList<String>());
				NavigationActivity.busRoute.add(bus);
			}
			if (route.getAllStep().size() > 1) Log.i(TAG, ((TransitRouteLine.TransitStep) route.getAllStep().get(1)).getInstructions()); 
			//提示成功；没有公交线路要查站台时直接完成
			message.what = busStepIndexes.isEmpty() ? AppConfigUtil.CODE_STATE.SUCCESS : 2;
			handler.sendMessage(message);
		}
	}
	/**
	 * 驾车计划
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		//回调监听
		Message message = handler.obtainMessage();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.i(TAG, "" + (result == null ? null : result.error));
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			//提示失败
			message.what = AppConfigUtil.CODE_STATE.FAIL;
			handler.sendMessage(message);
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			route = result.getRouteLines().get(0);
			MyApplication.context().setRoute(route);
			/**
			 * 将dw存入
			 */
			NavigationActivity.driveRoute.clear();
			for (int i = 0; i < route.getAllStep().size(); i++) {
				DrivingRouteLine.DrivingStep driving = (DrivingRouteLine.DrivingStep) route.getAllStep().get(i);
				DWSearchVo dw = new DWSearchVo(driving.getInstructions());
				NavigationActivity.driveRoute.add(dw);
				Log.i(TAG, driving.getInstructions());
			}
			//提示成功
			message.what = AppConfigUtil.CODE_STATE.SUCCESS;
			handler.sendMessage(message);
		}
	 }
	/**
	 * 具体的公交站台列表
	 */
	private static int mNumber = 0;
	@Override
	public void onGetBusLineResult(BusLineResult result) {
		//回调监听
		Message message = handler.obtainMessage();
		if (!(result == null || result.error != SearchResult.ERRORNO.NO_ERROR)) {
			//当前线路
			List<String> lineStations = new ArrayList<String>();
			//最终线路
			List<String> ridingStations = new ArrayList<String>();
			List<BusLineResult.BusStation> stationInfo = result.getStations();
			for(int i = 0;i < stationInfo.size();i++){
				lineStations.add(stationInfo.get(i).getTitle());
			}
			// The BusSearchVo at the current cursor supplies the entrance and exit titles used to
			// cut the line's full station list down to the stretch actually ridden.
			BusSearchVo bsv = NavigationActivity.busRoute.get(busStepIndexes.get(mNumber));
			String mStart = bsv.getStartStation();
			String mLineEnd = bsv.getLineEndStation();
			/**截取站台有：前面、后面*/
			int mStartIndex = lineStations.indexOf(mStart.substring(0, mStart.length() - 1));
			int mLineEndIndex = lineStations.indexOf(mLineEnd.substring(0, mLineEnd.length() - 1));
			if (mStartIndex == -1) mStartIndex = 0;
			mLineEndIndex = mLineEndIndex +1;
			for(int j = mStartIndex;j < mLineEndIndex;j++){
				ridingStations.add(lineStations.get(j));
			}
			// List.add with an index inserts the ridden stations at the step's position and shifts
			// the later entries of busStation.
			NavigationActivity.busStation.add(busStepIndexes.get(mNumber), ridingStations);
			/**计时器增序加*/
			mNumber += 1;
			// After the last recorded line, SUCCESS is sent and the cursor and both static lists
			// are reset.
			if(mNumber >= busStepIndexes.size()){
				message.what = AppConfigUtil.CODE_STATE.SUCCESS;
				handler.sendMessage(message);
				//初始化归零
				mNumber = 0;
				busStepIndexes = null;
				busLineUids = null;
				System.gc();
			}
		}else{
			// A null or failed bus-line result sends FAIL without moving the cursor.
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			//提示失败
			message.what = AppConfigUtil.CODE_STATE.FAIL;
			handler.sendMessage(message);
		}
	}
}
