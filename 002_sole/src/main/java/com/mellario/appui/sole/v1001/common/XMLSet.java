/*
 * Static helpers for the pay screen. They read the payPointNum value from an order string, show
 * drawables named after a view's id plus that pay point, and build a drawable whose image changes
 * while pressed.
 */
package com.mellario.appui.sole.v1001.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class XMLSet {
    private static final String PAY_POINT = "payPointNum=";

    public static String getPayPointNum(String orderInfo) {
        // Takes everything after "payPointNum=" up to the next "&". For example,
        // "orderId=1&payPointNum=4&x=2" gives "4&x=2" and then "4", and "payPointNum=&orderId=1"
        // gives an empty string. A null order string throws here.
        String num = orderInfo.substring(orderInfo.indexOf(PAY_POINT) + PAY_POINT.length());
        return num.split("&")[0];
    }

    /** Shows the drawable "<view's id name>_<payPointNum>" on the view where one exists. */
    public static void setViewsImage(XMLLoader loader, View view, int payPointNum) {
        if (view == null) {
            return;
        }
        // For example, a view whose id is named skypay_bg, with pay point 4, looks up
        // "skypay_bg_4". A view with no id makes getResourceEntryName throw.
        Drawable drawable = loader.getDrawable(
                view.getResources().getResourceEntryName(view.getId()) + "_" + payPointNum);
        if (drawable == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            // Views that are not image views get the drawable as their background instead.
            view.setBackgroundDrawable(drawable);
        }
    }

    public static String setImageButtonSign(XMLLoader loader, ImageButton button, String layoutName) {
        // Returns the button's tag as text, or an empty string when it has none.
        return button.getTag() == null ? "" : button.getTag().toString();
    }

    public static Drawable getDrawable(XMLLoader loader, String normalName, String pressedName) {
        StateListDrawable states = new StateListDrawable();
        Drawable pressed = loader.getDrawable(pressedName);
        if (pressed != null) {
            // The pressed state must be added first, because StateListDrawable uses the first
            // entry whose states match. The empty state set added next matches every state and
            // would otherwise hide it.
            states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        }
        // Added even when the normal drawable is missing, so the default state may have no image.
        states.addState(new int[0], loader.getDrawable(normalName));
        return states;
    }
}
