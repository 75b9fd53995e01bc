/*
 * A package-private helper that reads a Scroller's current velocity, marked for Ice Cream Sandwich
 * and later.
 */
package com.qualeria.jiading.culture.lang;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
	
}
