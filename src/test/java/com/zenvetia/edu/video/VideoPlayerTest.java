/*
 * Covers the React player view and the standalone player screen. The first two tests make a view
 * through VideoPlayerViewManager and register media with Robolectric's ShadowMediaPlayer, so
 * preparing and playing follow the looper's fake clock; they read the events JsSide records. The
 * last test builds VideoPlayerActivity, opens the Aliyun skin screen from its button, and rotates
 * the device to check the player's height and the window's full-screen flag.
 */
package com.zenvetia.edu.video;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ThemedReactContext;
import com.zenvetia.edu.JsSide;
import com.zenvetia.edu.MainActivity;
import com.zenvetia.edu.R;
import com.zenvetia.edu.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final JsSide js = new JsSide();
    private VideoPlayerViewManager manager;
    private VideoPlayerView view;

    @Before
    public void setUp() {
        // 125900 ms of media for data source v1 with no prepare delay; VideoPrepared reports it as
        // 125, in whole seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v1"), new ShadowMediaPlayer.MediaInfo(125900, 0));
        MainActivity main = js.start();
        manager = (VideoPlayerViewManager) main.getNativeModule("RCTVideoPlayerView");
        view = manager.createView(new ThemedReactContext(main.getReactContext(), main));
    }

    private static WritableMap auth(String playAuth) {
        WritableMap map = Arguments.createMap();
        map.putString("vid", "v1");
        map.putString("playAuth", playAuth);
        // Starting at 30 is why the first positions reported are 31, 32 and 33.
        map.putInt("startPosition", 30);
        return map;
    }

    private void command(String commandId, Object arg) {
        WritableArray args = Arguments.createArray();
        if (arg instanceof Boolean) args.pushBoolean((Boolean) arg);
        if (arg instanceof ReadableMap) args.pushMap((ReadableMap) arg);
        manager.receiveCommand(view, commandId, args);
        // Runs what the command posted so that its events are recorded before the next check.
        JsSide.idle();
    }

    @Test
    public void sourcePlaysAndCommandsAct() {
        // A null source must send nothing, since RefreshAuth is expected to be the only event.
        manager.updateProperty(view, "source", null);
        // An empty playAuth is treated as expired: instead of preparing, the view asks JS for new
        // auth for v1.
        manager.updateProperty(view, "source", auth(""));
        JsSide.idle();
        assertEquals(Arrays.asList("RefreshAuth"), js.names);
        assertEquals(Arrays.asList("v1"), js.values("RefreshAuth", "videoId"));
        command("refreshAuth", auth("auth"));
        assertEquals(Arrays.asList("v1"), js.values("VideoPrepared", "videoId"));
        assertEquals(Arrays.asList(125), js.values("VideoPrepared", "duration"));
        JsSide.run(3000);
        // One CurrentPosition event per second of play.
        assertEquals(Arrays.asList(31, 32, 33), js.values("CurrentPosition", "position"));

        command("pause", null);
        JsSide.run(3000);
        // Paused, so three more seconds add no position.
        assertEquals(3, js.values("CurrentPosition", "position").size());
        command("changeScreenMode", true);
        assertTrue(view.mAliyunVodPlayerView.isFullScreen());
        command("changeScreenMode", false);
        assertFalse(view.mAliyunVodPlayerView.isFullScreen());

        command("refreshAuth", auth("new auth"));
        JsSide.run(1000);
        // Refreshing the auth also resumes play: one more second gives 34.
        assertEquals(34, js.values("CurrentPosition", "position").get(3));
        // 100 s is more than the 91 s left from 34 to 125, so VideoCompletion is sent.
        JsSide.run(100000);
        assertTrue(js.names.contains("VideoCompletion"));
        manager.onDropViewInstance(view);
        // VideoStopped must be the last event after the drop.
        assertEquals("VideoStopped", js.names.get(js.names.size() - 1));
    }

    @Test
    public void urlSourcePlaysAndOnlyFullscreenStaysFull() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.test/a.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // b.mp4 has no media registered, so the single 5-second VideoPrepared event can only come
        // from a.mp4, the source's videoUrl.
        manager.updateProperty(view, "videoUrl", "https://media.test/b.mp4");
        WritableMap source = Arguments.createMap();
        source.putString("videoUrl", "https://media.test/a.mp4");
        source.putBoolean("onlyFullscreen", true);
        manager.updateProperty(view, "source", source);
        JsSide.idle();
        assertEquals(Arrays.asList(5), js.values("VideoPrepared", "duration"));
        command("changeScreenMode", false);
        // onlyFullscreen in the source keeps the player full screen when changeScreenMode asks for
        // false.
        assertTrue(view.mAliyunVodPlayerView.isFullScreen());
    }

    private static void turn(ActivityController<VideoPlayerActivity> controller, String qualifiers) {
        // Sets new qualifiers, then passes the resulting configuration to the activity as a
        // rotation would.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    private static boolean fullScreen(Activity activity) {
        // The window counts as full screen when FLAG_FULLSCREEN is set in its attributes.
        return (activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0;
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port")
    public void playerScreenOpensSkinAndFitsTheOrientation() {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        VideoPlayerActivity activity = controller.get();
        activity.findViewById(R.id.btn).performClick();
        Intent skin = shadowOf(activity).getNextStartedActivity();
        assertEquals(AliyunPlayerSkinActivity.class.getName(), skin.getComponent().getClassName());
        assertEquals("https://player.alicdn.com/video/editor.mp4", skin.getStringExtra(AliyunPlayerSkinActivity.EXTRA_URL));

        View player = activity.findViewById(R.id.video_view);
        // Landscape makes the player fill the height and puts the window in full screen.
        turn(controller, "+land");
        assertEquals(MATCH_PARENT, player.getLayoutParams().height);
        assertTrue(fullScreen(activity));
        turn(controller, "+port");
        assertEquals(607, player.getLayoutParams().height);
        assertFalse(fullScreen(activity));

        // On device mx5, landscape still fills the height but leaves the window out of full
        // screen.
        ShadowBuild.setDevice("mx5");
        turn(controller, "+land");
        assertEquals(MATCH_PARENT, player.getLayoutParams().height);
        assertFalse(fullScreen(activity));
    }
}
