/*
 * Downloads an APK on a background thread, shows its progress in a notification, and opens the
 * system installer when the file is complete. downNewFile packs url, id and title into an Intent
 * and starts the service. onStartCommand reads them back, sets manager, posts a 0% notification
 * and starts the worker. The worker calls download, which posts each new percent to the main
 * thread through mainHandler, and then posts the outcome, which updates the notification and calls
 * stopSelf. The caller's id is used as the notification id, so each update replaces the same
 * notification; manager must be set before notifyProgress runs.
 */
package com.qualeria.jiading.culture.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.qualeria.jiading.culture.MyApplication;
import com.qualeria.jiading.culture.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK：通知栏显示进度，下载完成后打开安装界面
 */
public class DownloadAPKService extends Service {

	private static final String CHANNEL_ID = "download";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private NotificationManager manager;

	/** 启动服务下载 url，id 为通知编号，title 为通知标题 */
	public static void downNewFile(String url, int id, String title) {
		Context context = MyApplication.getContext();
		Intent intent = new Intent(context, DownloadAPKService.class);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		final int id = intent.getIntExtra("id", 0);
		final String title = intent.getStringExtra("title");
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from Android 8.0, and the builder used there needs this
		// channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		notifyProgress(id, title, 0, "0%", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = getExternalFilesDir(null);
				// getExternalFilesDir returns null when shared storage is unavailable, so the
				// cache directory is used instead.
				if (dir == null) {
					dir = getCacheDir();
				}
				// The file is named by id, so a later download with the same id overwrites the
				// earlier file.
				File apk = new File(dir, id + ".apk");
				boolean ok = download(url, apk, id, title);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							notifyProgress(id, title, 100, "下载完成", false);
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							notifyProgress(id, title, 0, "下载失败", false);
						}
						// stopSelf(startId) stops the service only if no newer start request has
						// arrived in the meantime.
						stopSelf(startId);
					}
				});
			}
		}).start();
		// If the process is killed, the download is not restarted.
		return START_NOT_STICKY;
	}

	private boolean download(String url, File apk, final int id, final String title) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength returns -1 when the server sends no length, and then percent stays
			// 0 for the whole download.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			long done = 0;
			int shown = 0;
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
				done += n;
				// The product is computed as a long. For example, 1,500,000 of 3,000,000 bytes
				// gives 150,000,000 / 3,000,000 = 50.
				final int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// A post is made only when the percent rises, so about a hundred updates at most
				// reach the notification.
				if (percent > shown) {
					shown = percent;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							notifyProgress(id, title, percent, percent + "%", true);
						}
					});
				}
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void notifyProgress(int id, String title, int percent, String info, boolean ongoing) {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.mynotification_progressbar);
		views.setTextViewText(R.id.tv_1, title);
		// The bar is determinate with a maximum of 100, so percent is its fill.
		views.setProgressBar(R.id.progressBar1, 100, percent, false);
		views.setTextViewText(R.id.tv_downInfo, info);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher).setContent(views).setOngoing(ongoing);
		manager.notify(id, builder.build());
	}
}
