/*
 * Static helpers: one builds an xUtils HttpUtils client, and the others show an image URL in an
 * ImageView through the application's shared ImageLoader or a new BitmapUtils, logging errors and
 * showing a toast rather than throwing.
 */
package com.qualeria.jiading.culture.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.jiading.culture.MyApplication;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)       
public class ApiHttpClient {

	/**
	 * Builds a new client on each call, with an HTTP cache expiry of zero so responses are not
	 * served from the xUtils cache.
	 */
	public static HttpUtils RequestData(){
		HttpUtils httpUtils = null;
		if(null == httpUtils){
			httpUtils = new HttpUtils(10000);
			httpUtils.configCurrentHttpCacheExpiry(0);
		}
		
		return httpUtils;
	}

	public static void DrownImageUrl(Context context, String url, ImageView view){
		try {
			ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
			imageLoader.displayImage(url, view, Options.getListOptions());
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception_DrownImageUrl", e.toString());
			ToastUtil.showToast("Exception_DrownImageUrl1");
		}
	}
	/**
	 * The parameter order differs from the overload above, and a new BitmapUtils is created on
	 * every call.
	 */
	public static void DrownImageUrl(String url, ImageView view, Context context){
		try {
			BitmapUtils mber = null;
			if(null == mber){
				mber = new BitmapUtils(context);
			}		
			mber.display(view, url);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception_DrownImageUrl", e.toString());
			ToastUtil.showToast("Exception_DrownImageUrl1");
		}
	}
	/**
	 * Passes the caller's listener in place of the list display options, so the caller gets
	 * loading callbacks.
	 */
	public static void DrownImageUrlAndrLister(Context context, String url, ImageView view, ImageLoadingListener imageLoader){
		try {
			MyApplication.getInstance().getImageLoader().displayImage(url, view, imageLoader);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Exception_DrownImageUrl", e.toString());
			ToastUtil.showToast("Exception_DrownImageUrl1");
		}
	}
	

}
