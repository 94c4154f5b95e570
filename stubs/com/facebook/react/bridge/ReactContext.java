// Stand-in for React Native (not served): a JS module call is handed to jsCallListener (the page's side) when one is set.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    public interface JsCallListener {
        void onCall(String module, String method, Object[] args);
    }

    public volatile JsCallListener jsCallListener;
    public final Map<Class<?>, NativeModule> nativeModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    // A module that a package registered, else one built on demand from its (ReactContext) constructor; null if
    // it has none.
    public <T> T getNativeModule(Class<T> moduleClass) {
        if (nativeModules.containsKey(moduleClass)) return moduleClass.cast(nativeModules.get(moduleClass));
        try {
            return moduleClass.getConstructor(ReactContext.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class[]{moduleInterface},
                (proxy, method, args) -> {
                    JsCallListener l = jsCallListener;
                    if (l != null) l.onCall(moduleInterface.getSimpleName(), method.getName(), args);
                    return null;
                }));
    }
}
