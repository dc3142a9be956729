/*
 * Plays the JS side in tests. Static methods launch the app through PrivacyActivity and drive the
 * paused main looper. start() attaches a recording RCTDeviceEventEmitter that appends each event's
 * name and data to two parallel lists, which values() reads. Events sent before that attach reach
 * no recorder.
 */
package com.zenvetia.edu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The JavaScript side's part in tests: it launches the app, agrees, and listens to the events. */
public class JsSide {
    public final List<String> names = new ArrayList<>();
    public final List<Object> payloads = new ArrayList<>();

    public static Activity launch() {
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    /** Launches, presses 同意 if asked, and creates the MainActivity that this starts. */
    public static MainActivity agreeAndStart() {
        Activity privacy = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing also skips a dialog that an earlier launch in the same test left behind.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Builds MainActivity from the intent PrivacyActivity started, as the system would.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
    }

    /** The same, with JS attached. */
    public MainActivity start() {
        MainActivity main = agreeAndStart();
        main.getReactContext().attachJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, data) -> {
            System.out.println("JS received " + name + " " + data);
            names.add(name);
            payloads.add(data);
        });
        return main;
    }

    /** The value under key of each event of that name. */
    public List<Object> values(String name, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // names and payloads share indices; a payload that is not a ReadableMap fails the
            // cast.
            if (names.get(i).equals(name)) values.add(((ReadableMap) payloads.get(i)).toHashMap().get(key));
        }
        return values;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void run(long ms) {
        // Advances the looper clock by ms and runs everything that falls due, such as download
        // steps 100 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
