// Stand-in for JPush's JPushInterface: no push service; setTags keeps and logs the tags it is given.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debug;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d(TAG, "init");
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
        Log.i(TAG, "setTags " + tags);
        // Called at once with code 0, whereas JPush answers later, after its server replies.
        if (callback != null) {
            callback.gotResult(0, null, tags);
        }
    }

    public static Set<String> getTags() {
        return tags;
    }
}
