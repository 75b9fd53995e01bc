// Stand-in for the Baidu map SDK's SDKInitializer: there is no key or engine to start, it only notes the call.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.i("SDKInitializer", "Baidu map stand-in initialised for " + context.getPackageName());
    }
}
