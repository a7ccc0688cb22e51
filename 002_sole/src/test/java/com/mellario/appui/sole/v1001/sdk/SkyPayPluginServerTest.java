/*
 * Tests SkyPayPluginServer.startAppUI. It returns 0 and shows the pay screen, with the confirm and
 * cancel listeners wired, for pay point 4. It returns -1 for a null order, an empty pay point, a
 * host package not listed in app.info, and a pay point with no layout. Native graphics make the
 * bitmap pixels real, so a pixel colour can be read.
 */
package com.mellario.appui.sole.v1001.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.mellario.appui.sole.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkyPayPluginServerTest {
    /**
     * Listener names are recorded in click order, so the final check also covers the order.
     */
    private final List<String> clicks = new ArrayList<String>();

    private View.OnClickListener listener(final String name) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    /**
     * Uses a fresh SkyPayPluginServer and a new Handler for each call, so nothing is shared
     * between calls.
     */
    private int start(Activity host, String order) {
        return new SkyPayPluginServer().startAppUI(host, new Handler(), order,
                listener("confirm"), listener("cancel"));
    }

    /** A host whose package app.info does not list. */
    public static class OtherHost extends Activity {
        @Override
        public String getPackageName() {
            // Only the reported package name differs; the activity is otherwise an ordinary one.
            return "com.other.app";
        }
    }

    @Test
    public void showsPayScreenForPayPoint4() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, start(host, "payPointNum=4&orderId=1"));
        assertNotNull(host.findViewById(R.id.skypay_appui_ll));
        ImageView bg = host.findViewById(R.id.skypay_bg);
        // The background must be a BitmapDrawable, and its top-left pixel is compared as an opaque
        // ARGB value.
        assertEquals(0xFF1565C0, ((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(0, 0));
        // Clicking the screen's own buttons must reach the listeners passed to startAppUI.
        host.findViewById(R.id.skypay_confirm).performClick();
        host.findViewById(R.id.skypay_cancel).performClick();
        assertEquals("[confirm, cancel]", clicks.toString());
    }

    @Test
    public void payPointRunsToTheNextParameterOrTheEndAndMatchesAWholeEntry() {
        // payPointNum need not be the first parameter; it is found anywhere in the order string.
        assertEquals(0, start(Robolectric.buildActivity(Activity.class).setup().get(), "orderId=1&payPointNum=4"));
        // An empty pay point value makes startAppUI fail with -1.
        assertEquals(-1, start(Robolectric.buildActivity(Activity.class).setup().get(), "payPointNum=&orderId=1"));
    }

    @Test
    public void failsWithoutOrder() {
        assertEquals(-1, start(Robolectric.buildActivity(Activity.class).setup().get(), null));
    }

    @Test
    public void failsForHostPackageNotInAppInfo() {
        assertEquals(-1, start(Robolectric.buildActivity(OtherHost.class).setup().get(), "payPointNum=4&orderId=1"));
    }

    @Test
    public void failsForPayPointWithoutLayout() {
        // There is no layout for pay point 9, so startAppUI returns -1.
        assertEquals(-1, start(Robolectric.buildActivity(Activity.class).setup().get(), "payPointNum=9&orderId=1"));
    }
}
