/*
 * Wraps the Universal Image Loader singleton behind three load calls that differ only in the
 * display options they pass. The default options come from one caching flag given at construction.
 */
package com.ralbezo.core.booklib.utility.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads images through Universal Image Loader (configured by SplashActivity, else its defaults). */
public class ImageLoader {
    private final Context ctx;
    private final DisplayImageOptions options;

    /** cache: keep images in memory and on disk. */
    public ImageLoader(Context ctx, boolean cache) {
        // Holding the application context keeps this object from keeping an activity alive.
        this.ctx = ctx.getApplicationContext();
        this.options = new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build();
    }

    private com.nostra13.universalimageloader.core.ImageLoader uil() {
        com.nostra13.universalimageloader.core.ImageLoader l = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Initialises only once; after that the first configuration stays, whether it was set here
        // or elsewhere.
        if (!l.isInited())
            l.init(ImageLoaderConfiguration.createDefault(ctx));
        return l;
    }

    public void loadImage(String url, ImageView view, DisplayImageOptions options) {
        uil().displayImage(url, view, options);
    }

    public void loadImage(String url, ImageView view) {
        uil().displayImage(url, view, options);
    }

    public void loadImage(String url, ImageView view, int defaultResId) {
        // Copies the default caching options and adds one placeholder for loading, an empty
        // address and failure.
        uil().displayImage(url, view, new DisplayImageOptions.Builder().cloneFrom(options)
                .showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).build());
    }
}
