/*
 * Builds the app's React Native registrations from one React context: two native modules,
 * HelloModule and VideoDownloadModule, and VideoPlayerViewManager as the only view manager.
 * MainApplication's host asks for this package.
 */
package com.zenvetia.edu;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.zenvetia.edu.module.HelloModule;
import com.zenvetia.edu.module.VideoDownloadModule;
import com.zenvetia.edu.video.VideoPlayerViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The app's native parts, which JS finds by name.
public class AppPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // AppStartTest looks these up as HelloModule and RNVideoDownloader, and the view manager
        // as RCTVideoPlayerView.
        return Arrays.asList(new HelloModule(reactContext), new VideoDownloadModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new VideoPlayerViewManager(reactContext));
    }
}
