/*
 * Holds two permission name strings as constants, one for the location service and one for push
 * messages.
 */
package com.qualeria.jiading.culture;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final java.lang.String JPUSH_MESSAGE="com.qualeria.jiading.culture.permission.JPUSH_MESSAGE";
    }
}
