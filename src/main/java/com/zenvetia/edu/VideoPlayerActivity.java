/*
 * Hosts a video view that is resized and switched between normal and fullscreen window modes as
 * screen orientation changes. It also has a button that opens a separate player screen with a
 * fixed sample video. updatePlayerViewMode runs only from onConfigurationChanged, so the view is
 * not resized in onCreate. Sizing happens only when the activity receives configuration changes
 * instead of being recreated. Portrait shows the system bars and gives the view a 16:9 height.
 * Landscape fills the parent and hides the bars, except on devices matched by isStrangePhone.
 */
package com.zenvetia.edu;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.zenvetia.edu.video.VideoPlayerView;

public class VideoPlayerActivity extends Activity {
    VideoPlayerView videoPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        // This stays null if the layout lacks the id; updatePlayerViewMode checks for that before
        // touching it.
        videoPlayerView = findViewById(R.id.video_view);

        View button = findViewById(R.id.btn);
        button.setOnClickListener(v -> {
            // Opens a separate player activity; the videoPlayerView on this screen takes no part
            // in it.
            AliyunPlayerSkinActivity.startAliyunPlayerSkinActivityWithLocalVideo(this, "https://player.alicdn.com/video/editor.mp4");
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }


    /**
     * Compares Build.DEVICE case-insensitively with a fixed list, and for the last two entries
     * also requires a matching Build.MANUFACTURER. A match makes landscape skip the fullscreen
     * window flag and the immersive flags, while the view is still stretched to fill the parent.
     */
    protected boolean isStrangePhone() {
        return "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE)
                && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE)
                && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
    }

    /**
     * 更新播放器视图模式
     */
    private void updatePlayerViewMode() {
        if (videoPlayerView != null) {
            // Reads the current resources configuration rather than newConfig; after
            // super.onConfigurationChanged both report the same orientation.
            int screenOrientation = getResources().getConfiguration().orientation;
            // Any orientation other than portrait or landscape, such as undefined, leaves the
            // flags and layout untouched.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Clearing the fullscreen flag and setting visible UI restores the status and
                // navigation bars that landscape mode hid.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                //设置View的布局大小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayerView.getLayoutParams();
                // Height is the screen width times 9/16, truncated to int. For example, a width of
                // 1080 gives 1080 × 9 / 16 = 607.5, stored as 607.
                layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isStrangePhone()) {
                    // Immersive sticky mode hides both bars and lets a swipe show them briefly,
                    // while the LAYOUT_* flags keep the view from shifting when they appear.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    videoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                // The cast requires the view's parent to be a RelativeLayout; any other parent
                // type throws ClassCastException here and in the portrait branch.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }
}
