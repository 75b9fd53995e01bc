// Stand-in for the Baidu location SDK's LocationClient: start() answers the listeners once, on the
// main thread, with Android's last known GPS (then network) location.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(lastFix());
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * This stub posts a single answer, with the last known fix, and never repeats; Baidu's client
     * keeps locating at the option's scan span.
     */
    public void start() {
        main.removeCallbacks(answer);
        main.post(answer);
    }

    public void stop() {
        main.removeCallbacks(answer);
    }

    private Location lastFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (option.openGps) fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: no fix
        }
        return fix;
    }
}
