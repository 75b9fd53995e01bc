// Stand-in for xUtils 2's BitmapUtils: hands the image on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images through Universal Image Loader's singleton, not xUtils's own caches.
 */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView view, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        loader.displayImage(url, view);
    }
}
