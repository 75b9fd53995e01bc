/*
 * Fetches an image URL over HttpURLConnection and decodes it to a Bitmap. It returns null on a
 * non-200 reply, on an I/O error, or when the data does not decode.
 */
package com.qualeria.jiading.culture.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageGetFromHttp {

    /** 同步下载图片，失败时返回 null；在后台线程调用 */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits stop a stalled server from holding the calling
            // thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            return bm;
        } catch (IOException e) {
            Log.w("ImageGetFromHttp", url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                // The disconnect runs on every path, including the early return for a non-200
                // reply.
                conn.disconnect();
            }
        }
    }
}
