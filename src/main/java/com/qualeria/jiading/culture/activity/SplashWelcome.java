/*
 * Shows the splash layout, fetches the filter tag lists with the app token, and moves on to
 * MainActivity once the request ends. onCreate passes the activity itself to the private
 * getRequestData. The callback parses the body only when the request succeeds, but it still
 * navigates after a failure. The public no-argument form passes null, so it only refreshes the
 * tags and never opens another screen.
 */
package com.qualeria.jiading.culture.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：加载活动标签后进入主界面
 */
public class SplashWelcome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_welcome);
		getRequestData(this);
	}

	/** 获取地域、活动分类、文化分类、推荐分类标签 */
	public static void getRequestData() {
		getRequestData(null);
	}

	/** 请求结束后（成功或失败）splash 不为空时进入主界面 */
	private static void getRequestData(final Activity splash) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.ActivityTagByTypeUrl.LIST_URL, params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int requestState, String result) {
						if (requestState == HttpCode.HTTP_Request_Success_CODE) {
							JsonUtil.getTagByTypeEntityFromString(result);
						}
						// The isFinishing check keeps MainActivity from being opened after the
						// user has already left the splash screen.
						if (splash != null && !splash.isFinishing()) {
							splash.startActivity(new Intent(splash, MainActivity.class));
							splash.finish();
						}
					}
				});
	}
}
