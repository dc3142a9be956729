// Stand-in for React Native's WritableArray (host runtime).
package com.facebook.react.bridge;

public class WritableArray extends ReadableArray {
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    public void pushMap(ReadableMap map) {
        mValues.add(map);
    }
}
