/*
 * Builds a 60dp square ImageView holding the ad image, pins it to the top right of the activity's
 * decor view at a given vertical offset, and sends taps to the command helper with the ad's
 * recommendation. createFloatView must run first, because hideFloatView and removeFloatView act
 * only on the view it stores and do nothing before it has run.
 */
package com.ralbezo.core.booklib.utility.uihelper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.AdInfo;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

/**
 * The ad's image floating at the right edge of the activity's window; a tap runs the ad's op.
 */
public class FloatingButton {
    private Activity activity;
    private CommandHelper helper;
    private AdInfo adInfo;
    private ImageView view;

    public FloatingButton(Activity activity, CommandHelper helper, AdInfo adInfo) {
        this.activity = activity;
        this.helper = helper;
        this.adInfo = adInfo;
    }

    public void createFloatView(int yOffset) {
        view = new ImageView(activity);
        new ImageLoader(activity, true).loadImage(adInfo.getAdImg(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.HandleOp(adInfo.getAdRecom());
            }
        });
        int size = DisplayUtility.dip2px(activity, 60);
        // RIGHT|TOP gravity with a top margin puts the button against the right edge, yOffset
        // pixels below the top. These FrameLayout params apply because the decor view is a
        // FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
        lp.topMargin = yOffset;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, lp);
    }

    /**
     * Hiding keeps the view attached, so it can be shown again.
     */
    public void hideFloatView() {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /**
     * Removal detaches the view from whichever parent holds it, and the parent check makes a
     * second call a no-op.
     */
    public void removeFloatView() {
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
