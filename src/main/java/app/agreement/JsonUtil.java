/*
 * Converts objects to and from JSON, building a new Gson for each call. toJson and toJsonObject
 * need the object to serialize as a JSON object, not an array or primitive. Only toJsonObject
 * returns null for null input.
 */
package app.agreement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonUtil {
    public static String toJson(Object o) {
        return new Gson().toJsonTree(o).getAsJsonObject().toString();
    }

    public static JsonObject toJsonObject(Object o) {
        if (o == null) return null;
        return new Gson().toJsonTree(o).getAsJsonObject();
    }

    public static <T> T fromJsonObject(JsonObject jsonObject, Class<T> clazz) {
        return new Gson().fromJson(jsonObject, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
