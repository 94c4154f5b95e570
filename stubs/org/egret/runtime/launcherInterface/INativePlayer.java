// Stand-in for the Egret native runtime's launcher interface (not served): the callback type of EgretPlayer.registerCallback.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
