// Stand-in for the Baidu search SDK's BusLineSearch: answers, on the main thread, the line whose
// uid RoutePlanSearch made ("<line>-<stops>") with its stations "<line>路第1" to "<line>路第<stops>".
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    /** Drops the listener: a result still on its way is not delivered. */
    public void destroy() {
        listener = null;
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchBusLine(BusLineSearchOption option) {
        List<BusLineResult.BusStation> stations = new ArrayList<BusLineResult.BusStation>();
        if (option.uid != null && option.uid.matches("\\d{1,4}-\\d{1,4}")) {
            String[] p = option.uid.split("-");
            for (int i = 1; i <= Integer.parseInt(p[1]); i++) stations.add(new BusLineResult.BusStation(p[0] + "路第" + i));
        }
        final BusLineResult result = new BusLineResult(stations);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBusLineResult(result);
            }
        });
    }
}
