/*
 * Small device helpers: screen size in pixels, network state, the app's version name and code, URL
 * checks, sizing a view to a width-to-height ratio of the screen width, and hiding the soft
 * keyboard.
 */
package com.qualeria.jiading.culture.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.qualeria.jiading.culture.MyApplication;

public class WindowsUtil {

	public static int getwindowsHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWindowsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 应用上下文判断是否联网 */
	public static boolean hasInternet() {
		return isNetworkConnected(MyApplication.getContext());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 按屏幕宽度设置控件宽高，比例为 width:height */
	public static void settingImgScale(Context context, View view, int width, int height) {
		// The height uses integer arithmetic. On a 720 px screen with a 16:9 ratio it is 720*9/16
		// = 405 px. A width argument of 0 throws ArithmeticException.
		int w = getWindowsWidth(context);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A view without layout params gets new ones. Otherwise its existing params are changed in
		// place and set again so the view lays out anew.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(w, w * height / width);
		} else {
			lp.width = w;
			lp.height = w * height / width;
		}
		view.setLayoutParams(lp);
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives an empty string instead of an exception.
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives 0 instead of an exception.
			return 0;
		}
	}

	public static boolean isUrl(String url) {
		// Null is rejected before matching, and matches() needs the whole string to be a web URL,
		// not just contain one.
		return url != null && Patterns.WEB_URL.matcher(url).matches();
	}

	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window for the keyboard
		// to close.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
