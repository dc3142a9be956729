/*
 * Drives the download module as JS would. AliyunDownloadManager copies the file v1 from a temp
 * folder in ten steps of 10% posted 100 ms apart, so JsSide.run decides how far a download gets.
 * Promises keep only their last value in resolved, so each check reads it straight after its call.
 * Events are read back from the recorded onAliDownload events through JsSide.values.
 */
package com.zenvetia.edu.module;

import static org.junit.Assert.*;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.facebook.react.bridge.*;
import com.zenvetia.edu.JsSide;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadModuleTest {
    private static final List<Object> ALL_STEPS = Arrays.asList(10, 20, 30, 40, 50, 60, 70, 80, 90, 100);
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    private final byte[] bytes = new byte[1000];
    private final JsSide js = new JsSide();
    private VideoDownloadModule module;
    private Object resolved;
    private final Promise promise = value -> resolved = value;

    @Before
    public void setUp() throws Exception {
        // A fixed seed makes the 1000 bytes repeatable; assertDownloaded compares the saved file
        // with them byte for byte.
        new Random(1).nextBytes(bytes);
        Files.write(media.newFile("v1").toPath(), bytes);
        System.setProperty(AliyunDownloadManager.MEDIA_DIR_PROPERTY, media.getRoot().getPath());
        module = (VideoDownloadModule) js.start().getNativeModule("RNVideoDownloader");
    }

    private void prepare(String playAuth) {
        WritableMap options = Arguments.createMap();
        options.putString("vid", "v1");
        options.putString("playAuth", playAuth);
        module.prepareDownload(options, promise);
        // prepareDownload resolves before any looper work runs, so no idle is needed here.
        assertEquals(true, resolved);
    }

    private ReadableArray restore() {
        module.restoreMediaInfo(promise);
        JsSide.idle();
        return (ReadableArray) resolved;
    }

    private File assertDownloaded() throws Exception {
        List<Object> paths = js.values("onAliDownloadState", "path");
        File file = new File((String) paths.get(paths.size() - 1));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        return file;
    }

    @Test
    public void preparedVidDownloadsByItself() throws Exception {
        // Start-up leaves this toast because Common finds no assets in the encrypt folder.
        assertEquals("encrypt copy error : no assets in encrypt", ShadowToast.getTextOfLatestToast());
        prepare("auth");
        JsSide.run(2000);
        assertEquals(Arrays.asList("Wait", "Start", "Complete"), js.values("onAliDownloadState", "status"));
        assertEquals(ALL_STEPS, js.values("onAliDownloadProgress", "percent"));
        // The third state, Complete, reports the 1000-byte length as a double.
        assertEquals(1000.0, js.values("onAliDownloadState", "size").get(2));
        assertDownloaded();
    }

    @Test
    public void pauseStopsMidwayAndStartGoesOn() throws Exception {
        prepare("auth");
        JsSide.run(250);
        module.pauseDownload("v1", promise);
        JsSide.run(1000);
        module.startDownload("v1", promise);
        JsSide.run(150);
        module.stopAll(promise);
        JsSide.run(1000);
        // Steps at 100 and 200 ms give 10 and 20 before the pause at 250. After the restart at
        // 1250, one step lands at 1350 and gives 30 before stopAll.
        assertEquals(Arrays.asList(10, 20, 30), js.values("onAliDownloadProgress", "percent"));
        module.startAll(promise);
        JsSide.run(2000);
        assertEquals(Arrays.asList("Wait", "Start", "Stop", "Start", "Stop", "Start", "Complete"),
                js.values("onAliDownloadState", "status"));
        assertDownloaded();
    }

    @Test
    public void deletedOrUnknownVidIsIgnored() throws Exception {
        prepare("auth");
        JsSide.run(2000);
        File file = assertDownloaded();
        module.deleteDownload("v1", promise);
        JsSide.idle();
        assertFalse(file.exists());
        // Index 3 follows Wait, Start and Complete.
        assertEquals("Delete", js.values("onAliDownloadState", "status").get(3));
        assertEquals(0, restore().size());
        int count = js.names.size();
        module.startDownload("v1", promise);
        module.pauseDownload("v1", promise);
        module.deleteDownload("v1", promise);
        JsSide.run(1000);
        // Starting, pausing and deleting a deleted vid must send no event.
        assertEquals(count, js.names.size());
    }

    @Test
    public void restoredAfterRestartNeedsNewAuthThenGoesOn() throws Exception {
        prepare("auth");
        JsSide.run(350);
        module.pauseDownload("v1", promise);
        JsSide.idle();

        // A new React context brings a new download manager with no entries, so only the database
        // row written at the pause survives.
        module = (VideoDownloadModule) js.start().getNativeModule("RNVideoDownloader");
        // Steps at 100, 200 and 300 ms reached 30% before the pause at 350.
        assertEquals("{vid=v1, size=1000.0, percent=30, status=Stop, path=" + js.values("onAliDownloadState", "path").get(0) + "}",
                restore().getMap(0).toString());
        module.startDownload("v1", promise);
        JsSide.idle();
        // The restored entry has no VidAuth, so starting it fails and JS is asked for new auth.
        assertEquals(Arrays.asList("VidSts/VidAuth 为 Null"), js.values("onAliDownloadRefreshAuth", "msg"));
        prepare("new auth");
        JsSide.run(2000);
        // Progress from both runs together is exactly 10 to 100, so the download resumes at 30%
        // rather than starting over.
        assertEquals(ALL_STEPS, js.values("onAliDownloadProgress", "percent"));
        assertDownloaded();
    }

    @Test
    public void expiredAuthAsksForNewAuthAndOtherErrorsReportState() {
        prepare("");
        JsSide.idle();
        assertEquals(Arrays.asList("ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME"), js.values("onAliDownloadRefreshAuth", "code"));
        new File(media.getRoot(), "v1").delete();
        prepare("auth");
        JsSide.idle();
        // Wait comes from the first prepare; its expired auth went to onAliDownloadRefreshAuth,
        // not to a state event.
        assertEquals(Arrays.asList("Wait", "Error"), js.values("onAliDownloadState", "status"));
        assertEquals("ERROR_MEDIA_UNAVAILABLE", js.values("onAliDownloadState", "code").get(1));
    }

    @Test
    public void eventsBeforeJsIsAttachedAreDropped() {
        // No emitter is attached here: the download still completes and is stored, but nothing is
        // recorded.
        module = (VideoDownloadModule) JsSide.agreeAndStart().getNativeModule("RNVideoDownloader");
        prepare("auth");
        JsSide.run(2000);
        assertEquals(1, restore().size());
        assertTrue(js.names.isEmpty());
    }
}
