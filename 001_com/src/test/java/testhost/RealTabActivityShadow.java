package testhost;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host side: lets TabActivity run its real code under Robolectric. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivityGroup {
}
