// Stand-in for the easyfloating library (not served): drags the floating view; a tap calls the listener.
package com.fullcombos.easyfloating.draggable;

import android.view.View;

public class c_2 extends a {
    public c_2(View.OnClickListener click) {
        super(click, null);
    }
}
