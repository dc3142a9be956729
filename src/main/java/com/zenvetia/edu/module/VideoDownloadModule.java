/*
 * Bridges a video download manager to React Native JavaScript. The constructor copies bundled
 * encryption assets, sets up the download database and configures the singleton manager. A
 * listener forwards the manager's lifecycle callbacks to JavaScript as device events.
 * mediaInfoMap, keyed by video id, is the state shared between that listener and the bridge
 * methods. onAdd, onStart and restoreMediaInfo fill it, onDelete and onDeleteAll shrink it, and
 * prepare, start, pause and delete read it. A control call for an id not yet in the map does
 * nothing. Every bridge method except restoreMediaInfo resolves true at once, and outcomes arrive
 * only as events.
 */
package com.zenvetia.edu.module;

import android.util.Log;
import android.widget.Toast;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.Common;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadInfoListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;
import com.aliyun.private_service.PrivateService;
import com.aliyun.svideo.common.utils.FileUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDownloadModule extends ReactContextBaseJavaModule {
    /**
     * This context is kept for building file paths, creating toasts and reaching the JavaScript
     * event emitter from sendEvent.
     */
    private final ReactApplicationContext reactContext;
    private AliyunDownloadManager aliyunDownloadManager;
    /**
     * Holds the latest media info per vid. A later put with the same vid replaces the earlier
     * object, so control calls act on whichever the listener or a restore stored last.
     */
    private Map<String, AliyunDownloadMediaInfo> mediaInfoMap = new HashMap<>();

    public VideoDownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        // The asset copy is started before the manager is set up. PrivateService is initialized
        // only in the copy's success callback.
        copyAssets();

        initDownloadManager();
    }


    /**
     * 将离线加密文件copy到SDcard中
     */
    private void copyAssets() {
        // The data file path is built by plain concatenation with encryptedApp.dat. The directory
        // string must therefore end with a separator for the file to sit inside it.
        final String encryptedDir = FileUtils.getDir(reactContext) + GlobalPlayerConfig.ENCRYPT_DIR_PATH;
        Common.getInstance(this.reactContext).copyAssetsToSD("encrypt", encryptedDir)
                .setFileOperateCallback(new Common.FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        PrivateService.initService(reactContext,
                                encryptedDir + "encryptedApp.dat");
                    }

                    @Override
                    public void onFailed(final String error) {
                        // On failure this only shows a toast, and PrivateService is left
                        // uninitialized.
                        Toast.makeText(reactContext, "encrypt copy error : " + error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void initDownloadManager() {
        //创建下载数据库
        DatabaseManager.getInstance().createDataBase(reactContext);
        //获取单例
        aliyunDownloadManager = AliyunDownloadManager.getInstance(reactContext);
        //获取保存路径
        String downloadDir = FileUtils.getDir(reactContext.getApplicationContext()) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH;
        aliyunDownloadManager.setDownloadDir(downloadDir);
        //设置下载超时配置
        DownloaderConfig downloaderConfig = new DownloaderConfig();
        // The connect timeout is in seconds (3 s) and the network timeout in milliseconds (5 ×
        // 1000 = 5000 ms), as the field names indicate.
        downloaderConfig.mConnectTimeoutS = 3;
        downloaderConfig.mNetworkTimeoutMs = 5 * 1000;
        aliyunDownloadManager.setDownloaderConfig(downloaderConfig);

        //设置下载事件监听
        aliyunDownloadManager.addDownloadInfoListener(new MyDownloadInfoListener(this));
    }

    /**
     * A static nested class holding an explicit module reference. Being nested, it can reach the
     * module's private manager, map and sendEvent. Most callbacks send the payload vid, size,
     * status and path; status is the enum constant name, and size is a double because WritableMap
     * has no long type.
     */
    private static class MyDownloadInfoListener implements AliyunDownloadInfoListener {

        private VideoDownloadModule videoDownloadModule;

        public MyDownloadInfoListener(VideoDownloadModule videoDownloadModule) {
            this.videoDownloadModule = videoDownloadModule;
        }

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            System.out.println("onAliDownloadPrepared");
            // Only the first prepared entry is started, and it starts immediately. A
            // prepareDownload call from JavaScript therefore ends in a running download without a
            // separate startDownload.
            videoDownloadModule.aliyunDownloadManager.startDownload(infos.get(0));
        }

        @Override
        public void onAdd(AliyunDownloadMediaInfo info) {
            System.out.println("onAliDownloadAdd");
            // Recording the info here and in onStart is what lets startDownload, pauseDownload and
            // deleteDownload find this vid later.
            videoDownloadModule.mediaInfoMap.put(info.getVid(), info);
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            System.out.println("onStart");
            videoDownloadModule.mediaInfoMap.put(info.getVid(), info);
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            System.out.println("onProgress");
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            // Only this event carries a percent; JavaScript must listen to onAliDownloadProgress
            // rather than onAliDownloadState to track progress.
            params.putInt("percent", percent);
            videoDownloadModule.sendEvent("onAliDownloadProgress", params);
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            System.out.println("onStop");
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            System.out.println("onCompletion");
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, ErrorCode code, String msg, String requestId) {
            System.out.println("onError");
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            // Error payloads add code (the enum name), msg and requestId to the usual fields.
            params.putString("code", code.name());
            params.putString("msg", msg);
            params.putString("requestId", requestId);
            // 授权过期或缺失时通知 JS 刷新授权
            if (
                    code.getValue() == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue()
                            || code.getValue() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue()
                            || msg.equals("VidSts/VidAuth 为 Null")
                            || msg.equals("InvalidAuthInfo.ExpireTime:The specified parameter AuthInfo has expired.")
            ) {
                // The two expiry codes and the two matching messages are routed to a separate
                // event. JavaScript can then fetch a fresh playAuth and call prepareDownload
                // again, which attaches the new auth to the stored media info. All other errors go
                // out as ordinary state events.
                videoDownloadModule.sendEvent("onAliDownloadRefreshAuth", params);
            } else {
                videoDownloadModule.sendEvent("onAliDownloadState", params);
            }

        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            System.out.println("onWait");
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);

        }

        @Override
        public void onDelete(AliyunDownloadMediaInfo info) {
            System.out.println("onDelete");
            // Removing the entry makes later start, pause or delete calls for this vid do nothing
            // until it is added again.
            videoDownloadModule.mediaInfoMap.remove(info.getVid());
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);
        }

        @Override
        public void onDeleteAll() {
            System.out.println("onDeleteAll");
            // The map is emptied but no event is sent, so JavaScript is not told about a
            // delete-all.
            videoDownloadModule.mediaInfoMap.clear();
        }

        @Override
        public void onFileProgress(AliyunDownloadMediaInfo info) {
            System.out.println("onFileProgress");
            WritableMap params = Arguments.createMap();
            params.putString("vid", info.getVid());
            params.putDouble("size", info.getSize());
            params.putString("status", info.getStatus().name());
            params.putString("path", info.getSavePath());
            videoDownloadModule.sendEvent("onAliDownloadState", params);
        }
    }

    // 准备下载
    @ReactMethod
    public void prepareDownload(ReadableMap options, Promise promise) {
        // vid and region become null when absent. playAuth has no hasKey check, so callers must
        // always supply it.
        String vid = options.hasKey("vid") ? options.getString("vid") : null;
        String playAuth = options.getString("playAuth");
        String region = options.hasKey("region") ? options.getString("region") : null;

        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setRegion(region);
        vidAuth.setPlayAuth(playAuth);

        // A vid already in the map gets the new VidAuth attached and is re-prepared at quality
        // index 0. An unknown vid is prepared from the auth alone, and its info arrives later
        // through the listener.
        AliyunDownloadMediaInfo mediaInfo = this.mediaInfoMap.get(vid);
        if (mediaInfo != null) {
            //使用临时playAuth的，每次重新授权
            mediaInfo.setVidAuth(vidAuth);
            aliyunDownloadManager.prepareDownloadByQuality(mediaInfo, 0);
        } else {
            //使用临时playAuth的，每次重新授权
            aliyunDownloadManager.prepareDownload(vidAuth);
        }
        // Resolving here happens before preparation finishes; failures reach JavaScript only
        // through onError events, never through this promise.
        promise.resolve(true);
    }

    @ReactMethod
    public void startDownload(String vid, Promise promise) {
        // An unknown vid is skipped silently and the promise still resolves true; the same holds
        // for pauseDownload and deleteDownload.
        AliyunDownloadMediaInfo mediaInfo = this.mediaInfoMap.get(vid);
        if (mediaInfo != null) {
            aliyunDownloadManager.startDownload(mediaInfo);
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void pauseDownload(String vid, Promise promise) {
        AliyunDownloadMediaInfo mediaInfo = this.mediaInfoMap.get(vid);
        if (mediaInfo != null) {
            aliyunDownloadManager.pauseDownload(mediaInfo);
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void stopAll(Promise promise) {
        // stopAll and startAll act on the manager directly and do not consult mediaInfoMap.
        aliyunDownloadManager.stopAll();
        promise.resolve(true);
    }


    @ReactMethod
    public void startAll(Promise promise) {
        aliyunDownloadManager.startAll();
        promise.resolve(true);
    }


    @ReactMethod
    public void deleteDownload(String vid, Promise promise) {
        AliyunDownloadMediaInfo mediaInfo = this.mediaInfoMap.get(vid);
        if (mediaInfo != null) {
            aliyunDownloadManager.deleteFile(mediaInfo);
        }
        promise.resolve(true);
    }


    @ReactMethod
    public void restoreMediaInfo(Promise promise) {
        // Loads saved download records from the database and refills mediaInfoMap. Control calls
        // by vid therefore work again after the module is recreated. An empty result resolves an
        // empty array. The promise is resolved only inside onLoadSuccess.
        aliyunDownloadManager.findDatasByDb(new LoadDbDatasListener() {
            @Override
            public void onLoadSuccess(List<AliyunDownloadMediaInfo> mediaInfoList) {
                WritableArray writableArray = Arguments.createArray();
                for (AliyunDownloadMediaInfo mediaInfo : mediaInfoList) {
                    mediaInfoMap.put(mediaInfo.getVid(), mediaInfo);
                    WritableMap params = Arguments.createMap();
                    params.putString("vid", mediaInfo.getVid());
                    params.putDouble("size", mediaInfo.getSize());
                    // The percent comes from each record's stored progress, whereas live updates
                    // take it from the onProgress argument.
                    params.putInt("percent", mediaInfo.getProgress());
                    params.putString("status", mediaInfo.getStatus().name());
                    params.putString("path", mediaInfo.getSavePath());
                    writableArray.pushMap(params);
                }
                promise.resolve(writableArray);
            }
        });
    }


    /**
     * Sends every listener event through the device event emitter. A RuntimeException, such as one
     * raised when JavaScript is not ready, is caught, logged with a fixed message, and the event
     * is dropped.
     */
    private void sendEvent(String eventName, WritableMap params) {
        try {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (RuntimeException e) {
            Log.e("ERROR", "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
        }
    }


    @Override
    public String getName() {
        // JavaScript looks the module up under this name, which differs from the class name.
        return "RNVideoDownloader";
    }
}
