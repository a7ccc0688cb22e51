/*
 * Lays out a header TextView above a subclass-made view in a vertical LinearLayout and turns a
 * downward drag into header height. checkDrag is shared by onInterceptTouchEvent and onTouchEvent:
 * once it marks a drag, this layout takes the gesture from the child and grows the header to half
 * the finger's travel. On release it either starts a refresh or collapses the header. The
 * refreshing flag blocks new drags until onPullDownRefreshComplete clears it.
 */
package com.ralbezo.core.booklib.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A header over the refreshable view. Dragging down while the view is at its top opens the header;
 * releasing it past the threshold calls onPullDownToRefresh until onPullDownRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int threshold, touchSlop;
    private OnRefreshListener<T> listener;
    private float startY;
    private boolean dragging, refreshing;
    private String lastUpdate = "";

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 60dp in pixels, for example 120 at density 2. A release counts as a refresh once
        // the header reaches this height, which takes twice that finger travel.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // This is called from the constructor before any subclass field initialisers run, so
        // implementations must not rely on their own fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setLastUpdateTime() {
        lastUpdate = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeader(0, "");
    }

    private void setHeader(int height, String text) {
        header.setText(text);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    /**
     * A drag starts only on a move that goes down from the down position by more than the touch
     * slop, while no refresh runs and the subclass reports it is at its top. Upward moves never
     * start one.
     */
    private boolean checkDrag(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging && !refreshing
                && ev.getY() - startY > touchSlop && isReadyForPullDown()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!checkDrag(ev)) {
            // Outside a drag only ACTION_DOWN is consumed, so this view keeps receiving the rest
            // of the gesture.
            return ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        // For example, with startY 100 and the finger at 340 the header is 120 px, which equals
        // the threshold at density 2; moving above startY clamps the height to 0.
        int h = Math.max(0, (int) ((ev.getY() - startY) / 2));
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setHeader(h, (h >= threshold ? "松开刷新" : "下拉刷新") + "\n最后更新：" + lastUpdate);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (h >= threshold && listener != null) {
                // The header stays at threshold height until onPullDownRefreshComplete. Without a
                // listener, a release past the threshold just collapses the header.
                refreshing = true;
                setHeader(threshold, "正在刷新...");
                listener.onPullDownToRefresh(this);
            } else {
                setHeader(0, "");
            }
        }
        return true;
    }
}
