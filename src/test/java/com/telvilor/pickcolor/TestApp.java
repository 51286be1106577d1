package com.telvilor.pickcolor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvilor.pickcolor.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helpers: start the app the way the launcher does and follow the screens it opens.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Lets the main looper run for the given time of the fake clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the launcher activity of the app, as the launcher does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Starts the app with the agreement already given and returns the home screen it lands on. */
    public static HomeActivity startHome() throws Exception {
        Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
        Activity start = launch().get();
        idle(6000);
        HomeActivity home = (HomeActivity) follow(start);
        // The countdown also opens home once it ends, since Robolectric does not stop a finished
        // activity: drop that second start.
        while (shadowOf(start).getNextStartedActivity() != null) {
        }
        idle(1500);
        return home;
    }

    /** Builds and shows the activity that the given one started last. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }
}
