// Stand-in for the easyfloating library (not served): drags the floating view; a tap calls the first listener,
// a long press the second (the tap's when there is none).
package com.fullcombos.easyfloating.draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class a implements View.OnTouchListener {
    private final View.OnClickListener click, longClick;
    private float lastX, lastY;
    private boolean moved;

    public a(View.OnClickListener click, View.OnClickListener longClick) {
        this.click = click;
        this.longClick = longClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getRawX() - lastX, dy = e.getRawY() - lastY;
                if (!moved && Math.abs(dx) + Math.abs(dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) return true;
                moved = true;
                v.setTranslationX(v.getTranslationX() + dx);
                v.setTranslationY(v.getTranslationY() + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    boolean isLong = longClick != null && e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout();
                    View.OnClickListener l = isLong ? longClick : click;
                    if (l != null) l.onClick(v);
                }
                return true;
            default:
                return true;
        }
        lastX = e.getRawX();
        lastY = e.getRawY();
        return true;
    }
}
