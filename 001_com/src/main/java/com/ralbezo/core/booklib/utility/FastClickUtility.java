/*
 * A public static flag that click handlers clear and set again to block repeated clicks.
 */
package com.ralbezo.core.booklib.utility;

/** One-shot click guard: a click clears it, whoever finishes the action sets it again. */
public class FastClickUtility {
    public static boolean isonclick = true;

    public static void setIsonclick(boolean onclick) {
        isonclick = onclick;
    }
}
