package com.qualeria.jiading.culture.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.qualeria.jiading.culture.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All state is static and shared. Lookup order is memory cache, then file cache, then network.
 */
public class GetImage {
    private static final int THREAD_SIZE = 3;  //  创建ImageHttpThread的数量
    private static HashMap<String, SoftReference<ImageView>> viewCach; //关联imageview 列表
    private static ExecutorService executor;
    private static ImageMemoryCache memoryCache; //内存 cache
    private static ImageFileCache fileCache;  //sd卡中得 cache

    public GetImage() {
    }

    // init memory cache and file cache
    private static void initCache() {
        fileCache = new ImageFileCache();
        memoryCache = new ImageMemoryCache();
    }

    // check the memory cache or file cache to have a bitmap, and return it
    public static Bitmap getCachImage(String url) {
        Bitmap bm;
        if (url == null) {
            bm = null;
        } else {
            if (memoryCache == null) {
                initCache();
            }
            // check the memory memory cache
            bm = memoryCache.getBitmapFromCache(url);
            if (bm == null) {
                // fileCache function automatically check bitmap whether in sd, return null if not exists
                bm = fileCache.getImage(url);
                if (bm != null) {
                    // Promote a file hit into memory so the next lookup skips the file read.
                    memoryCache.addBitmapToCache(url, bm);
                }
            }
        }
        return bm;
    }

    // get the bitmap through HTTP asynchronously; the callback runs on the handler's thread
    public static void getHttpImage(final String url,
                                    final GetHttpImageCallBack callback) {
        if (url != null) {
 
            // A Handler built without a Looper binds to the calling thread's Looper. Callers must
            // run on a Looper thread, and the caching and callback happen there, not on the
            // worker.
            final Handler hand = new Handler() {
                public void handleMessage(Message msg) {
                    Bitmap bm = (Bitmap) msg.obj;
                    if (bm != null) {
                        fileCache.saveBitmap(bm, url);
                        memoryCache.addBitmapToCache(url, bm);
                    }
                    callback.onCallBack(url, bm);
                }
            };
            if (executor == null) {
                // At most three downloads run at once; further requests wait in the pool's queue.
                executor = Executors.newFixedThreadPool(THREAD_SIZE);
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bm = ImageGetFromHttp.downloadBitmap(url);
                    // A null bitmap is still posted, so the callback runs even when the download
                    // fails.
                    Message msg = hand.obtainMessage();
                    msg.obj = bm;
                    msg.sendToTarget();
                }
            });
        }
    }

    /**
     * Sets a cached bitmap immediately; otherwise the image is set later from the download
     * callback. It can reach getHttpImage, so call it on a Looper thread.
     */
    public static void setImageToView(String url, final ImageView view) {
        if (url != null) {
            // use the cache bitmap firstly, otherwise get it via network or sdCard
            Bitmap bm = getCachImage(url);
            if (bm != null) {
                view.setImageBitmap(bm);
            } else {
                if (viewCach == null) {
                    viewCach = new HashMap<String, SoftReference<ImageView>>();
                }
                // Keyed by url, so a later view asking for the same url replaces the earlier one.
                // The first finished download for that url removes the entry. The soft reference
                // lets the view be collected meanwhile.
                viewCach.put(url, new SoftReference<ImageView>(view));
                // store url relative to the specific imageview, get it and show by callback later
                getHttpImage(url, new GetHttpImageCallBack() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onCallBack(String url, Bitmap bm) {
                        if (bm != null) {
                            SoftReference<ImageView> reference = viewCach.get(url);
                            if (reference != null) {
                                ImageView view = reference.get();
                                if (bm != null) {
                                    try {
                                        view.setImageBitmap(bm);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    view.setBackgroundResource(R.drawable.loading_image_default);
                                }
                            }
                        }
                        // this url has been showed in the
                        // imageview ,no need to match it later.
                        viewCach.remove(url);
                    }
                });
            }
        }
    }

    public static interface GetHttpImageCallBack {
        public void onCallBack(String url, Bitmap bm);
    }
}
