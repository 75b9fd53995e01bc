/*
 * Builds the image-loader options for list images. The same default drawable shows while loading,
 * for an empty URI and on failure, and images are cached in memory and on disk; each call builds a
 * new options object.
 */
package com.qualeria.jiading.culture.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualeria.jiading.culture.R;

public class Options {

	/** 列表图片：加载中、无地址、失败时都显示默认图 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_image_default)
				.showImageForEmptyUri(R.drawable.loading_image_default)
				.showImageOnFail(R.drawable.loading_image_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
