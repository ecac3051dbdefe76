// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/** A JS object as Java sees it; JS numbers arrive as Double. */
public class ReadableNativeMap implements WritableMap {
    private final HashMap<String, Object> mMap = new HashMap<>();

    public ReadableNativeMap(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            mMap.put(entry.getKey(), value instanceof Number ? (Object) ((Number) value).doubleValue() : value);
        }
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mMap);
    }

    @Override
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mMap.put(key, (double) value);
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
