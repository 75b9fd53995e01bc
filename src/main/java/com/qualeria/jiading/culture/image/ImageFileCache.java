/*
 * Stores and loads downloaded images as PNG files in an "images" folder under the app's cache
 * directory, each named by the MD5 of its URL. The constructor creates the folder, so a new cache
 * object can write straight away. getImage returns null when no file exists for the URL.
 */
package com.qualeria.jiading.culture.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualeria.jiading.culture.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 图片文件缓存，文件放在应用的缓存目录下 */
public class ImageFileCache {

    private final File dir;

    public ImageFileCache() {
        dir = new File(MyApplication.getContext().getCacheDir(), "images");
        dir.mkdirs();
    }

    /** 缓存中没有时返回 null */
    public Bitmap getImage(String url) {
        File file = fileOf(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void saveBitmap(Bitmap bm, String url) {
        try {
            FileOutputStream out = new FileOutputStream(fileOf(url));
            // PNG is lossless, so the quality argument has no effect on the result.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File fileOf(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes());
            // The name is the digest written in hex as a positive number. Leading zero digits are
            // dropped, so a name can be shorter than 32 characters, but each digest still gives
            // exactly one name.
            return new File(dir, new BigInteger(1, md5).toString(16));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
