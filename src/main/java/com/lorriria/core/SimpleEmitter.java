/*
 * Single-channel listener list: dispatch calls every added Listener synchronously, in the order
 * added, with the same data.
 */
package com.lorriria.core;

import java.util.ArrayList;

public class SimpleEmitter<T> {
    protected ArrayList<Listener<T>> listeners;

    public SimpleEmitter() {
        listeners = new ArrayList<Listener<T>>();
    }

    // methods
    public void dispatch(T data) {
        for (int i = 0; i < listeners.size(); i++) {
            Listener<T> listener = listeners.get(i);
            listener.call(data);
        }
    }

    // 移除监听
    public void removeListener(Listener<T> listener) {
        // Removing a null or absent listener does nothing.
        if (listener == null) return;
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    // 添加监听
    public void addListener(Listener<T> listener) {
        // Null listeners are ignored, and one already present, by equals, is not added twice.
        if (listener == null) return;
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static abstract class Listener<T> {
        public void call(T data) {
            onHandler(data);
        }

        protected abstract void onHandler(T data);
    }
}
