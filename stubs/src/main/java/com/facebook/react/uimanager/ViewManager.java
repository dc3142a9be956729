// Stand-in for React Native's ViewManager (host runtime).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

public abstract class ViewManager<T extends View> implements NativeModule {
    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperty(T view, String name, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name)) {
                try {
                    // The value is passed as is and must match the setter's type; React Native
                    // converts it and uses the prop's default for null.
                    method.invoke(this, view, value);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void receiveCommand(T view, String commandId, ReadableArray args) {
    }

    public void onDropViewInstance(T view) {
    }
}
