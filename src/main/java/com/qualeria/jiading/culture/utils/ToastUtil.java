/*
 * Shows a short toast through the application context, so callers need no context of their own.
 */
package com.qualeria.jiading.culture.utils;

import android.widget.Toast;

import com.qualeria.jiading.culture.MyApplication;

public class ToastUtil {

	public static void showToast(String msg) {
		Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
