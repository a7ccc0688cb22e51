/*
 * Reads screen size, status bar height and dip-to-pixel conversion from the context's resources.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;

public class DisplayUtility {
    public static int getSceenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context ctx) {
        // Looks the system dimension up by name; when it is absent the height is 0.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context ctx, float dip) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 3 dip at density 1.5 is 4.5 + 0.5, which
        // gives 5 px.
        return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
