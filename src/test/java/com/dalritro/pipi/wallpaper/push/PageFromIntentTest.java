package com.dalritro.pipi.wallpaper.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity;
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageIntentFactory;
import unnamed.StringDecoder;
import unnamed.WidgetIntentHelper;

/** A push, a widget or a notification intent opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class PageFromIntentTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent opened() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(PageIntentFactory.INSTANCE.hasLaunchMark(intent));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void pushWidgetAndNotificationIntentsOpenTheirPages() throws Exception {
        Intent push = new Intent().putExtra(StringDecoder.decode(""), new JSONObject().put("targetPage", 4).toString());
        PushNotificationCustomManager.INSTANCE.handleNotificationIntent(host, push);
        assertEquals(HotSubjectWallpaperListAct.class.getName(), opened().getComponent().getClassName());

        Intent widget = new Intent().putExtra(StringDecoder.decode(""),
                new JSONObject().put("targetPage", PageTag.DAY_RECOMMEND.getId()).toString());
        WidgetIntentHelper.INSTANCE.launchFromWidget(host, widget);
        assertEquals(DayRecommendActivity.class.getName(), opened().getComponent().getClassName());

        host.startActivity(PageIntentFactory.INSTANCE.intentFor(host, PageTag.SET_RECORD.getId()));
        assertEquals(HasSetHistoryActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void unknownOrUnreadablePagesFallBackToTheMainScreen() {
        PushNotificationCustomManager.INSTANCE.handleNotificationIntent(host, new Intent().putExtra(StringDecoder.decode(""), "{"));
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());

        WidgetIntentHelper.INSTANCE.launchFromWidget(host, new Intent());
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());

        host.startActivity(PageIntentFactory.INSTANCE.intentFor(host, 999));
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
    }
}
