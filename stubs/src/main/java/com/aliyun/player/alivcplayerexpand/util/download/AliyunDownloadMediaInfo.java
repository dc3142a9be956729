// Replacement for Aliyun's demo AliyunDownloadMediaInfo (not served): one download entry. Its auth
// is not stored.
package com.aliyun.player.alivcplayerexpand.util.download;

import com.aliyun.player.source.VidAuth;

public class AliyunDownloadMediaInfo {
    public enum Status { Prepare, Wait, Start, Stop, Complete, Error, Delete }

    final String mVid;
    VidAuth mVidAuth;
    long mSize;
    int mProgress;
    Status mStatus;
    final String mSavePath;

    public AliyunDownloadMediaInfo(String vid, long size, int progress, Status status, String savePath) {
        mVid = vid;
        mSize = size;
        mProgress = progress;
        mStatus = status;
        mSavePath = savePath;
    }

    public String getVid() {
        return mVid;
    }

    public void setVidAuth(VidAuth vidAuth) {
        mVidAuth = vidAuth;
    }

    public long getSize() {
        return mSize;
    }

    public int getProgress() {
        return mProgress;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getSavePath() {
        return mSavePath;
    }
}
