// Replacement for Aliyun's demo AliyunDownloadManager (not served). The media of a vid is the file
// of that name in the folder that MEDIA_DIR_PROPERTY names, copied in ten steps a tick apart.
package com.aliyun.player.alivcplayerexpand.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo.Status;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AliyunDownloadManager {
    public static final String MEDIA_DIR_PROPERTY = "aliyun.vod.media.dir";
    private static AliyunDownloadManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> mListeners = new ArrayList<>();
    private final Map<String, AliyunDownloadMediaInfo> mInfos = new LinkedHashMap<>();
    private String mDownloadDir;

    private AliyunDownloadManager(Context context) {
        mContext = context;
    }

    /** One manager for each React context, as for each run of the app. */
    public static AliyunDownloadManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new AliyunDownloadManager(context);
        }
        return sInstance;
    }

    public void setDownloadDir(String downloadDir) {
        mDownloadDir = downloadDir;
        new File(downloadDir).mkdirs();
    }

    /** Local files need no timeouts. */
    public void setDownloaderConfig(DownloaderConfig config) {
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        mListeners.add(listener);
    }

    /**
     * Looks for the vid's media in a local file in this stub, unlike the Aliyun manager, which
     * fetches the vid's media details from the VOD service with the play auth.
     */
    public void prepareDownload(VidAuth vidAuth) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo(vidAuth.getVid(), 0, 0,
                Status.Prepare, mDownloadDir + vidAuth.getVid());
        info.setVidAuth(vidAuth);
        prepareDownloadByQuality(info, 0);
    }

    public void prepareDownloadByQuality(AliyunDownloadMediaInfo info, int quality) {
        mHandler.post(() -> {
            File media = mediaFile(info);
            if (!media.isFile()) {
                fail(info, ErrorCode.ERROR_MEDIA_UNAVAILABLE, "no media for vid " + info.mVid);
                return;
            }
            info.mSize = media.length();
            for (AliyunDownloadInfoListener listener : mListeners) listener.onPrepared(Collections.singletonList(info));
        });
    }

    public void startDownload(AliyunDownloadMediaInfo info) {
        mHandler.post(() -> {
            if (info.mStatus == Status.Complete) return;
            mHandler.removeCallbacksAndMessages(info);
            if (!mInfos.containsKey(info.mVid)) {
                mInfos.put(info.mVid, info);
                update(info, Status.Wait);
                for (AliyunDownloadInfoListener listener : mListeners) listener.onAdd(info);
            }
            if (info.mVidAuth == null) {
                fail(info, ErrorCode.ERROR_INVALID_SOURCE, "VidSts/VidAuth 为 Null");
            } else if (TextUtils.isEmpty(info.mVidAuth.getPlayAuth())) {
                fail(info, ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME,
                        "InvalidAuthInfo.ExpireTime:The specified parameter AuthInfo has expired.");
            } else {
                update(info, Status.Start);
                for (AliyunDownloadInfoListener listener : mListeners) listener.onStart(info);
                nextStep(info);
            }
        });
    }

    private void nextStep(AliyunDownloadMediaInfo info) {
        mHandler.postAtTime(() -> step(info), info, SystemClock.uptimeMillis() + 100);
    }

    private void step(AliyunDownloadMediaInfo info) {
        int progress = Math.min(100, info.mProgress + 10);
        long from = info.mSize * info.mProgress / 100;
        try (FileChannel in = new FileInputStream(mediaFile(info)).getChannel();
             FileChannel out = new RandomAccessFile(info.mSavePath, "rw").getChannel()) {
            in.transferTo(from, info.mSize * progress / 100 - from, out.position(from));
        } catch (IOException e) {
            fail(info, ErrorCode.ERROR_MEDIA_UNAVAILABLE, e.getMessage());
            return;
        }
        info.mProgress = progress;
        update(info, progress == 100 ? Status.Complete : info.mStatus);
        for (AliyunDownloadInfoListener listener : mListeners) listener.onProgress(info, progress);
        if (progress < 100) {
            nextStep(info);
        } else {
            for (AliyunDownloadInfoListener listener : mListeners) listener.onCompletion(info);
        }
    }

    public void pauseDownload(AliyunDownloadMediaInfo info) {
        mHandler.post(() -> {
            if (info.mStatus != Status.Start) return;
            mHandler.removeCallbacksAndMessages(info);
            update(info, Status.Stop);
            for (AliyunDownloadInfoListener listener : mListeners) listener.onStop(info);
        });
    }

    public void stopAll() {
        for (AliyunDownloadMediaInfo info : mInfos.values()) pauseDownload(info);
    }

    public void startAll() {
        for (AliyunDownloadMediaInfo info : mInfos.values()) startDownload(info);
    }

    public void deleteFile(AliyunDownloadMediaInfo info) {
        mHandler.post(() -> {
            mHandler.removeCallbacksAndMessages(info);
            new File(info.mSavePath).delete();
            mInfos.remove(info.mVid);
            DatabaseManager.getInstance().delete(info);
            info.mStatus = Status.Delete;
            for (AliyunDownloadInfoListener listener : mListeners) listener.onDelete(info);
        });
    }

    /** The stored downloads; a vid already known keeps its entry. */
    public void findDatasByDb(LoadDbDatasListener listener) {
        mHandler.post(() -> {
            List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
            for (AliyunDownloadMediaInfo stored : DatabaseManager.getInstance().selectAll()) {
                AliyunDownloadMediaInfo known = mInfos.putIfAbsent(stored.mVid, stored);
                infos.add(known != null ? known : stored);
            }
            listener.onLoadSuccess(infos);
        });
    }

    private File mediaFile(AliyunDownloadMediaInfo info) {
        return new File(System.getProperty(MEDIA_DIR_PROPERTY, ""), info.mVid);
    }

    private void update(AliyunDownloadMediaInfo info, Status status) {
        info.mStatus = status;
        DatabaseManager.getInstance().save(info);
    }

    private void fail(AliyunDownloadMediaInfo info, ErrorCode code, String msg) {
        info.mStatus = Status.Error;
        if (mInfos.containsKey(info.mVid)) update(info, info.mStatus);
        for (AliyunDownloadInfoListener listener : mListeners) listener.onError(info, code, msg, null);
    }
}
