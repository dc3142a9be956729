/*
 * Forwards video player events to the JavaScript side through React Native's device event emitter,
 * which the constructor looks up once and every send method reuses. Each method emits under a
 * fixed event name, either with no payload or with a small map. Millisecond values are converted
 * to whole seconds before sending.
 */
package com.zenvetia.edu.video;

import android.util.Log;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class VideoEventEmitter {

    private final ReactContext reactContext;
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    private int viewId = -1;


    VideoEventEmitter(ReactContext reactContext) {

        this.reactContext = reactContext;
        eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    public void sendEvent(String action) {
        // A null payload means the JavaScript listener receives only the event name. The action is
        // also written to the debug log.
        eventEmitter.emit(action, null);
        Log.d("VideoEventEmitter","sendEvent"+action);
    }

    /**
     * 最新位置
     * position 单位为毫秒 转化为秒传递给前端
     **/
    public void sendCurrentPosition(long position) {
        WritableMap event = Arguments.createMap();
        // Integer division truncates toward zero, so 2999 ms is sent as 2 seconds and 3000 ms as
        // 3.
        event.putInt("position", (int)(position/1000));
        eventEmitter.emit("CurrentPosition", event);
    }

    /**
     * 视频停止释放
     **/
    public void sendVideoStopped() {
        eventEmitter.emit("VideoStopped", null);
    }

    /**
     * 视频准备完成
     **/
    public void sendPrepared(MediaInfo mediaInfo) {
        WritableMap event = Arguments.createMap();
        event.putString("videoId",mediaInfo.getVideoId());
        event.putString("coverUrl",mediaInfo.getCoverUrl());
        // The duration is truncated in the same way, so 125400 ms is reported as 125 seconds.
        event.putInt("duration", (int) (mediaInfo.getDuration()/1000));
        eventEmitter.emit("VideoPrepared", event);
    }

    /**
     * 视频播放完成
     **/
    public void sendCompletion() {
        eventEmitter.emit("VideoCompletion", null);
    }

    /**
     * 通知前端需要更新视频认证信息
     **/
    public void sendRefreshAuth(VidAuth vidAuth) {
        WritableMap event = Arguments.createMap();
        // Only the video id is sent. The JavaScript side can answer with the manager's refreshAuth
        // command to supply new credentials.
        event.putString("videoId", vidAuth.getVid());
        eventEmitter.emit("RefreshAuth", event);
    }
}
