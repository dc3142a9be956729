// Stand-in for React Native's ReactActivity (host runtime): it creates the packages' modules.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.HashMap;
import java.util.Map;

public abstract class ReactActivity extends Activity {
    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private ReactApplicationContext mReactContext;

    protected abstract String getMainComponentName();

    /**
     * Unlike React Native, this loads no JavaScript bundle: it only puts every package's modules
     * and view managers into one map by name, and a later duplicate name replaces the earlier one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactContext = new ReactApplicationContext(getApplicationContext());
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mNativeModules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
                mNativeModules.put(manager.getName(), manager);
            }
        }
    }

    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }

    /** What the JavaScript side finds under this name, a module or a view manager. */
    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }
}
