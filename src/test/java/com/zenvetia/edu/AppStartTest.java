/*
 * Checks the launch flow and the native registrations. PrivacyActivity shows a consent dialog that
 * cannot be cancelled, stores agreement under agreed in the privacy preferences, and hands over to
 * MainActivity, which serves the three native parts by their JS names. Robolectric resets
 * preferences between tests, so each test's first launch asks.
 */
package com.zenvetia.edu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zenvetia.edu.module.HelloModule;
import com.zenvetia.edu.module.VideoDownloadModule;
import com.zenvetia.edu.video.VideoPlayerViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static SharedPreferences privacy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    @Test
    public void consentOpensMainActivityAndIsAskedOnce() {
        Activity privacy = JsSide.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("隐私政策", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // A LinkMovementMethod on the message makes links in the policy text clickable.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getMovementMethod() instanceof LinkMovementMethod);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before its effects are checked.
        JsSide.idle();
        // Agreement is stored as true under agreed, which later launches check.
        assertTrue(privacy().getBoolean("agreed", false));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // Forgets the last dialog, so the null check below proves that the second launch showed
        // none.
        ShadowAlertDialog.reset();
        Activity again = JsSide.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClosesAndStoresNothing() {
        Activity privacy = JsSide.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        JsSide.idle();
        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(privacy).getNextStartedActivity());
        // contains rather than getBoolean: declining must not even store false.
        assertFalse(privacy().contains("agreed"));

        ShadowAlertDialog.reset();
        JsSide.launch();
        // With nothing stored, the next launch asks again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mainActivityOffersTheNativePartsByName() {
        MainActivity main = JsSide.agreeAndStart();
        assertTrue(main.getNativeModule("HelloModule") instanceof HelloModule);
        assertTrue(main.getNativeModule("RNVideoDownloader") instanceof VideoDownloadModule);
        assertTrue(main.getNativeModule("RCTVideoPlayerView") instanceof VideoPlayerViewManager);
    }

    @Test
    public void sayHelloShowsTheDataAndTellsJs() {
        JsSide js = new JsSide();
        MainActivity main = js.start();
        ((HelloModule) main.getNativeModule("HelloModule")).sayHello("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("hello event"), js.names);
        // The hello event carries no payload.
        assertNull(js.payloads.get(0));
    }
}
