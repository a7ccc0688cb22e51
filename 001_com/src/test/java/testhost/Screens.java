/*
 * Static helpers shared by the host-side tests. idle and idleFor run main-looper work. waitFor
 * alternates idling with real sleeps, so worker threads that post back to the main thread can
 * finish. popup and findText locate the showing popup and a visible text view. shot lays out an
 * activity's window at screen size, draws any popup over its bottom edge, and writes a PNG.
 */
package testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Host side: drives the main looper, waits for the app's worker threads and draws screens to PNG files. */
public class Screens {
    public static void idle() {
        // Runs the main-looper tasks that are already due; idleFor below also moves the looper
        // clock forward by millis, so delayed posts within that span run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for up to 10 s of real time. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked right after each idle, so one that already holds returns at
        // once. 200 rounds of 50 ms sleep give about 10 s of real time, plus the time spent
        // idling.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call())
                return true;
            // A real sleep, because worker threads progress only in wall-clock time, not on the
            // looper's clock.
            Thread.sleep(50);
        }
        return false;
    }

    /** The popup shown last, or null when none is showing. */
    public static PopupWindow popup() {
        // The latest popup is returned even after it has been dismissed, so isShowing filters
        // those out.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The first view under root that shows the text, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares the shown CharSequence, styled or not. isShown needs every
        // ancestor to be visible. The search is depth-first in child order, so the first match in
        // tree order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown())
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Draws the activity's window, and the showing popup below it, into target/screens/name.png. */
    public static File shot(Activity activity, String name) throws Exception {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, w, h);
        PopupWindow popup = popup();
        if (popup != null) {
            View content = popup.getContentView();
            // The popup gets exactly the screen width and at most the screen height. The canvas is
            // then shifted so the popup sits on the bottom edge: with h = 800 and a measured popup
            // height of 300, it is drawn from y = 500.
            content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            canvas.translate(0, h - content.getMeasuredHeight());
            draw(content, canvas, w, content.getMeasuredHeight());
        }
        // The path is relative to the working directory; mkdirs creates target/screens if needed.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void draw(View view, Canvas canvas, int w, int h) {
        // Forces exactly w by h whatever the view's own layout parameters say, then draws at the
        // canvas's current translation.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.draw(canvas);
    }
}
