/*
 * Feeds a fixed array of ImageViews to a ViewPager. instantiateItem attaches that page's view from
 * the array and returns it as the page key, and destroyItem detaches it. isViewFromObject compares
 * by identity because the key is the view itself.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of a venue's images, one given image view per page.
 */
public class DetailViewPagerAdapter extends PagerAdapter {
	private ImageView[] mImage;

	public DetailViewPagerAdapter(Context context, ImageView[] images) {
		this.mImage = images;
	}

	@Override
	public int getCount() {
		return mImage.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mImage[position]);
		return mImage[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
