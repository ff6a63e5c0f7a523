/*
 * Drives the consent flow under Robolectric: AppManager.showAgreement shows a dialog the test
 * waits for, a button is pressed, and the tests check the callback sequence and what freshly built
 * singletons read back. restart() nulls the cached singletons so the next getInstance rebuilds
 * them, while ShadowMMKV's static maps keep the stored values across that reset. The statistics
 * tests look at StatEventReporter's held events directly, and at what the default Volley queue
 * receives once consent is given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.talratra.guang.pack.activity.LogoutTipActivity;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The privacy consent that MyLauncherActivity asks for through AppManager.showAgreement, its revocation, and the statistics it holds back. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    /**
     * Records each callback in arrival order, so a test can compare the whole sequence at once.
     */
    private final List<String> answers = new ArrayList<>();
    private final NavCallback callback = new NavCallback() {
        @Override
        public void onNext() {
            answers.add("next");
        }

        @Override
        public void onStateChanged(int state) {
            answers.add("state " + state);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Singletons are dropped before initSdk so each test starts from MMKV's stored state, not
        // from objects an earlier test built.
        restart();
        AppManager.initSdk(RuntimeEnvironment.getApplication(), true);
        AppManager.setAppConfig(AdSdkConfig.newBuilder().build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A new process: the platform's singletons start again from what they stored. */
    private static void restart() {
        for (Class<?> type : new Class<?>[]{PrivacyPolicyManager.class, SyncManager.class, AppAccessManager.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
    }

    /** The consent request goes to a backend that is not there; waits until its failure shows a dialog. */
    private static AlertDialog awaitDialog() throws InterruptedException {
        // Up to 200 rounds of running the main looper's pending work and sleeping 25 ms, about
        // five seconds in all; the sleep gives work on other threads time to post back. Null on
        // timeout, which answer() turns into a failure.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(25);
        }
        return null;
    }

    private void answer(int button) throws InterruptedException {
        AppManager.showAgreement(activity, callback);
        AlertDialog dialog = awaitDialog();
        assertNotNull("the privacy dialog shows when no consent is stored", dialog);
        dialog.getButton(button).performClick();
        // Runs what the click posted, so the callbacks have arrived before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedConsentIsStoredAndLeavesTheRestrictedMode() throws InterruptedException {
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("state 0", "state 1", "next"), answers);
        assertTrue(PrivacyPolicyManager.getInstance().isInitialized());
        assertFalse("accepting leaves the restricted mode", AppManager.isAgreed());

        AppManager.showAgreement(activity, callback);
        // No dialog is awaited: with consent stored, the call itself appends one more next.
        assertEquals("a second ask answers at once", List.of("state 0", "state 1", "next", "next"), answers);
    }

    @Test
    public void rejectedConsentIsNotStored() throws InterruptedException {
        answer(DialogInterface.BUTTON_NEGATIVE);
        // No next follows state 2: a refusal does not move on.
        assertEquals(List.of("state 0", "state 2"), answers);
        restart();
        // A rebuilt PrivacyPolicyManager finds nothing stored, so the refusal left no trace in
        // MMKV.
        assertFalse(PrivacyPolicyManager.getInstance().isInitialized());
    }

    @Test
    public void revokingConsentForgetsItAndShowsTheLogoutNotice() throws InterruptedException {
        answer(DialogInterface.BUTTON_POSITIVE);
        AppManager.notifyActivity(activity);
        // Read without waiting, so notifyActivity must show the revoke dialog before it returns.
        AlertDialog revoke = (AlertDialog) ShadowDialog.getLatestDialog();
        revoke.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LogoutTipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        restart();
        assertFalse("the stored consent is gone", PrivacyPolicyManager.getInstance().isInitialized());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statisticsFlushedBeforeConsentStayHeld() {
        // A fresh reporter, created while no consent has been answered in this test.
        ReflectionHelpers.setStaticField(StatEventReporter.class, "instance", null);
        StatEventReporter reporter = StatEventReporter.getInstance(activity);
        reporter.reportString("held");
        reporter.flushEvents(false);
        List<?> held = ReflectionHelpers.getField(reporter, "pendingEvents");
        assertEquals("in the restricted mode the statistic still waits", 1, held.size());
    }

    @Test
    public void statisticsHeldBeforeConsentGoOutWhenItIsGiven() throws Exception {
        // StatEventReporter's envelope: the event's data under a (hidden) key; other posts carry plain values
        List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
        RequestQueue queue = HttpQueues.getDefaultRequestQueue(activity);
        // Runs for every request on the shared queue; only queued ones whose JSON body holds an
        // object under the looked-up key are counted, and bodies that are not JSON throw and are
        // ignored.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            try {
                JSONObject body = new JSONObject(new String(request.getBody()));
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && body.opt("") instanceof JSONObject) events.add(body);
            } catch (Exception notJson) {
                // not a statistic
            }
        };
        queue.addRequestEventListener(listener);
        // An array so the anonymous callback can write the count.
        int[] sentByAccept = {0};
        ReflectionHelpers.setStaticField(StatEventReporter.class, "instance", null);
        // Both dropped so DeviceIdManager reports through a reporter created in the restricted
        // mode.
        ReflectionHelpers.setStaticField(DeviceIdManager.class, "instance", null);
        try {
            // the ID SDK's two answers (query ID and device label) are timed and reported; in the restricted mode the reports wait
            DeviceIdManager.getInstance().initialize(activity.getApplication(), AdSdkConfig.newBuilder().setAdAppKey("app-key").build());
            shadowOf(Looper.getMainLooper()).idle();
            // Its answers have been timed and reported by now, yet nothing has been queued.
            assertTrue(events.isEmpty());

            AppManager.showAgreement(activity, new NavCallback() {
                @Override
                public void onNext() {
                    // Taken when next arrives, so it counts only what acceptance had sent by then.
                    sentByAccept[0] = events.size();
                }

                @Override
                public void onStateChanged(int state) {
                }
            });
            awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 2 matches the two held ID SDK reports.
            assertEquals("accepting sends what was held", 2, sentByAccept[0]);
        } finally {
            // The default queue outlives the test, so the listener is removed even when an
            // assertion fails.
            queue.removeRequestEventListener(listener);
        }
    }
}
