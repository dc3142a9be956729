// Stand-in for Aliyun's MediaInfo (player SDK, not served): what a prepared player knows.
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private final String mVideoId;
    private final int mDuration;

    public MediaInfo(String videoId, int duration) {
        mVideoId = videoId;
        mDuration = duration;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /** Local media has no cover. */
    public String getCoverUrl() {
        return null;
    }

    /** In milliseconds. */
    public int getDuration() {
        return mDuration;
    }
}
