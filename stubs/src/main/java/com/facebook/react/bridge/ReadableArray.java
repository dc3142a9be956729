// Stand-in for React Native's ReadableArray (host runtime).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class ReadableArray {
    final List<Object> mValues = new ArrayList<>();

    public int size() {
        return mValues.size();
    }

    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
