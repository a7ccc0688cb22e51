/*
 * Builds shared Universal Image Loader display options for lists, with one resource used as every
 * placeholder.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtility {
    /** List image options: the default image while loading, for an empty address and on failure; memory and disc cache. */
    public static DisplayImageOptions ConfigImageLoaderImageOptions(Context ctx, int defaultImageRes) {
        // RGB_565 uses two bytes per pixel instead of four and drops transparency.
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
