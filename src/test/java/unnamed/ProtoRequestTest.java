/*
 * Runs ProtoRequest against a local HttpServer that records the raw posted bytes and replies with
 * a prepared NetProtobuf.Response envelope. send() builds and sends one request, polls until
 * either listener fires, and checks that the body went out as the plain serialised message. The
 * tests then check how the envelope's code picks between the listener, which gets the message
 * parsed from the envelope's data, and the error listener.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpServer;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** The backend's protobuf requests: the body goes out as the message, the answer's envelope is unwrapped. */
@RunWith(RobolectricTestRunner.class)
public class ProtoRequestTest {
    private HttpServer server;
    /**
     * Written on the server's thread and read by the test after the poll.
     */
    private byte[] posted;
    private byte[] answer;
    private NetProtobuf.Response received;
    private VolleyError error;
    private int asked;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, read back through getAddress() when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            posted = body.toByteArray();
            asked++;
            // Marks every answer reusable for 60 seconds, so two asks in the repeated-send test
            // show that no cached copy was used without enableCache.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(NetProtobuf.Response envelope, boolean cache) throws InterruptedException {
        answer = envelope.toByteArray();
        // Cleared so the poll below waits for this request's answer rather than an earlier one.
        received = null;
        NetProtobuf.Response body = NetProtobuf.Response.newBuilder().setMsg("question").build();
        ProtoRequest.ProtoRequestBuilder<NetProtobuf.Response> builder = ProtoRequest.newBuilder(RuntimeEnvironment.getApplication(), NetProtobuf.Response.getDefaultInstance())
                .protoBody(body);
        if (cache) {
            builder.enableCache();
        }
        ProtoRequest<NetProtobuf.Response> request = builder
                .url("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/")
                .listener(response -> received = response)
                .errorListener(e -> error = e)
                .build();
        request.send();
        // Up to ten seconds in 20 ms steps; idling the main looper delivers the responses Volley
        // posts there.
        for (long end = System.currentTimeMillis() + 10_000; received == null && error == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server got exactly the message's bytes, with no envelope around them.
        assertArrayEquals(body.toByteArray(), posted);
    }

    @Test
    public void answerWithCodeZeroReachesTheListenerAsTheMessage() throws Exception {
        // The inner message is serialised into the envelope's data field; code 7 belongs to it,
        // not to the envelope.
        ByteString data = NetProtobuf.Response.newBuilder().setCode(7).setMsg("answer").build().toByteString();
        send(NetProtobuf.Response.newBuilder().setCode(0).setData(data).build(), false);
        assertNull(error);
        assertEquals("answer", received.getMsg());
        assertEquals(7, received.getCode());
    }

    @Test
    public void answerWithAnotherCodeIsTheServersError() throws Exception {
        // A non-zero envelope code becomes a YGServerError carrying that code and the envelope's
        // msg.
        send(NetProtobuf.Response.newBuilder().setCode(40001).setMsg("refused").build(), false);
        assertNull(received);
        assertTrue(error instanceof YGServerError);
        assertEquals(40001, ((YGServerError) error).getErrorCode());
        assertEquals("refused", error.getMessage());
    }

    @Test
    public void aCachedRequestStillUnwrapsTheAnswer() throws Exception {
        ByteString data = NetProtobuf.Response.newBuilder().setMsg("answer").build().toByteString();
        send(NetProtobuf.Response.newBuilder().setCode(0).setData(data).build(), true);
        assertNull(error);
        assertEquals("answer", received.getMsg());
    }

    @Test
    public void aRequestNotMarkedCacheableIsAskedOfTheServerEachTime() throws Exception {
        // Code 0 with an empty data field, which still parses to a non-null default message and
        // ends the poll.
        NetProtobuf.Response envelope = NetProtobuf.Response.newBuilder().setCode(0).build();
        send(envelope, false);
        send(envelope, false);
        // Both sends reached the server despite the max-age header.
        assertEquals(2, asked);
    }
}
