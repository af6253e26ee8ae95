/*
 * Checks the SDK's Request and RequestQueue path against the JDK's HttpServer on a loopback port.
 * /hello answers a small UTF-8 JSON body, and any other path answers 404 with no body. Each
 * request is queued with a Reply as its callback and read back by await. await gives the body text
 * on success, and null with error set on failure.
 */
package cn.calvito.le_android_sdk.NET.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.cloud.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringCallbackTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/hello")
                    ? "{\"msg\":\"你好\"}".getBytes(StandardCharsets.UTF_8) : new byte[0];
            // A length of -1 tells HttpServer there is no body, which matches the empty array on
            // the 404 branch.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built from the bound address, so the tests follow whichever port the server got.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    private static Reply get(String url) {
        Request request = new Request(url, Request.RequestMethod.GET);
        Reply reply = new Reply();
        request.setCallback(reply);
        RequestQueue.getInstance().add(request);
        return reply;
    }

    /** The queued GET runs through HttpConnector and hands the body text to onSuccess(String). */
    @Test
    public void bodyReachesOnSuccess() {
        assertEquals("{\"msg\":\"你好\"}", get(base + "/hello").await());
    }

    /** The queue lets go of a request once it has answered, so its callback can be collected. */
    @Test
    public void answeredRequestIsNotKept() {
        Reply reply = get(base + "/hello");
        reply.await();
        WeakReference<Reply> callback = new WeakReference<>(reply);
        // Dropping the local reference leaves only the weak one in the test; if the queue still
        // held the request, the callback would stay reachable.
        reply = null;
        // Up to ten collections, stopping early once the callback is gone, since a single
        // System.gc() is only a request.
        for (int i = 0; i < 10 && callback.get() != null; i++) {
            System.gc();
        }
        assertNull(callback.get());
    }

    /** A status other than 200/302 is an AppException that onError hands on to onFailure. */
    @Test
    public void httpErrorReachesOnFailure() {
        Reply reply = get(base + "/missing");
        assertNull(reply.await());
        // await returned null and error is set, so the failure path ran instead of onSuccess.
        assertNotNull(reply.error);
    }
}
