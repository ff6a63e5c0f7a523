package com.dalritro.pipi.wallpaper.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast;
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum;
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast;
import com.dalritro.pipi.wallpaper.timing.operation.OperationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import unnamed.HomeLauncher;
import unnamed.StringDecoder;
import unnamed.TimingScheduler;

/** Timed operations run from their alarm and come back on schedule; the resident notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class TimingSchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void anOperationsAlarmRunsItAndAFailedRequestIsRescheduled() {
        TimingScheduler.INSTANCE.scheduleAlarm(OperationType.brandNewWallpapers);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationWidgetsBroadcast.class.getName(), fired.getComponent().getClassName());
        assertEquals(OperationType.brandNewWallpapers.getId(), fired.getIntExtra(StringDecoder.decode(""), -1));

        alarms.getScheduledAlarms().clear();
        long before = System.currentTimeMillis();
        new NotificationWidgetsBroadcast().onReceive(app, fired);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertNotNull(again);
        assertTrue(again.getTriggerAtMs() >= before + OperationType.brandNewWallpapers.getInterval());
    }

    @Test
    public void theResidentNotificationShowsAndItsSwitchActionShowsItAgain() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        HomeLauncher.INSTANCE.showList(new ArrayList<>(), "title", "sub");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        manager.cancelAll();
        Intent click = new Intent(app, OperateNotificationBroadcast.class)
                .putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.getId());
        new OperateNotificationBroadcast().onReceive(app, click);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
