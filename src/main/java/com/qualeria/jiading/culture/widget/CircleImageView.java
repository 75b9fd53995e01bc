package com.qualeria.jiading.culture.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qualeria.jiading.culture.view.RoundImageView;

/**
 * An ImageView drawn round (the map popups' venue picture).
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
