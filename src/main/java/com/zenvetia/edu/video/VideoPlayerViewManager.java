/*
 * Registers VideoPlayerView with React Native under the name RCTVideoPlayerView. It creates one
 * view per component instance and calls the view's onDestroy when that view is dropped. The
 * "source" prop is mapped onto view setters, and three commands are dispatched: pause,
 * changeScreenMode and refreshAuth. The source prop and the refreshAuth command both build a
 * VidAuth from the same keys: playAuth is required, while vid and region are optional and left
 * null when absent.
 */
package com.zenvetia.edu.video;

import android.util.Log;

import com.aliyun.player.source.VidAuth;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class VideoPlayerViewManager  extends SimpleViewManager<VideoPlayerView> {

    ReactApplicationContext mCallerContext;

    public VideoPlayerViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    protected VideoPlayerView createViewInstance(ThemedReactContext reactContext) {
        return new VideoPlayerView(reactContext);
    }

    @Override
    public void onDropViewInstance(VideoPlayerView view){
        // React Native calls this when it removes the component, so the view's player teardown
        // runs here.
        view.onDestroy();
        Log.d("VideoPlayer","onDropViewInstance");
    }

    @Override
    public String getName() {
        return "RCTVideoPlayerView";
    }

    @ReactProp(name = "videoUrl")
    public void setVideoUrl(VideoPlayerView view, String videoUrl) {
        // This prop is only logged. Playback from a URL goes through the videoUrl key of the
        // source map instead.
        Log.d("VideoPlayer","videoUrl="+ videoUrl);
    }

    //其中startPosition 为跳转播放的起始位置（秒）
    @ReactProp(name = "source")
    public void setVideoSource(VideoPlayerView view, ReadableMap source) {
        if (source == null) return;
        if (source.hasKey("startPosition"))
            view.setStartPosition(source.getInt("startPosition")*1000);
        if (source.hasKey("onlyFullscreen"))
            view.setOnlyFullScreen(source.getBoolean("onlyFullscreen"));
        // The start position and the full-screen flag are applied before any source or URL reaches
        // the view. If the map holds both playAuth and videoUrl, setSource runs first and setUrl
        // second.
        if(source.hasKey("playAuth")) {
            String vid = source.hasKey("vid") ? source.getString("vid") : null;
            String playAuth = source.getString("playAuth");
            String region = source.hasKey("region") ? source.getString("region") : null;
            VidAuth vidAuth = new VidAuth();
            vidAuth.setVid(vid);
            vidAuth.setRegion(region);
            vidAuth.setPlayAuth(playAuth);
            view.setSource(vidAuth);
        }
        if(source.hasKey("videoUrl")) {
            view.setUrl(source.getString("videoUrl"));
        }
    }

    @Override
    public void receiveCommand(VideoPlayerView view, String commandId, ReadableArray args) {
        // The base class runs first. Command ids not listed in the switch then fall through with
        // no further action.
        super.receiveCommand(view, commandId, args);
        switch (commandId) {
            case "pause":
                view.mAliyunVodPlayerView.pause();
                break;
            case "changeScreenMode":
                // The first argument is the boolean that is passed to setFullScreen.
                view.setFullScreen(args.getBoolean(0));
                break;
            //更新播放认证
            case "refreshAuth":
                ReadableMap source = args.getMap(0);
                String vid = source.hasKey("vid") ? source.getString("vid") : null;
                String playAuth = source.getString("playAuth");
                String region = source.hasKey("region") ? source.getString("region") : null;
                VidAuth vidAuth = new VidAuth();
                vidAuth.setVid(vid);
                vidAuth.setRegion(region);
                vidAuth.setPlayAuth(playAuth);
                // Unlike the source prop, this goes through updateAuth, which replaces the
                // credentials on the existing view.
                view.updateAuth(vidAuth);
                break;
        }
}


}
