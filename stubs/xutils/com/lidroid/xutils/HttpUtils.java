// Stand-in for xUtils 2's HttpUtils: a GET with the JDK's HttpURLConnection on a background thread,
// answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    /**
     * Unlike xUtils's abstract generic RequestCallBack, success here gets only the body string and
     * failure only a message.
     */
    public interface RequestCallBack {
        void onSuccess(String body);

        void onFailure(String message);
    }

    private static final AtomicInteger pending = new AtomicInteger();
    private final int timeout;
    private long cacheExpiry;

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
    }

    /** Requests sent whose callback has not run yet. */
    public static int pending() {
        return pending.get();
    }

    /** Sends a GET to url; the callback runs on the main thread. */
    public void send(final String url, final RequestCallBack callBack) {
        pending.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null, error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    // Only whether the expiry is positive matters here, since it just toggles the
                    // connection's cache flag, unlike xUtils, which keeps GET responses in its own
                    // cache for that many milliseconds.
                    conn.setUseCaches(cacheExpiry > 0);
                    int code = conn.getResponseCode();
                    if (code >= 400) {
                        error = "HTTP " + code;
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        body = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    error = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String result = body, message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (message == null) {
                                callBack.onSuccess(result);
                            } else {
                                callBack.onFailure(message);
                            }
                        } finally {
                            pending.decrementAndGet();
                        }
                    }
                });
            }
        }).start();
    }
}
