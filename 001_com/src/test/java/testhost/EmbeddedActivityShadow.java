/*
 * Shadows LocalActivityManager so a tab host can start embedded activities under Robolectric.
 * startActivity builds the intent's component class through Robolectric's lifecycle the first time
 * an id is seen and returns that activity's window. getActivity returns the activity kept for the
 * id, or null.
 */
package testhost;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Host side: starts a tab's embedded activity, which ActivityThread cannot do under Robolectric. */
@Implements(LocalActivityManager.class)
public class EmbeddedActivityShadow {
    /**
     * Keyed by tab id. A repeated id returns the first activity's window, ignores the new intent
     * and runs no new lifecycle.
     */
    private final Map<String, Activity> activities = new HashMap<String, Activity>();

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        Activity activity = activities.get(id);
        if (activity == null) {
            // The intent must name its component explicitly, and that class must be an Activity
            // subclass; otherwise this line throws.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Runs create, start, postCreate and resume, but not the visible step that setup()
            // would add.
            activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
            activities.put(id, activity);
        }
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }
}
