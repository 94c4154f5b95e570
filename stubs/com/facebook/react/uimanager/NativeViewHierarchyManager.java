// Stand-in for React Native (not served): React Native gives each native view its tag as view id, so a tag is
// resolved by id under the host activity's window.
package com.facebook.react.uimanager;

import android.view.View;

public class NativeViewHierarchyManager {
    private final View root;

    public NativeViewHierarchyManager(View root) {
        this.root = root;
    }

    public View resolveView(int tag) {
        View view = root == null ? null : root.findViewById(tag);
        if (view == null) throw new IllegalArgumentException("Trying to resolve view with tag " + tag + " which doesn't exist");
        return view;
    }
}
