package com.qualeria.jiading.culture.lang;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {

	/**
	 * Scroller.getCurrVelocity is only available from API level 14.
	 */
	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
	
}
