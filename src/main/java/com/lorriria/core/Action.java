/*
 * Base for one-argument actions: run hands its argument to the subclass's onHandler.
 */
package com.lorriria.core;

public abstract class Action<T> {
    public void run(T data) {
        onHandler(data);
    }

    protected abstract void onHandler(T data);
}
