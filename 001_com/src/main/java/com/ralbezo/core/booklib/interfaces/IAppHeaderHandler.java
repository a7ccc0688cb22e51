/*
 * Lets the app handle a page header itself. HandleAppHeader gets the header layout, the page's
 * header JSON, whether to show the header, the title and the head mode. HandlePageView gets only
 * the layout and the title.
 */
package com.ralbezo.core.booklib.interfaces;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralbezo.core.booklib.base.CommandHelper;

/** The app's own handling of a page header (CustumApplication.GetAppHeaderHandler). */
public interface IAppHeaderHandler {
    /**
     * isshowheader is a boxed Boolean, so it can arrive null.
     */
    void HandleAppHeader(Context ctx, CommandHelper helper, RelativeLayout rl_header, String json,
                         Boolean isshowheader, String pagetitle, String headmode);

    void HandlePageView(Context ctx, CommandHelper helper, RelativeLayout rl_header, String pagetitle);
}
