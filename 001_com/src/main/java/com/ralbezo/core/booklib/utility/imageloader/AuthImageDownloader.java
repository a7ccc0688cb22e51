/*
 * Adds nothing to BaseImageDownloader but its constructor, so images download exactly as they do
 * in the base class.
 */
package com.ralbezo.core.booklib.utility.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** The image downloader SplashActivity gives Universal Image Loader. */
public class AuthImageDownloader extends BaseImageDownloader {
    public AuthImageDownloader(Context context) {
        super(context);
    }
}
