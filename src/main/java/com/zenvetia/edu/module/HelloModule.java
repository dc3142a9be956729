/*
 * A React Native module registered as "HelloModule". Its single bridge method shows the passed
 * string as a short toast, then emits a "hello event" device event to JavaScript.
 */
package com.zenvetia.edu.module;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class HelloModule extends ReactContextBaseJavaModule {
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    public HelloModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void sayHello(String data) {
        // The toast uses the application context, so it does not depend on which activity is in
        // front.
        Toast.makeText(this.getReactApplicationContext(), data, Toast.LENGTH_SHORT).show();

        // The emitter is looked up again on each call, not kept in a field.
        DeviceEventManagerModule.RCTDeviceEventEmitter event = this.getReactApplicationContext().
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // JS listeners subscribe to "hello event". The payload is always null; data is only shown
        // in the toast.
        event.emit("hello event", null);
    }

    @Override
    public String getName() {
        return "HelloModule";
    }

}
