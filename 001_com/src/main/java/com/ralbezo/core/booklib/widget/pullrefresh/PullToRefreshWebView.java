/*
 * Supplies a ProgressBarWebView as the refreshable child and allows a pull only when that view's
 * scroll position is at the very top.
 */
package com.ralbezo.core.booklib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ralbezo.core.booklib.widget.webview.ProgressBarWebView;

/** Pull-to-refresh around a ProgressBarWebView; ready to pull when the page is scrolled to its top. */
public class PullToRefreshWebView extends PullToRefreshBase<ProgressBarWebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ProgressBarWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ProgressBarWebView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Any scroll offset above 0 means the page is partway down, so a downward drag scrolls the
        // page instead of opening the header.
        return getRefreshableView().getScrollY() == 0;
    }
}
