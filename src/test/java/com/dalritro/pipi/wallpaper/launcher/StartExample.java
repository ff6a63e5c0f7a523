/*
 * Drives the app from a launcher-style start through every screen it opens until MainActivity,
 * saving a PNG of each screen. The test builds each activity from the intent the previous one
 * started. It calls settle between steps so queued main-thread work and background replies land
 * before a screen is read. save renders a view tree into a bitmap and numbers the files with the
 * screens counter, so the file names follow the order in which screens were reached.
 */
package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalritro.pipi.wallpaper.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: opens the app as a launcher does, agrees to the privacy consent, follows each screen
 * the app opens to the main tabs and saves every screen as target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /**
     * Counts the saved images; save increments it before use, so the first file is start-1-….
     */
    private int screens;

    @Test
    public void startsFromTheLauncherToTheMainTabs() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dalritro.pipi.wallpaper", MyLauncherActivity.class.getName());
        // setup runs create, start and resume, so the privacy dialog the launcher raises exists
        // once the looper has run.
        Activity screen = Robolectric.buildActivity(MyLauncherActivity.class, intent).setup().get();
        settle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("privacy consent", consent);
        // The dialog's own decor view is drawn here, because the consent sits in the dialog's
        // window rather than the activity's.
        save(screen, consent.getWindow().getDecorView());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each pass moves one screen forward. The loop ends only when the started intent names
        // MainActivity, and it fails through the assertion below if a screen starts nothing.
        while (!(screen instanceof MainActivity)) {
            settle();
            // The launcher itself is not saved; its only capture is the consent dialog above.
            if (!(screen instanceof MyLauncherActivity)) save(screen, screen.getWindow().getDecorView());
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The welcome screen waits for the user, so when it has started nothing the skip
            // button is tapped to move on.
            if (next == null && screen instanceof WelcomeActivity) {
                screen.findViewById(com.dalritro.pipi.wallpaper.R.id.skipButton).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            assertNotNull("next screen after " + screen.getClass().getSimpleName(), next);
            // The class comes from the started intent's component, and passing that same intent
            // hands its extras to the new activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        settle();
        save(screen, screen.getWindow().getDecorView());
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) screen.findViewById(com.dalritro.pipi.wallpaper.R.id.tabLayout)).getTabCount());
    }

    /** Runs what the main thread has queued, giving background work (requests, images) a moment to post back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private void save(Activity activity, View root) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must already have been through
        // layout; with NATIVE graphics, draw writes real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, a WelcomeActivity saved second becomes target/start-2-WelcomeActivity.png;
        // the target directory must already exist, since FileOutputStream does not create it.
        File file = new File("target", "start-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
