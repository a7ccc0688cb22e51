/*
 * Turns resource names into resources at run time with getIdentifier against the activity's
 * package. When a name is absent, each lookup gives null or does nothing instead of throwing.
 * XMLSet builds its drawable choices on getDrawable here.
 */
package com.mellario.appui.sole.v1001.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Finds layouts, views, images and assets by name in the host activity's own resources. */
public class XMLLoader {
    private final Activity activity;

    private XMLLoader(Activity activity) {
        this.activity = activity;
    }

    public static XMLLoader getInstance(Activity activity) {
        return new XMLLoader(activity);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists; every caller turns 0
     * into null.
     */
    private int getId(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public View loadXmlLayout(String name, String type) {
        int id = getId(name, type);
        // The layout is inflated without a parent, so its root's layout attributes have nothing to
        // apply to until the caller adds the view somewhere.
        return id == 0 ? null : activity.getLayoutInflater().inflate(id, null);
    }

    public View findViewById(View root, String name) {
        int id = getId(name, "id");
        return id == 0 ? null : root.findViewById(id);
    }

    public void setImageByTag(View root, String tag) {
        // The same string serves as the view's tag and as the drawable's name. Nothing changes if
        // either is missing or if the tagged view is not an ImageView.
        View view = root.findViewWithTag(tag);
        Drawable drawable = getDrawable(tag);
        if (view instanceof ImageView && drawable != null) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public Drawable getDrawable(String name) {
        int id = getId(name, "drawable");
        return id == 0 ? null : activity.getResources().getDrawable(id);
    }

    public InputStream readFileFromAssets(String fileName) {
        try {
            // A missing asset gives null rather than an exception; the caller owns the stream and
            // must close it.
            return activity.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }
}
