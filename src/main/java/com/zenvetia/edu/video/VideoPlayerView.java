/*
 * Wraps an AliyunVodPlayerView that fills this frame and forwards source, seek, screen-mode and
 * auth calls to it. The view is the player's own listener, so it gets the prepared, position,
 * completion and expired-auth reports and passes them to JS through a VideoEventEmitter. The
 * emitter exists only when the context is a ReactContext. Built from any other context, as by XML
 * inflation, the view plays but sends nothing.
 */
package com.zenvetia.edu.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The player view of RCTVideoPlayerView and VideoPlayerActivity. In a React context the player's
 * reports go on to JS.
 */
public class VideoPlayerView extends FrameLayout implements AliyunVodPlayerView.OnPlayerListener {
    /**
     * Package-private so VideoPlayerTest can read the player's full-screen state.
     */
    AliyunVodPlayerView mAliyunVodPlayerView;
    private VideoEventEmitter mEventEmitter;
    private boolean mOnlyFullScreen;

    public VideoPlayerView(ThemedReactContext context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAliyunVodPlayerView = new AliyunVodPlayerView(context);
        mAliyunVodPlayerView.setOnPlayerListener(this);
        addView(mAliyunVodPlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (context instanceof ReactContext) {
            mEventEmitter = new VideoEventEmitter((ReactContext) context);
        }
    }

    public void setStartPosition(int position) {
        mAliyunVodPlayerView.seekTo(position);
    }

    public void setOnlyFullScreen(boolean onlyFullScreen) {
        mOnlyFullScreen = onlyFullScreen;
        // Clearing the flag does not leave full screen; the next setFullScreen call decides.
        if (onlyFullScreen) {
            setFullScreen(true);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        // Once only-full-screen is set, setFullScreen(false) still passes true.
        mAliyunVodPlayerView.setScreenMode(fullScreen || mOnlyFullScreen);
    }

    public void setSource(VidAuth vidAuth) {
        mAliyunVodPlayerView.setVidAuth(vidAuth);
    }

    public void setUrl(String url) {
        mAliyunVodPlayerView.setLocalSource(url);
    }

    public void updateAuth(VidAuth vidAuth) {
        mAliyunVodPlayerView.updateVidAuth(vidAuth);
    }

    public void onDestroy() {
        mAliyunVodPlayerView.onDestroy();
        if (mEventEmitter != null)
            mEventEmitter.sendVideoStopped();
    }

    @Override
    public void onPrepared(MediaInfo mediaInfo) {
        if (mEventEmitter != null)
            mEventEmitter.sendPrepared(mediaInfo);
    }

    @Override
    public void onCurrentPosition(long position) {
        if (mEventEmitter != null)
            mEventEmitter.sendCurrentPosition(position);
    }

    @Override
    public void onCompletion() {
        if (mEventEmitter != null)
            mEventEmitter.sendCompletion();
    }

    /**
     * VideoPlayerTest answers this event with the refreshAuth command, after which the video is
     * prepared.
     */
    @Override
    public void onAuthExpired(VidAuth vidAuth) {
        if (mEventEmitter != null)
            mEventEmitter.sendRefreshAuth(vidAuth);
    }
}
