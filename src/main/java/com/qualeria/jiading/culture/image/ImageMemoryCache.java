/*
 * Keeps at most fifteen recently used bitmaps in memory, keyed by URL and held through soft
 * references so the garbage collector may reclaim them. The map is static and shared by every
 * instance, yet each constructor call replaces it with an empty one. Reads and additions lock on
 * the map.
 */
package com.qualeria.jiading.culture.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {

    private static LinkedHashMap<String, SoftReference<Bitmap>> mSoftCache; // set the cache bitmap SoftReference
    private static final int SOFT_CACHE_SIZE = 15; //the cache amount

    public ImageMemoryCache() {

        // Access order (the third argument, true) makes each get move its entry to the end. Once a
        // sixteenth URL is put, the least recently read or written entry is evicted.
        mSoftCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
                SOFT_CACHE_SIZE, 0.75f, true) {
            private static final long serialVersionUID = 5383783642558573478L;

            @Override
            protected boolean removeEldestEntry(
                    Map.Entry<String, SoftReference<Bitmap>> eldest) {
                if (size() > SOFT_CACHE_SIZE) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * get bitmap from cache by url
     */
    public Bitmap getBitmapFromCache(String url) {
        // reach the bitmap from the cache first
        Bitmap bitmap = null;
        synchronized (mSoftCache) {
            SoftReference<Bitmap> bitmapReference = mSoftCache.get(url);
            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                // A cleared reference means the collector took the bitmap, so the stale entry is
                // removed and null is returned as a miss.
                if (bitmap == null) {
                    // if the bitmap is remove,deleted it.
                    mSoftCache.remove(url);
                }
            }
        }
        return bitmap;
    }

    /**
     * add bitmap to memory cache
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (bitmap != null) {

            synchronized (mSoftCache) {

                mSoftCache.put(url, new SoftReference<Bitmap>(bitmap));
            }
        }
    }

    public void clearCache() {

        mSoftCache.clear();
    }
}
