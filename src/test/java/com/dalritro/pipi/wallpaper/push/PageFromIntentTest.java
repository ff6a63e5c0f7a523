/*
 * Checks that a page id reaches a started activity through three entry points: the push
 * notification handler, the widget launcher and the page-intent factory. All starts go through one
 * host activity. opened() takes each started intent, checks its launch mark and NEW_TASK flag, and
 * hands it back for the class check. A second test posts a push message with a local image and
 * waits for its notification. The last test sends malformed JSON, an intent with no extras and an
 * unknown id, and expects MainActivity each time.
 */
package com.dalritro.pipi.wallpaper.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PageIntentFactory;
import unnamed.StringDecoder;
import unnamed.WidgetIntentHelper;

/** A push, a widget or a notification intent opens the page it names; a push message shows its notification. */
@RunWith(RobolectricTestRunner.class)
public class PageFromIntentTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the next activity the host started, in start order, and checks the launch mark and the
     * NEW_TASK bit. Each call consumes one started intent, so every start in a test is followed by
     * exactly one call.
     */
    private Intent opened() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(PageIntentFactory.INSTANCE.hasLaunchMark(intent));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void pushWidgetAndNotificationIntentsOpenTheirPages() throws Exception {
        // Page 4 is written as a literal number rather than a PageTag, so this line ties that
        // number to HotSubjectWallpaperListAct.
        Intent push = new Intent().putExtra(StringDecoder.decode(""), new JSONObject().put("targetPage", 4).toString());
        PushNotificationCustomManager.INSTANCE.handleNotificationIntent(host, push);
        assertEquals(HotSubjectWallpaperListAct.class.getName(), opened().getComponent().getClassName());

        Intent widget = new Intent().putExtra(StringDecoder.decode(""),
                new JSONObject().put("targetPage", PageTag.DAY_RECOMMEND.getId()).toString());
        WidgetIntentHelper.INSTANCE.launchFromWidget(host, widget);
        assertEquals(DayRecommendActivity.class.getName(), opened().getComponent().getClassName());

        // Here the test starts the factory's intent itself, so the mark and flag that opened()
        // checks must come from the factory.
        host.startActivity(PageIntentFactory.INSTANCE.intentFor(host, PageTag.SET_RECORD.getId()));
        assertEquals(HasSetHistoryActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void aPushMessageWithoutABackgroundShowsItsNotification() throws Exception {
        // A real 4x4 PNG on disk gives the message's image list a local path to load.
        File image = new File(host.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String message = new JSONObject().put("copywritingContent", "New wallpapers")
                .put("imageArrList", new JSONArray().put(image.getAbsolutePath())).toString();
        PushNotificationCustomManager.INSTANCE.onMessage(host, message);
        NotificationManager manager = host.getSystemService(NotificationManager.class);
        // Glide decodes the image on its own threads
        long end = System.currentTimeMillis() + 2000;
        // Idles the main looper every 20 ms for up to two seconds, and stops early once a
        // notification is posted.
        while (shadowOf(manager).size() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void unknownOrUnreadablePagesFallBackToTheMainScreen() {
        // The value is unreadable JSON, and the test expects MainActivity rather than an
        // exception.
        PushNotificationCustomManager.INSTANCE.handleNotificationIntent(host, new Intent().putExtra(StringDecoder.decode(""), "{"));
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());

        WidgetIntentHelper.INSTANCE.launchFromWidget(host, new Intent());
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());

        // 999 is an id the factory has no page for.
        host.startActivity(PageIntentFactory.INSTANCE.intentFor(host, 999));
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
    }
}
