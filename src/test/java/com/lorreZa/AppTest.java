package com.lorreZa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;


import com.lorreZa.helpers.Singleton;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with the host's part that Robolectric leaves out: the
 * app's signature and the window focus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context = RuntimeEnvironment.getApplication();

    protected ActivityController<MainActivity> startApp() {
        // the note of an earlier test's start is not this one's
        Singleton.CURRENT_TEXT = "";
        // The signature the app reads for its own package, which Robolectric otherwise leaves
        // unset.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30")};
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Robolectric never gives the window focus on its own.
        controller.windowFocusChanged(true);
        // The page that last got the text tools, set by the pager when it goes idle.
        final CardPreview page = (CardPreview) MainActivity.listener;
        // The text box and the card image show up only once background loading is done.
        waitFor(() -> page.getEditText() != null && page.getEditText().getVisibility() == View.VISIBLE
                && ((ImageView) page.getView().findViewById(R.id.cardImage)).getDrawable() != null);
        return controller;
    }

    /** Runs the main looper, and lets the app's background tasks run, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time; past that the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // Gives background threads time to run, since idle only drives the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a frame's time, so pending layout passes and posts run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The keyboard opens (height > 0) or closes (0): the visible frame and, as adjustResize does, the content shrink. */
    protected static void keyboard(Activity activity, int height) {
        View decor = activity.getWindow().getDecorView();
        // Reads the decor height before the padding below changes it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.getHeight() - height);
        decor.setPadding(0, 0, 0, height);
        idle();
        // A second pass, so work posted during the first layout runs too.
        idle();
    }

    /** The current page of the card pager. */
    protected static CardPreview page() {
        return (CardPreview) MainActivity.listener;
    }

    /** Opens a panel of the text bar: the text box is tapped, the keyboard opens, the option is tapped and the panel takes the keyboard's place. */
    protected static void openPanel(MainActivity activity, int option) {
        tapText(activity);
        activity.findViewById(option).performClick();
        // The keyboard closes as the panel takes its place.
        keyboard(activity, 0);
    }

    /** Taps the card's text box and the keyboard opens. */
    protected static void tapText(MainActivity activity) {
        page().getEditText().requestFocus();
        page().getEditText().performClick();
        keyboard(activity, 250);
    }
}
