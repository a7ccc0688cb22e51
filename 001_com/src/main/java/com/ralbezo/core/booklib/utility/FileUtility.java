/*
 * Builds the app's working path and pulls file names and extensions out of paths and urls.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;

public class FileUtility {
    /** The app's working folder, ending with "/". */
    public static String GetAppFold(Context ctx) {
        // The folder is not created here; callers create it before they write.
        return ctx.getFilesDir().getAbsolutePath() + "/ledu/";
    }

    /** The file name of a url's path (no query). */
    public static String getURLFileName2(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension without the dot; "" when none. */
    public static String getFileExt(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int i = name.lastIndexOf('.');
        // Only the last segment counts, so "/a.b/c" gives "".
        return i < 0 ? "" : name.substring(i + 1);
    }
}
