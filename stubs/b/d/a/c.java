// Stand-in for the floating-layout SDK under its shrunk name b.d.a.c (not served): addLayout shows the host's
// layout, removeLayout hides it.
package b.d.a;

import android.view.View;
import android.widget.FrameLayout;

public class c {
    private static final c INSTANCE = new c();

    public static c getInstance() {
        return INSTANCE;
    }

    public void addLayout(FrameLayout layout) {
        if (layout != null) layout.setVisibility(View.VISIBLE);
    }

    public void removeLayout(FrameLayout layout) {
        if (layout != null) layout.setVisibility(View.GONE);
    }
}
