// Stand-in for the Egret native runtime player (not served). No engine runs here: the game's view is a plain
// label with the entry URL, what the SDK sends with callJs goes to the static gameSide listener, and the game's
// side is played with deliver(name, message), which calls the callback registered under that name.
package runtime.egret.player;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretPlayer {
    /** The game's side of callJs. */
    public interface GameSide {
        void onCallJs(EgretPlayer player, String name, String message);
    }

    public static volatile GameSide gameSide;

    public static class Config {
        public boolean cacheEnabled, multiTouch, transparentBackground, fullscreen, landscape, showFps, keepScreenOn, immersive;
        public int frameRate, maxFps;
        public long delay;
        public String gameRoot, launchPath;
    }

    public static class PackageInfo {
        public String packageUrl;
    }

    public final Config config = new Config();
    /** The unpacked game package; this player loads none. */
    public PackageInfo packageInfo = new PackageInfo();
    public String entryUrl;
    public boolean paused, destroyed;

    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> callbacks = new HashMap<>();
    private View view;

    public EgretPlayer(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in draws without OpenGL. */
    public boolean isGlSupported() {
        return true;
    }

    public synchronized void registerCallback(String name, INativePlayer.INativeInterface callback) {
        callbacks.put(name, callback);
    }

    public void setParam(String key, String value) {
    }

    public boolean load(String url) {
        if (destroyed || url == null || url.isEmpty()) return false;
        entryUrl = url;
        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText(url);
        view = label;
        return true;
    }

    public View getView() {
        return view;
    }

    public void callJs(String name, String message) {
        GameSide side = gameSide;
        if (!destroyed && side != null) side.onCallJs(this, name, message);
    }

    /** The game sends message under name; false when no callback is registered for it. */
    public boolean deliver(String name, String message) {
        INativePlayer.INativeInterface callback;
        synchronized (this) {
            callback = destroyed ? null : callbacks.get(name);
        }
        if (callback == null) return false;
        callback.callback(message);
        return true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public synchronized void destroy() {
        destroyed = true;
        callbacks.clear();
    }
}
