/*
 * Covers how DeviceIdManager holds queued work until the device-ID SDK answers, and
 * SessionManager's user-info and insert-tag requests. Each test nulls the manager singleton by
 * reflection and sets up the utility library, MMKV and the ad SDK config, so work queued in one
 * test cannot run in another. ID answers arrive through the main looper, so tests drain it with
 * idle. Backend requests go to a local HttpServer that the host config is pointed at for the call
 * and then restored from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Device identity: DeviceIdManager asks the ID SDK (the Shuzilm stand-in, which has no ID to give) and holds work until it answers; the device's user info from the backend. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records queued runnables in the order they run; as an instance field it starts empty in
     * every test.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp() {
        Utils.init(app);
        MMKV.initialize(app);
        // Nulling the singleton makes each test's queue and initialization state start over.
        ReflectionHelpers.setStaticField(DeviceIdManager.class, "instance", null);
        AppManager.initSdk(app, true);
        AppManager.setAppConfig(AdSdkConfig.newBuilder().build());
    }

    @Test
    public void workWaitsForTheIdAnswerThenRunsOnce() {
        DeviceIdManager.getInstance().runWhenInitialized(() -> ran.add("waiting"));
        DeviceIdManager.getInstance().initialize(app, AdSdkConfig.newBuilder().setAdAppKey("app-key").build());
        // initialize alone does not release the queue: the answer comes through the main looper,
        // so nothing has run until it is idled.
        assertTrue(ran.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Once initialized, runWhenInitialized runs new work at once, so "later" follows "waiting"
        // and the first runnable does not run a second time.
        DeviceIdManager.getInstance().runWhenInitialized(() -> ran.add("later"));
        assertEquals(List.of("waiting", "later"), ran);
    }

    @Test
    public void anAskedDeviceIdArrivesOnceTheIdSdkAnswers() {
        List<String> ids = new ArrayList<>();
        // The callback is registered before initialize and still receives the answer once the
        // looper is idled; it arrives as onSuccess with an empty string, not as onFail.
        DeviceIdManager.getInstance().getDeviceIdAsync(new BidCallback<String>() {
            @Override
            public void onSuccess(String id) {
                ids.add(id);
            }

            @Override
            public void onFail(String error) {
                ids.add("failed");
            }
        });
        DeviceIdManager.getInstance().initialize(app, AdSdkConfig.newBuilder().setAdAppKey("app-key").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the stand-in's answer: no ID", List.of(""), ids);
    }

    @Test
    public void withoutAnAppKeyNothingIsAskedAndWorkKeepsWaiting() {
        DeviceIdManager.getInstance().runWhenInitialized(() -> ran.add("waiting"));
        // With no app key in the config the ID SDK is never asked, so idling the looper releases
        // nothing and the queued work keeps waiting.
        DeviceIdManager.getInstance().initialize(app, AdSdkConfig.newBuilder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.isEmpty());
    }

    /** Runs the request against a backend that answers success with an empty body, until its callback is heard. */
    private void answeredWithoutData(Runnable request, List<Integer> results) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; a backlog of 0 uses the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path answers 200 with the body "{}", a success that carries no data fields.
            byte[] answer = "{}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The current env config is saved so the finally block can restore the host that later
        // tests expect.
        EnvConfig env = HostAppConfig.INSTANCE.getEnvConfig();
        HostAppConfig.init(app, new EnvConfig.Builder().setHost("http://127.0.0.1:" + server.getAddress().getPort()).build());
        try {
            request.run();
            // Polls every 20 ms, idling the main looper so posted callbacks can run, and gives up
            // after 10 seconds with results still empty, which the caller's assertion then
            // reports.
            for (long end = System.currentTimeMillis() + 10_000; results.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            HostAppConfig.init(app, env);
            server.stop(0);
        }
    }

    @Test
    public void aUserInfoAnswerWithoutDataStillReportsItsResult() throws Exception {
        List<Integer> results = new ArrayList<>();
        answeredWithoutData(() -> SessionManager.INSTANCE.requestUserInfo(results::add), results);
        // An empty success answer still calls back exactly once, with 0.
        assertEquals(List.of(0), results);
    }

    @Test
    public void anInsertTagAnswerWithoutTheTagLeavesNoTag() throws Exception {
        List<Integer> results = new ArrayList<>();
        answeredWithoutData(() -> SessionManager.INSTANCE.requestInsertTag(results::add), results);
        // The same empty answer calls back with 1 for the insert-tag request and leaves
        // getInsertTag null.
        assertEquals(List.of(1), results);
        assertNull(SessionManager.INSTANCE.getInsertTag());
    }
}
