/*
 * Named-event dispatcher: on and onAny register listeners, and fire calls them synchronously on
 * the caller's thread. Each fire runs every catch-all listener from onAny first, then the
 * listeners registered for that exact name, each receiving the event name, the data and this
 * emitter as target. A listener is stored at most once per list, judged by equals.
 */
package com.lorriria.core;

import java.util.ArrayList;
import java.util.HashMap;

public class Emitter
{
    /**
     * Bundles an event name, its data and the emitting Emitter into one payload object that
     * callers can pass as fire's data.
     */
    public static class EventData<D>
    {
        public String name;
        public D data;
        public Emitter target;
        public EventData(String name, D data, Emitter target) {
            this.name = name;
            this.data = data;
            this.target = target;
        }
    }

    public static abstract class EventListener<D> {
        public abstract void onEvent(String eventName, D data, Emitter target);
    }

    // members
    protected HashMap<String, ArrayList<EventListener>> listeners;
    protected ArrayList<EventListener> globalListeners;
    /**
     * Not used by notifyList, which copies into a list of its own so that a listener can fire
     * on this emitter during dispatch.
     */
    protected ArrayList<EventListener> dispatchBuffer = new ArrayList<>();

    // methods
    public Emitter()
    {
        this.listeners = new HashMap<>();
        this.globalListeners = new ArrayList<>();
    }

    public void emit(String eventName) {
        fire(eventName,null);
    }

    public void fire(String eventName, Object data)
    {
        notifyList(globalListeners, eventName, data);
        // listeners.get returns null for a name nobody registered, which notifyList treats as an
        // empty list.
        notifyList(listeners.get(eventName), eventName, data);
    }

    protected void notifyList(ArrayList<EventListener> list, String eventName, Object data) {
        if (list == null || list.size() == 0) return;

        // Listeners are copied first, so a listener can call on, off or fire without changing this loop.
        ArrayList<EventListener> dispatchBuffer = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dispatchBuffer.add(list.get(i));
        }

        for (int i = 0; i < dispatchBuffer.size(); i++) {
            EventListener listener = dispatchBuffer.get(i);
            if (listener != null) {
                // Null entries are skipped rather than failing the whole dispatch.
                listener.onEvent(eventName, data, Emitter.this);
            }
        }

        dispatchBuffer.clear();
    }

    /**
     * Removes only from the named list; catch-all listeners added by onAny stay.
     */
    public void off(String eventName, EventListener func)
    {
        ArrayList<EventListener> list = listeners.get(eventName);
        if (list == null) return;
        if (list.contains(func)) list.remove(func);
    }

    /**
     * Drops every named listener but leaves the onAny listeners in place.
     */
    public void clear() {
        listeners.clear();
    }

    public void on(String eventName, EventListener func)
    {
        ArrayList<EventListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        if (!list.contains(func)) {
            list.add(func);
        }
    }

    public void onAny(EventListener func)
    {
        if (!globalListeners.contains(func)) {
            globalListeners.add(func);
        }
    }
}
