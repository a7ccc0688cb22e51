/*
 * Init must run before InitPopup, because InitPopup inflates with the inflater that Init creates.
 * The public Init* methods forward to empty InitPopup* hooks that subclasses override, and both
 * show methods go through one private Show that honours notshowtohide.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. A subclass inflates popupview in its constructor, then runs
 * InitUI/InitData/InitListener; notshowtohide stops it from being shown.
 */
public abstract class BasePopUp extends PopupWindow {
    protected Context ctx;
    protected LayoutInflater inflater;
    protected View popupview;
    protected boolean notshowtohide = false;
    protected CustumApplication application;

    public BasePopUp(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        // The context's application must be a CustumApplication, or this cast throws.
        application = (CustumApplication) ctx.getApplicationContext();
    }

    /** Inflater and default window: full width, content height, transparent background. */
    public void Init() {
        inflater = LayoutInflater.from(ctx);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Colour 0 has zero alpha, so the window background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Sets the inflated layout as content and runs the three Init steps. */
    protected void InitPopup(int layout) {
        // Inflated with no parent, so the layout root's size params are not applied; the window
        // size comes from Init's settings.
        popupview = inflater.inflate(layout, null);
        setContentView(popupview);
        InitUI();
        InitData();
        InitListener();
    }

    public void InitUI() {
        InitPopupUI();
    }
    public void InitData() {
        InitPopupData();
    }
    public void InitListener() {
        InitPopupListener();
    }

    public void ShowPopupFromCenter(Context c) {
        Show(c, Gravity.CENTER);
    }
    public void ShowPopupFromButton(Context c) {
        Show(c, Gravity.BOTTOM);
    }

    private void Show(Context c, int gravity) {
        if (!notshowtohide) {
            // c must be an Activity, whose decor view anchors the popup; offsets are 0, so the
            // gravity alone places it.
            showAtLocation(((Activity) c).getWindow().getDecorView(), gravity, 0, 0);
        }
    }

    public void InitPopupUI() {}
    public void InitPopupData() {}
    public void InitPopupListener() {}
    public BasePopUp GetInstance() {
        return this;
    }
    public void ClearInstance() {}
    public void HideCurrentPopup() {
        dismiss();
    }
}
