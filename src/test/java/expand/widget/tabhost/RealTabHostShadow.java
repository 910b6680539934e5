package expand.widget.tabhost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code: Robolectric's ShadowTabHost fakes addTab, getTabWidget, setCurrentTab and TabSpec. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    /**
     * TabSpec is shadowed too, with no methods of its own, so the real TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
