/*
 * Robolectric tests for the app's timed operations and its resident notification. The first test
 * launches the launcher activity after nulling cached static state. It then accepts the consent
 * dialog and polls the main looper until an alarm aimed at NotificationWidgetsBroadcast is
 * recorded. The second test schedules one operation and replays its saved intent into the
 * receiver, then checks that a new alarm lands at least one interval later. The third test shows
 * the notification, cancels it, and replays the switch-preview action into
 * OperateNotificationBroadcast. All three read the shared shadow alarm manager and the shadow
 * notification manager.
 */
package com.dalritro.pipi.wallpaper.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast;
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum;
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast;
import com.dalritro.pipi.wallpaper.timing.operation.OperationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import unnamed.AppAccessManager;
import unnamed.HomeLauncher;
import unnamed.PrivacyPolicyManager;
import unnamed.StringDecoder;
import unnamed.SyncManager;
import unnamed.TimingScheduler;

/** The app's start sets the timed operations going and shows the resident notification; operations run from their alarm and come back on schedule; the notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class TimingSchedulerTest {

    /**
     * The Robolectric application of the running test; the alarm shadow below and every test read
     * their system services from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records each alarm that is set without firing it, so tests can inspect the
     * PendingIntent and the trigger time.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void theAppsStartSetsTheOperationsAlarmsAndShowsTheResidentNotification() throws InterruptedException {
        // a new process: no consent and no resident notification held from an earlier test
        for (Class<?> type : new Class<?>[]{PrivacyPolicyManager.class, SyncManager.class, AppAccessManager.class}) {
            // Static fields outlive a test's application, so they are reset by reflection; the
            // string must match each class's own field name or the call throws.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // HomeLauncher keeps its controller statically as well; clearing it lets this launch build
        // the notification from scratch.
        ReflectionHelpers.setStaticField(HomeLauncher.class, "controller", null);
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the activity see the same intent a home-screen
        // tap would give it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MyLauncherActivity.class);
        // setup() drives create, start, resume and visible, so the start-up code runs before
        // polling begins.
        Robolectric.buildActivity(MyLauncherActivity.class, launch).setup();
        // Up to 200 settle rounds, each sleeping 25 ms, so about five seconds; if no AlertDialog
        // appears, the click on the next line fails.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 40 rounds, about one second, because the alarm is set only after consent and
        // after work posted back to the main thread.
        for (int i = 0; i < 40 && !operationScheduled(); i++) settle();

        // Fails if the polling loop above timed out without the alarm appearing.
        assertTrue(operationScheduled());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Bitwise test of FLAG_ONGOING_EVENT; any one ongoing notification among those posted
        // satisfies it.
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> (n.flags & Notification.FLAG_ONGOING_EVENT) != 0));
    }

    /**
     * Alarms set with a listener have no PendingIntent and are skipped; a match needs the saved
     * intent's component to be NotificationWidgetsBroadcast.
     */
    private boolean operationScheduled() {
        return alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation != null
                && NotificationWidgetsBroadcast.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()));
    }

    /** Runs what the main thread has queued, giving the requests (which fail: their host is hidden) a moment to post back. */
    private static void settle() throws InterruptedException {
        // The first idle runs what is queued, the sleep lets background threads post their
        // answers, and the second idle runs those answers.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOperationsAlarmRunsItAndAFailedRequestIsRescheduled() {
        TimingScheduler.INSTANCE.scheduleAlarm(OperationType.brandNewWallpapers);
        // Reads the alarm that scheduleAlarm has just recorded; assertNotNull fails the test if
        // none was set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The saved intent is exactly what the system would deliver when the alarm fires, so it
        // can be replayed by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationWidgetsBroadcast.class.getName(), fired.getComponent().getClassName());
        // The operation travels as an int extra; the default of -1 makes a missing extra fail the
        // comparison.
        assertEquals(OperationType.brandNewWallpapers.getId(), fired.getIntExtra(StringDecoder.decode(""), -1));

        // Emptying the recorded alarms means any alarm read afterwards can only come from
        // onReceive.
        alarms.getScheduledAlarms().clear();
        // Taken before onReceive runs, so it is a lower bound on the time the reschedule saw.
        long before = System.currentTimeMillis();
        // Calls the receiver directly, as the system would when the alarm fires.
        new NotificationWidgetsBroadcast().onReceive(app, fired);
        // Runs whatever onReceive posted to the main thread, including the reschedule after the
        // request fails.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertNotNull(again);
        // With an interval of N ms, the new trigger must be at or after before + N; an alarm set
        // for an earlier retry fails this check.
        assertTrue(again.getTriggerAtMs() >= before + OperationType.brandNewWallpapers.getInterval());
    }

    @Test
    public void theResidentNotificationShowsAndItsSwitchActionShowsItAgain() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // An empty list with a title and subtitle is enough to post the notification.
        HomeLauncher.INSTANCE.showList(new ArrayList<>(), "title", "sub");
        // Exactly one notification; a second post would show up here as two.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Clearing the manager means the count checked below comes only from the broadcast.
        manager.cancelAll();
        // The action id goes under the same decoded extra key the receiver reads.
        Intent click = new Intent(app, OperateNotificationBroadcast.class)
                .putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.getId());
        new OperateNotificationBroadcast().onReceive(app, click);
        // The switch-preview action posts the resident notification again, back to exactly one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
