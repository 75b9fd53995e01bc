/*
 * Shared constants: three text file names, a default map center given as latitude and longitude, a
 * default zoom level, and a logging switch that is off.
 */
package com.qualeria.jiading.culture.common;

public class Constant {
	public static final String CULTRUE_TXT = "culture.txt";
	public static final String TAG_TXT = "tag.txt";
	public static final String RECOMMEND_TXT = "recommend.txt";
	
	public static final double MAP_CENTER_LAT = 31.390526;
    public static final double MAP_CENTER_LNG = 121.255633;
    public static final float zoom = 16;
    public static final boolean LOG_SWITCH = false;
}
