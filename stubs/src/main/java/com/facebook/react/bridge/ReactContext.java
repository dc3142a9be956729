// Stand-in for React Native's ReactContext (host runtime). The JavaScript side attaches its modules
// here once it runs; before that getJSModule throws, as the bridge does.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, Object> mJSModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * This has no React Native counterpart; it fills the map that getJSModule reads.
     */
    public <T> void attachJSModule(Class<T> jsInterface, T module) {
        mJSModules.put(jsInterface, module);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        Object module = mJSModules.get(jsInterface);
        if (module == null) {
            throw new RuntimeException("Trying to invoke Javascript before CatalystInstance has been set!");
        }
        return jsInterface.cast(module);
    }
}
