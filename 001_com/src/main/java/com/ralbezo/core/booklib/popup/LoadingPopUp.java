/*
 * Shows a progress popup sized to its content and keeps the latest one in a static slot, so
 * HidePopup can close it from anywhere.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;

/** A centred progress; the static HidePopup closes the latest one. */
public class LoadingPopUp extends BasePopUp {
    private static LoadingPopUp instance = null;

    public LoadingPopUp(Context ctx) {
        super(ctx);
        // Closing any earlier popup before claiming the slot keeps at most one tracked loading
        // popup on screen.
        HidePopup();
        instance = this;
        Init();
        setWidth(LayoutParams.WRAP_CONTENT);
        InitPopup(R.layout.popup_loading);
    }

    public static void HidePopup() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }
}
