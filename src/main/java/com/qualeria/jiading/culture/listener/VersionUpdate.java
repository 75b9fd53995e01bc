/*
 * Checks the server for a newer app build and starts an APK download. onVersionUpdate sends a GET
 * with the user token and parses the reply into the static updateApp; setVersion then compares its
 * build number with the installed version code. A forced update downloads at once, an optional one
 * asks in a dialog first, and an app that is already current gets a toast only when asked for.
 * updater reads updateApp, so it depends on an earlier check having stored it.
 */
package com.qualeria.jiading.culture.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.entity.UpdateApp;
import com.qualeria.jiading.culture.http.HttpCode;
import com.qualeria.jiading.culture.http.HttpRequestCallback;
import com.qualeria.jiading.culture.http.HttpUrlList;
import com.qualeria.jiading.culture.http.MyHttpRequest;
import com.qualeria.jiading.culture.service.DownloadAPKService;
import com.qualeria.jiading.culture.utils.JsonUtil;
import com.qualeria.jiading.culture.utils.ToastUtil;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.util.HashMap;
import java.util.Map;

public class VersionUpdate {

	/**
	 * Set by each parsed reply and shared by setVersion and updater, including the dialog callback
	 * that runs later.
	 */
	private static UpdateApp updateApp;
	/**
	 * 检查版本更新
	 * 
	 * @param isToactShow
	 *            为真时在已是最新版本时提示
	 */
	public static void onVersionUpdate(final Context mcontext,final Boolean isToactShow) {
		// 网络链接
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getAllToken());
		MyHttpRequest.onStartHttpGET(HttpUrlList.UserUrl.APP_UPDATE,
				params, new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.d("resultStr", String.valueOf(resultStr));
						// 状态码为1时解析数据
						if (statusCode == HttpCode.HTTP_Request_Success_CODE) {
							if (resultStr != null) {
								updateApp = JsonUtil.getUpdateAppFromString(resultStr);// 返回数据
								// JsonUtil.status is read after the parse call, so the parse has
								// to run first for status to reflect this reply.
								if (JsonUtil.status == HttpCode.serverCode.DATA_Success_CODE) {
									setVersion(mcontext,isToactShow);
								} else {
									// 数据加载有误提示
									ToastUtil.showToast("数据加载有误");
								}
							} else {
								// 数据加载有误提示
								ToastUtil.showToast("数据加载有误");
							}

						} else {
							// 服务器异常提示
							ToastUtil.showToast("服务器异常");
						}
					}
				});
	}

	private static void setVersion(final Context mcontext,Boolean isToactShow) {

		if (updateApp != null) {
			// The build number is trimmed and parsed; for example " 12 " gives 12, which counts as
			// newer when the installed code is 11. Text that is not a number throws
			// NumberFormatException.
			int VersionCode = Integer.valueOf(updateApp.getBuildNumber().trim());// 版本号
			if (VersionCode > WindowsUtil.getVersionCode(mcontext)) {
				// 是否强制更新（0：否 1：是）
				if (updateApp.getVersionUpdateStatus().equals("1")) {
					// 开始进行下载操作
					updater();
				}else{
					AlertDialog.Builder diglog = new AlertDialog.Builder(
							mcontext);
					diglog.setTitle("是否更新");
					diglog.setMessage(updateApp.getUpdateDescr());
					// 确定、
					diglog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

									// 开始进行下载操作
									updater();

								}

							});
					// 取消、
					diglog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

									// Cancel only closes the dialog, and updateApp keeps the
									// parsed reply.
									dialog.dismiss();

								}

							});
					diglog.create().show();
				}	
			} else {

				if (isToactShow) {
					ToastUtil.showToast("您已经是最新版本了");
				}

			}
		}

	}

	/**
	 * Downloads from updateApp's URL and labels the download with its external version number;
	 * updateApp must already hold a parsed reply.
	 */
	public static void updater() {
		// 开始执行下载
		DownloadAPKService.downNewFile(updateApp.getUpdateUrl(), 100,
				"示例应用：" + updateApp.getExternalVnumber());

	}
}
