/*
 * Walks the app's startup as a user would. It takes the launcher intent from the manifest and
 * builds that activity. If they appear, it clicks the agree button of the agreement popup and
 * grants the requested permissions. It waits for the splash poster, then for the activity the
 * splash starts, builds that too, and prints the services started. Each show call numbers the
 * screen, prints it and writes a PNG through Screens.shot, while ServerRule runs AppServer around
 * the test.
 */
package testhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The start command: runs the server replacement on the sample data, launches the app from the manifest's
 * launcher entry as a user does (accepting the agreement and the permissions), follows it to the main
 * screen, and prints and draws (target/screens/) each screen it reaches, then the services that the launch
 * started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Counts screens across show calls; the count prefixes the PNG names so they sort in the order
     * they were reached.
     */
    private int step = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry for the test package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        splash.onWindowFocusChanged(true);
        Screens.idle();
        show(splash);
        // The popup is handled only when one is showing. Its button is found by its exact visible
        // text, and findText gives null when that text is not shown.
        if (Screens.popup() != null) {
            Screens.findText(Screens.popup().getContentView(), "同意").performClick();
            Screens.idle();
        }
        // Takes the last permission request, if any. The result array holds two grants, so only
        // the first two requested permissions receive a result.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            System.out.println("permission request: " + String.join(", ", request.requestedPermissions) + " -> granted");
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        final View poster = splash.findViewById(com.evteno.ledu.R.id.splash);
        // Waits up to about 10 s for the poster to become visible. The result is not checked, so
        // the run goes on even if the poster never appears.
        Screens.waitFor(() -> poster.getVisibility() == View.VISIBLE);
        Thread.sleep(1500);
        Screens.idle();
        show(splash);
        Intent next = null;
        // Up to 100 rounds, each with 100 ms of real sleep and 100 ms of looper time (about 10 s
        // in all), until the splash starts an activity that names a component.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            Screens.idleFor(100);
            next = shadowOf(splash).getNextStartedActivity();
            // An intent with no component is implicit and is skipped.
            if (next != null && next.getComponent() == null)
                next = null; // the permission dialog's intent
        }
        Activity main = launch(next);
        main.onWindowFocusChanged(true);
        Thread.sleep(500);
        Screens.idle();
        show(main);
        // Drains the application's queue of started services, printing each one.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; )
            System.out.println("service started: " + service.getComponent().getClassName());
    }

    private Activity launch(Intent intent) throws Exception {
        // Loads the intent's component class by name and takes it through setup, which runs
        // create, start, postCreate, resume and visible.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        step++;
        File png = Screens.shot(activity, step + "-" + activity.getClass().getSimpleName());
        System.out.println("screen " + step + ": " + activity.getClass().getName()
                + (Screens.popup() != null ? " with popup " + Screens.popup().getClass().getSimpleName() : "") + " -> " + png);
    }
}
