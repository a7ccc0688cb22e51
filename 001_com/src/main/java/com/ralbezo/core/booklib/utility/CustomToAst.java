/*
 * Thin wrappers that show either a short toast or a toast centred on screen for a duration the
 * caller gives, usually Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToAst {
    public static void ShowToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCentreToast(Context ctx, String msg, int duration) {
        Toast toast = Toast.makeText(ctx, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
