/*
 * Starts the app from its launcher intent and prints the text of every visible TextView on each
 * screen it reaches. It clicks confirm on the first-start dialog, then builds and prints the
 * activity that was started next. The fake main-looper clock is moved on so that delayed steps get
 * to run. collect walks the view tree depth first and print sends the result to standard output.
 */
package com.telvilor.pickcolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host the way the launcher does, agrees to the terms on the first-start
 * dialog, and prints what each screen shows. Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Takes the activity class by name from the launch intent, so the test follows whatever
        // the manifest declares. setup() runs create, start and resume and shows the window.
        Activity start = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(start.getClass().getSimpleName(), start.getWindow().getDecorView());
        // Needs the start screen to have shown a dialog during setup; with none, this is null and
        // the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("dialog", dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.confirm_button).performClick();
        // Six seconds of fake time let delayed work queued on the main looper run, so the next
        // activity has been started before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(home.getClass().getSimpleName(), home.getWindow().getDecorView());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Prints a second dialog only if home opened a new one that is still showing; the dialog
        // already agreed to is skipped.
        if (latest != dialog && latest != null && latest.isShowing()) {
            print("dialog", latest.getWindow().getDecorView());
        }
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + " shows:");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks inside a text are turned into " | " so each TextView stays on one
            // printed line.
            out.append("\n  ").append(((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
