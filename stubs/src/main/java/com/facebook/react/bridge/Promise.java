// Stand-in for React Native's Promise (host runtime).
package com.facebook.react.bridge;

public interface Promise {
    /**
     * Only resolve is declared here; React Native's Promise also has reject methods.
     */
    void resolve(Object value);
}
