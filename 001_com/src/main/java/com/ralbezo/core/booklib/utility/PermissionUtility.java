/*
 * Checks for, and asks for, the phone-state and storage permissions together. The results arrive
 * in the activity's onRequestPermissionsResult with request code 0.
 */
package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** The two run-time permissions the app asks for at start (request code 0). */
public class PermissionUtility {
    private static final String[] PERMISSIONS = {android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** True when one of them is still missing. */
    public static boolean checkPermission(Activity activity) {
        // Before API 23 these permissions are granted at install, so nothing counts as missing and
        // requestPermission does nothing.
        if (Build.VERSION.SDK_INT < 23)
            return false;
        for (String p : PERMISSIONS) {
            // One permission that is not granted is enough to return true.
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23)
            activity.requestPermissions(PERMISSIONS, 0);
    }
}
