package testhost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: lets TabHost run its real code under Robolectric. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
