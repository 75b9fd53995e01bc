/*
 * Sets up shared process state when the application starts and exposes it through mostly static
 * accessors. onCreate stores the instance and the application context, initializes the map SDK,
 * and calls init, which caches the screen size, configures the image loader singleton and creates
 * the activity list; it then starts the push SDK. Other classes read the token, user info, window
 * size, route and tag lists through the getters. Most fields are static, so every MyApplication
 * object sees the same values, including one made by getInstance. addActivitys records activities
 * only after init has created the list, and deleteActivity finishes the recorded ones that are
 * still alive.
 */
package com.qualeria.jiading.culture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualeria.jiading.culture.entity.TagByTypeEntity;
import com.qualeria.jiading.culture.entity.UserInfoEntity;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MyApplication extends Application {

    private ImageLoader mImageLoader;
    private static MyApplication instance;
    /**
     * Static, so a user set through any instance's setter is seen by all of them.
     */
    private static UserInfoEntity mUserInfo;
    private static int windowHeight;
    private static int windowWidth;
    private static Context mContext;
    /**
     * Holds weak references to the activities passed to addActivitys; it stays null until init
     * runs.
     */
    private static List<WeakReference<Activity>> allActivity;
    /**
     * Written by other screens, for example "Login" when the booking record screen is left after
     * being opened with isintent "VenuesBook".
     */
    public  static String main_action;
    RouteLine route = null;
    /**
     * Holds the raw token; getAllToken substitutes "anonymous" when it is unset.
     */
    private static String allToken;
    GeoCoder mGeoCode = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // init and context() both read mContext, so it is assigned before either runs.
        mContext = getApplicationContext();
        SDKInitializer.initialize(this);
        init();
        // 初始化推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }


    public RouteLine getRoute() {
        return route;
    }

    public void setRoute(RouteLine route) {
        this.route = route;
    }

    /**
     * Returns the library singleton rather than the field; both refer to the loader configured in
     * init.
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Returns null until onCreate has set mContext.
     */
    public static synchronized MyApplication context() {
        return (MyApplication) mContext;
    }

    public static String getAllToken() {
        // A null value, the literal text "null" or an empty string is replaced by "anonymous" and
        // stored, so later reads return "anonymous" directly; e.g. after setAllToken("null") the
        // next call returns "anonymous".
        if (allToken == null||allToken.equals("null")||allToken.length()==0){
            allToken="anonymous";
        }
        return allToken;
    }

    public static void setAllToken(String allToken) {
        MyApplication.allToken = allToken;
    }

    private void init() {
        // The window size is read once at startup and is not refreshed later.
        windowHeight = WindowsUtil.getwindowsHight(mContext);
        windowWidth = WindowsUtil.getWindowsWidth(mContext);
        mImageLoader = ImageLoader.getInstance();
        // Must run before any image is loaded through getImageLoader, since the singleton is
        // configured only here.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // The guard keeps an existing list, with its entries, if init runs again.
        if (allActivity == null) {
            allActivity = new ArrayList<WeakReference<Activity>>();
        }
    }

    /**
     * The application the platform started, set in onCreate. A call before that gets a bare
     * instance, which reads only the static fields right.
     */
    public static MyApplication getInstance() {
        if (instance == null)
            instance = new MyApplication();
        return instance;
    }

    public UserInfoEntity getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfoEntity mUserInfo) {
        MyApplication.mUserInfo = mUserInfo;
    }

    public static int getWindowHeight(){
        return windowHeight;
    }

    public static int getWindowWidth(){
        return windowWidth;
    }

    public static Context getContext(){
        return mContext;
    }

    /**
     * Every tracked activity is locked to portrait. The list holds them weakly, so a destroyed
     * activity can be freed; deleteActivity finishes those still alive.
     */
    public static void addActivitys(Activity act) {
        // Before init creates the list, the activity is neither locked to portrait nor recorded.
        if (allActivity != null) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            allActivity.add(new WeakReference<Activity>(act));
        }
    }

    /**
     * Finishes each live activity but leaves its reference in the list; references already cleared
     * are skipped by the null check.
     */
    public static void deleteActivity() {
        if(allActivity.size()>0){
        for (int i = 0 ; i < allActivity.size() ; i++){
            Activity act = allActivity.get(i).get();
            if (act != null) act.finish();
        }
        }
    }

    /**
     * 推送
     *
     * */
    private static final String TAG = "MyApplication";
    // 设置标签
    private void setPushTag(){
        Set<String> tagSet = new LinkedHashSet<String>();

        // Sends an empty tag set; the outcome arrives in mTagsCallback.
        JPushInterface.setTags(getApplicationContext(), tagSet, mTagsCallback);

    }

    /**
     * Only logs the result: code 0 is success, 6002 is a timeout, and any other code is logged as
     * an error.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }
    };
    /**
     * Four tag lists, one for each type from 0 to 3, replaced together by setTagListdata.
     */
    private static List<TagByTypeEntity> listdata = null;
    private static List<TagByTypeEntity> listdata1 = null;
    private static List<TagByTypeEntity> listdata2 = null;
    private static List<TagByTypeEntity> listdata3 = null;
    public static void setTagListdata(List<TagByTypeEntity> d,List<TagByTypeEntity> d1,List<TagByTypeEntity> d2,List<TagByTypeEntity> d3){
        listdata = d;
        listdata1 = d1;
        listdata2 = d2;
        listdata3 = d3;
    }

    /**
     * Maps type 0 to 3 to the matching list; any other type, or a list not yet set, gives null.
     */
    public static List<TagByTypeEntity> getTagListdata(int type){
        if(type == 0)
        return listdata;
        else if(type == 1)
        return listdata1;
        else if(type == 2)
        return listdata2;
        else if (type == 3)
        return listdata3;
        else return null;
    }
}
