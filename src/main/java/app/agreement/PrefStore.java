package app.agreement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefStore {
    public static PrefStore instance = null;

    public SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PrefStore(Context context) {
        context = context.getApplicationContext();

        prefs = context.getSharedPreferences("modolib", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefStore getInstance(Context context) {

        if (instance == null) {
            synchronized (PrefStore.class) {
                instance = new PrefStore(context);
            }
        }
        return instance;
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
