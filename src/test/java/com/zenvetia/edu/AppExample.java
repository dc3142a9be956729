/*
 * Walks through the whole app once under Robolectric and makes no assertions. It agrees to the
 * privacy prompt, calls HelloModule, downloads vid v1 from a temp file, then plays v1 in a player
 * view and sends it commands. Time moves only when JsSide.idle or JsSide.run drives the paused
 * main looper.
 */
package com.zenvetia.edu;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ThemedReactContext;
import com.zenvetia.edu.module.HelloModule;
import com.zenvetia.edu.module.VideoDownloadModule;
import com.zenvetia.edu.video.VideoPlayerView;
import com.zenvetia.edu.video.VideoPlayerViewManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;

/** The start (mvn -q test -Dtest=AppExample): the app with the JavaScript side's part, printed. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        MainActivity main = new JsSide().start();
        // Prints the toast that start-up left; VideoDownloadModuleTest expects it to be the
        // encrypt copy error.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ((HelloModule) main.getNativeModule("HelloModule")).sayHello("你好");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        Files.write(media.newFile("v1").toPath(), "the media of vid v1".getBytes());
        // The download manager reads this property each time it opens media, so setting it after
        // start-up still takes effect.
        System.setProperty(AliyunDownloadManager.MEDIA_DIR_PROPERTY, media.getRoot().getPath());
        VideoDownloadModule downloader = (VideoDownloadModule) main.getNativeModule("RNVideoDownloader");
        WritableMap auth = Arguments.createMap();
        auth.putString("vid", "v1");
        auth.putString("playAuth", "auth");
        auth.putInt("startPosition", 1);
        downloader.prepareDownload(auth, value -> System.out.println("prepareDownload: " + value));
        // Ten copy steps 100 ms apart finish about 1 s in.
        JsSide.run(2000);
        downloader.restoreMediaInfo(value -> System.out.println("restoreMediaInfo: " + value));
        JsSide.idle();

        // Robolectric's player will report 5000 ms for data source v1, with no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v1"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoPlayerViewManager manager = (VideoPlayerViewManager) main.getNativeModule("RCTVideoPlayerView");
        VideoPlayerView view = manager.createView(new ThemedReactContext(main.getReactContext(), main));
        manager.updateProperty(view, "source", auth);
        JsSide.run(2000);
        WritableArray args = Arguments.createArray();
        manager.receiveCommand(view, "pause", args);
        WritableArray full = Arguments.createArray();
        full.pushBoolean(true);
        manager.receiveCommand(view, "changeScreenMode", full);
        // args went out empty with pause and now carries the auth map for refreshAuth.
        args.pushMap(auth);
        manager.receiveCommand(view, "refreshAuth", args);
        JsSide.run(5000);
        // VideoPlayerTest expects dropping the view to end with a VideoStopped event.
        manager.onDropViewInstance(view);
    }
}
