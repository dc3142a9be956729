// Plain stand-in for Aliyun's demo player view (not served): Android's MediaPlayer plays, a vid
// being the data source, and an empty playAuth is reported as expired.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;

import java.io.IOException;

/**
 * Unlike the demo view, which resolves a vid through Aliyun's VOD service, this stub hands the vid
 * string to MediaPlayer as its data source, and it reports an empty playAuth as expired without
 * asking any server.
 */
public class AliyunVodPlayerView extends FrameLayout {
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayerListener mListener;
    private String mVideoId;
    private int mStartPosition;
    private boolean mPrepared;
    private boolean mFullScreen;

    public AliyunVodPlayerView(Context context) {
        super(context);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mListener.onPrepared(new MediaInfo(mVideoId, mp.getDuration()));
            mp.seekTo(mStartPosition);
            mStartPosition = 0;
            start();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            mHandler.removeCallbacksAndMessages(null);
            mListener.onCompletion();
        });
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        mListener = listener;
    }

    public void setVidAuth(VidAuth vidAuth) {
        if (TextUtils.isEmpty(vidAuth.getPlayAuth())) {
            mListener.onAuthExpired(vidAuth);
        } else {
            play(vidAuth.getVid(), vidAuth.getVid());
        }
    }

    /** Plays the same video with a new auth, on from where it was. */
    public void updateVidAuth(VidAuth vidAuth) {
        if (mPrepared) {
            mStartPosition = mMediaPlayer.getCurrentPosition();
        }
        setVidAuth(vidAuth);
    }

    public void setLocalSource(String url) {
        play(null, url);
    }

    private void play(String videoId, String dataSource) {
        mHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.reset();
        mPrepared = false;
        mVideoId = videoId;
        try {
            mMediaPlayer.setDataSource(dataSource);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("AliyunVodPlayerView", "cannot play " + dataSource, e);
        }
    }

    /** In milliseconds; before the media is prepared, where it starts. */
    public void seekTo(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
        } else {
            mStartPosition = position;
        }
    }

    public void start() {
        mMediaPlayer.start();
        mHandler.postDelayed(this::reportPosition, 1000);
    }

    private void reportPosition() {
        mListener.onCurrentPosition(mMediaPlayer.getCurrentPosition());
        mHandler.postDelayed(this::reportPosition, 1000);
    }

    public void pause() {
        mHandler.removeCallbacksAndMessages(null);
        if (mPrepared) {
            mMediaPlayer.pause();
        }
    }

    /**
     * This stub only stores the flag, and the view is not re-laid out for full screen.
     */
    public void setScreenMode(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
    }

    public interface OnPlayerListener {
        void onPrepared(MediaInfo mediaInfo);

        void onCurrentPosition(long position);

        void onCompletion();

        void onAuthExpired(VidAuth vidAuth);
    }
}
