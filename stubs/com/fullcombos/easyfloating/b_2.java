// Stand-in for the easyfloating library (not served): the builder of the floating view; d(x, y) ends it.
package com.fullcombos.easyfloating;

import android.view.View;

import com.fullcombos.easyfloating.draggable.a;

public class b_2 {
    private final FloatingWindow window;
    private View view;
    private a touch;

    b_2(FloatingWindow window) {
        this.window = window;
    }

    public b_2 e(View view) {
        this.view = view;
        return this;
    }

    public b_2 f(a touch) {
        this.touch = touch;
        return this;
    }

    public void d(int x, int y) {
        window.c();
        window.view = view;
        window.x = x;
        window.y = y;
        if (view != null) view.setOnTouchListener(touch);
    }
}
