/*
 * Example run of the pay screen. HostActivity calls SkyPayPluginServer.startAppUI in onCreate with
 * pay point 4 and keeps the return code; its cancel listener finishes the activity. The test
 * builds the host, prints the code, then lays out the window at screen size and draws it to a PNG
 * with native graphics.
 */
package com.mellario.appui.sole.v1001.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Example: a host activity shows the pay screen; prints the return code and writes target/sky_payui.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayScreenExample {
    public static class HostActivity extends Activity {
        /**
         * The startAppUI return code; SkyPayPluginServerTest shows 0 when the screen is shown and
         * -1 when it is not.
         */
        int result;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // Runs during onCreate, so the screen is set up before setup() finishes. The handler
            // is bound to the main looper of the test thread.
            result = new SkyPayPluginServer().startAppUI(this, new Handler(), "payPointNum=4&orderId=1001",
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            System.out.println("confirm pressed");
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cancel closes the host activity.
                            finish();
                        }
                    });
        }
    }

    @Test
    public void run() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        System.out.println("startAppUI returned " + host.result);
        View screen = host.getWindow().getDecorView();
        int w = host.getResources().getDisplayMetrics().widthPixels;
        int h = host.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at exactly the screen size before drawing, because a view that has
        // never been laid out has zero size and draws nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/sky_payui.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/sky_payui.png");
    }
}
