// Stand-in for the Cocos Creator engine lib (not served): native listeners by event; dispatchEventToNative is the script's side of the bridge, and
// what native dispatches to the script goes to scriptListener when one is set.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static JsbBridgeWrapper instance;
    private final HashMap<String, ArrayList<OnScriptEventListener>> listeners = new HashMap<>();
    public volatile ScriptListener scriptListener;

    public interface ScriptListener {
        void onEvent(String eventName, String arg);
    }

    public static synchronized JsbBridgeWrapper getInstance() {
        if (instance == null) instance = new JsbBridgeWrapper();
        return instance;
    }

    public synchronized void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        ArrayList<OnScriptEventListener> list = listeners.get(eventName);
        if (list == null) listeners.put(eventName, list = new ArrayList<>());
        list.add(listener);
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    public void dispatchEventToScript(String eventName, String arg) {
        ScriptListener l = scriptListener;
        if (l != null) l.onEvent(eventName, arg);
    }

    public void dispatchEventToNative(String eventName, String arg) {
        ArrayList<OnScriptEventListener> list;
        synchronized (this) {
            list = listeners.containsKey(eventName) ? new ArrayList<>(listeners.get(eventName)) : new ArrayList<>();
        }
        for (OnScriptEventListener l : list) l.onScriptEvent(arg);
    }
}
