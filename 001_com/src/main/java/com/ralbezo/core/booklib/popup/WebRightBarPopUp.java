/*
 * Builds a small menu popup whose three buttons each post a fixed message to the caller's handler.
 * The static field keeps the newest menu so HidePopup can close it.
 */
package com.ralbezo.core.booklib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralbezo.core.R;

/** The web page's menu: share (10000352), copy link (10000353), refresh (10000354), posted to the handler. */
public class WebRightBarPopUp extends PopupWindow {
    private static WebRightBarPopUp instance;

    public WebRightBarPopUp(Activity act, final Handler handler) {
        // The last argument, true, makes the popup focusable so it receives touches and back-key
        // input.
        super(LayoutInflater.from(act).inflate(R.layout.popup_webrightbar, null),
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        instance = this;
        // A transparent background drawable lets the outside-touch setting close the popup on
        // older Android versions, which need a background for it to work.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        int[] ids = {R.id.webbar_share, R.id.webbar_copy, R.id.webbar_refresh};
        for (int i = 0; i < ids.length; i++) {
            // The message is 10000352 plus the button's index, so the order of ids sets the codes;
            // a click here leaves the menu open.
            final int what = 10000352 + i;
            getContentView().findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(what);
                }
            });
        }
    }

    public static void HidePopup() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }
}
