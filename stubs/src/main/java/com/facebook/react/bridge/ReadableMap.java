// Stand-in for React Native's ReadableMap (host runtime).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableMap {
    final Map<String, Object> mValues = new LinkedHashMap<>();

    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    public String getString(String name) {
        if (!hasKey(name)) throw new RuntimeException("No such key: " + name);
        return (String) mValues.get(name);
    }

    public int getInt(String name) {
        // A missing key gives a NullPointerException here, where React Native throws
        // NoSuchKeyException.
        return ((Number) mValues.get(name)).intValue();
    }

    public boolean getBoolean(String name) {
        return (Boolean) mValues.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
