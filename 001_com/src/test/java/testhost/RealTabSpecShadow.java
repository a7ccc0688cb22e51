package testhost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: lets TabHost.TabSpec run its real code under Robolectric. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
