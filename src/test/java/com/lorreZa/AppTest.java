package com.lorreZa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;


import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30")};
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        controller.windowFocusChanged(true);
        final CardPreview page = (CardPreview) MainActivity.listener;
        waitFor(() -> page.getEditText() != null && page.getEditText().getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Runs the main looper, and lets the app's background tasks run, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
