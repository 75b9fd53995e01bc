// Stand-in for the Baidu search SDK's RoutePlanSearch: plans computed from the two points, answered
// on the main thread. Walking and driving go straight; transit walks to a stop, rides one bus line
// (uid "<line>-<stops>", see BusLineSearch) and walks to the end.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Arrays;

public class RoutePlanSearch {
    private static final String[] HEADINGS = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    /** Drops the listener: a result still on its way is not delivered. */
    public void destroy() {
        listener = null;
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        long d = distance(option.from, option.to);
        final WalkingRouteResult result = new WalkingRouteResult(d <= 0 ? null : new WalkingRouteLine(Arrays.asList(
                new WalkingRouteLine.WalkingStep("向" + heading(option.from, option.to) + "步行" + d + "米"),
                new WalkingRouteLine.WalkingStep("到达终点"))));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        long d = distance(option.from, option.to);
        final DrivingRouteResult result = new DrivingRouteResult(d <= 0 ? null : new DrivingRouteLine(Arrays.asList(
                new DrivingRouteLine.DrivingStep("向" + heading(option.from, option.to) + "行驶" + d + "米"),
                new DrivingRouteLine.DrivingStep("到达终点"))));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void transitSearch(TransitRoutePlanOption option) {
        long d = distance(option.from, option.to);
        TransitRouteLine line = null;
        if (d > 0) {
            LatLng a = option.from.location, b = option.to.location;
            long walk = Math.round(d * 0.1);
            // Stops and walks follow from the distance alone, with no real network: 4000 m gives
            // two walks of 400 m and round(3200 / 800) = 4 stations, boarding at stop 2 and
            // leaving at stop 6, uid "<no>-7".
            int stations = Math.max(1, (int) Math.round(d * 0.8 / 800));
            // The line number, 1 to 200, comes from the sum of the four coordinates, so the same
            // two points always get the same line.
            long no = 1 + Math.floorMod(Math.round((a.latitude + a.longitude + b.latitude + b.longitude) * 1000), 200L);
            String bus = no + "路", on = bus + "第2站", off = bus + "第" + (stations + 2) + "站";
            line = new TransitRouteLine(Arrays.asList(
                    new TransitRouteLine.TransitStep("步行" + walk + "米，到达" + on, null, null, null),
                    new TransitRouteLine.TransitStep("乘坐" + bus + "，经过" + stations + "站，到达" + off,
                            new VehicleInfo(no + "-" + (stations + 3), bus, stations), new RouteNode(on), new RouteNode(off)),
                    new TransitRouteLine.TransitStep("步行" + walk + "米，到达终点", null, null, null)));
        }
        final TransitRouteResult result = new TransitRouteResult(line);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
    }

    /** Straight-line distance in metres; 0 when a point is missing, is 0,0 or both are the same. */
    private static long distance(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) return 0;
        LatLng a = from.location, b = to.location;
        if (a.latitude == 0 && a.longitude == 0 || b.latitude == 0 && b.longitude == 0) return 0;
        double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static String heading(PlanNode from, PlanNode to) {
        LatLng a = from.location, b = to.location;
        double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
        double degrees = Math.toDegrees(Math.atan2(b.latitude - a.latitude, east));
        return HEADINGS[(int) Math.floorMod(Math.round(degrees / 45), 8L)];
    }
}
