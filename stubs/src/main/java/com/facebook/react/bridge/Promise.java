// Stand-in for React Native's Promise (host runtime): JavaScript gets the value resolved.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
