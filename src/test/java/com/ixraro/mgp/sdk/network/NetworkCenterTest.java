/*
 * Checks NetworkCenter's requests, error texts, cancellation, server-date tracking, image loading
 * and query building against a JDK HttpServer. The server starts once for the class on a loopback
 * port picked by the system. Each route in startServer shapes one kind of reply: an echo of the
 * method, sign header and body; a chosen status; a slow reply; a held reply; a decoded query; or a
 * small PNG. Tests send a BeanRequest with a Recorder as its callback and poll until its finish
 * callback has run. They then compare the ordered event strings and check that every callback ran
 * on the main looper. The /hold route and the cancellation test coordinate through two static
 * latches.
 */
package com.ixraro.mgp.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitUntil;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.network.core.base.ParseError;
import com.ixraro.mgp.sdk.network.core.base.toolbox.ImageLoader;
import com.ixraro.mgp.sdk.network.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.network.request.BeanRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The network jobs against a JDK HttpServer on an ephemeral port of this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCenterTest {

    /**
     * One server serves every test in the class; it is started in startServer and stopped in
     * stopServer.
     */
    private static HttpServer server;
    private static String base;
    /**
     * The encoded bytes of a 3 by 2 image; /image.png serves them and the image test checks those
     * dimensions on the bitmap.
     */
    private static byte[] png;
    /**
     * Each request that reaches /hold counts this down before blocking. It is volatile because
     * server pool threads read it while the test thread assigns a new latch.
     */
    private static volatile CountDownLatch arrived;
    /**
     * /hold waits on this latch, so its requests stay in flight until the test counts it down.
     */
    private static volatile CountDownLatch release;

    @BeforeClass
    public static void startServer() throws Exception {
        // 3 wide and 2 high, so the image test can tell this bitmap apart by its width and height.
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();

        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets the two /hold requests block at the same time; on a single thread the
        // second could not arrive while the first waits.
        server.setExecutor(Executors.newCachedThreadPool());
        // "<method> <sign header> <body>"
        server.createContext("/echo", ex -> StandInServer.send(ex, 200, "text/plain",
                ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("sign") + " "
                        + new String(StandInServer.readBody(ex), StandardCharsets.UTF_8)));
        // /status/N answers N with a JSON body; /status/200 with an empty body
        server.createContext("/status/", ex -> {
            // "/status/" has 8 characters, so "/status/400".substring(8) gives "400"; a tail that
            // is not a number throws inside the handler.
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(8));
            // Only 200 gets an empty body, which Recorder parses to null; the EMPTY case relies on
            // that.
            StandInServer.send(ex, code, "application/json", code == 200 ? "" : "{\"client_message\":\"bad\"}");
        });
        server.createContext("/slow", ex -> {
            // Three seconds, long enough that the SLOW request ends with the timeout text in
            // authTimeoutAndParseErrorsGetTheirOwnTexts.
            sleep(3000);
            StandInServer.send(ex, 200, "text/plain", "late");
        });
        server.createContext("/hold", ex -> {
            // Counting down before the wait tells the test that this request is on the wire and
            // has not yet been answered.
            arrived.countDown();
            try {
                // The wait is bounded to five seconds and its result is ignored, so the reply is
                // sent even if the test never releases the latch.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            StandInServer.send(ex, 200, "text/plain", "held");
        });
        // the query decoded and joined again as k=v&…
        server.createContext("/query", ex -> {
            StringBuilder b = new StringBuilder();
            // getRawQuery keeps the percent escapes and leaves decoding to parseForm; for example
            // "name=a%26b%3D%E4%B8%AD" yields the value "a&b=中".
            for (Map.Entry<String, String> e : StandInServer.parseForm(ex.getRequestURI().getRawQuery()).entrySet()) {
                // The "&" goes only before the second and later entries, so the result has no
                // leading separator.
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            StandInServer.send(ex, 200, "text/plain", b.toString());
        });
        server.createContext("/image.png", ex -> {
            // The length is known up front, so the body is sent with that fixed length and the
            // exchange is closed after writing it.
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        // The port is read after start, from the bound address, because 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void initialize() {
        // Runs on the shared singleton before every test. Settings therefore carry over between
        // tests, which is why the debug test restores its configuration in finally.
        NetworkCenter.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    /** Records the callbacks in order; an empty body parses to null. */
    static class Recorder extends OnNetworkCallBack<String> {
        /**
         * Callback events in the order they were called, as "result …", "error …" or "finish …".
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Starts true and is cleared by any callback that runs off the main looper; with no
         * callbacks at all it stays true.
         */
        boolean onMain = true;
        /**
         * Set by onHandleFinish after its event is recorded, and polled by the tests to know that
         * the request is over.
         */
        volatile boolean finished;

        @Override
        public String onResultParser(String description, String rawData) throws ParseError {
            // A null result for an empty body is what the tests expect to surface as the
            // parse-error text with code 0.
            return rawData.isEmpty() ? null : "parsed:" + rawData;
        }

        @Override
        public void onHandleResult(String description, String result) {
            record("result " + description + " " + result);
        }

        @Override
        public void onHandleError(String description, int errorCode, String errorMessage) {
            record("error " + errorCode + " " + errorMessage);
        }

        @Override
        public void onHandleFinish(String description) {
            record("finish " + description);
            finished = true;
        }

        private void record(String event) {
            // Using &= keeps the flag false once any callback has run on another thread.
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Sends one request without parameters and waits for its finish callback. It asserts that
     * every callback ran on the main looper and returns the recorded events.
     */
    private static List<String> get(String url, String description) throws InterruptedException {
        Recorder callback = new Recorder();
        NetworkCenter.getInstance().execute(new BeanRequest(url, description, callback));
        waitUntil("finish " + description, () -> callback.finished);
        assertTrue(callback.onMain);
        return callback.events;
    }

    @Test
    public void beanRequestSendsHeadersAndDeliversTheParsedBodyOnTheMainThread() throws InterruptedException {
        // Turns debug logging on under the tag "NetTest"; the finally block puts back false and
        // "Volley".
        NetworkCenter.getInstance().configNetwork(true, "NetTest");
        try {
            Recorder callback = new Recorder();
            BeanRequest request = new BeanRequest(base + "/echo", "JOB1",
                    Collections.singletonMap("name", "a b&c"), callback);
            // The header provider receives the request's description, so "JOB1" becomes the header
            // sign=s-JOB1.
            request.setRequestHeaders(description -> Collections.singletonMap("sign", "s-" + description));
            // execute returns the description it was given, which is the key that cancelRequest
            // uses.
            assertEquals("JOB1", NetworkCenter.getInstance().execute(request));
            waitUntil("finish JOB1", () -> callback.finished);
            // The echo body "POST s-JOB1 name=a+b%26c" passes through onResultParser and gains its
            // "parsed:" prefix. The finish event follows it.
            assertEquals(Arrays.asList("result JOB1 parsed:POST s-JOB1 name=a+b%26c", "finish JOB1"), callback.events);
            assertTrue(callback.onMain);
            // the debug flag survives setTag: the request's lines are logged under the new tag
            assertTrue(ShadowLog.getLogsForTag("NetTest").stream()
                    .anyMatch(log -> log.msg.contains("Request Headers=[sign=s-JOB1]")));
        } finally {
            NetworkCenter.getInstance().configNetwork(false, "Volley");
        }
    }

    @Test
    public void statusesAndNoServerReachOnHandleError() throws Exception {
        // For a 400 the response body itself becomes the error message, and the finish event still
        // follows.
        assertEquals(Arrays.asList("error 400 {\"client_message\":\"bad\"}", "finish E400"),
                get(base + "/status/400", "E400"));
        // A 500 does not pass its body through; it is given a fixed text ending in "CODE=500".
        assertEquals("error 500 服务器错误 CODE=500", get(base + "/status/500", "E500").get(0));
        int closedPort;
        // The socket is bound and then closed, so the port was free a moment ago and nothing
        // listens on it; the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A refused connection has no HTTP status, so the code is 0 with the connection-error
        // text.
        assertEquals("error 0 服务器连接错误", get("http://127.0.0.1:" + closedPort + "/", "NONE").get(0));
    }

    @Test
    public void authTimeoutAndParseErrorsGetTheirOwnTexts() throws InterruptedException {
        // 401 has its own fixed text, carrying the code as "CODE=401".
        assertEquals("error 401 网络请求授权异常 CODE=401", get(base + "/status/401", "E401").get(0));
        // The empty 200 body parses to null, which becomes code 0 with the parse-error text.
        assertEquals("error 0 数据解析错误", get(base + "/status/200", "EMPTY").get(0));
        // The three-second /slow reply ends as code 0 with the timeout text.
        assertEquals("error 0 连接服务器超时", get(base + "/slow", "SLOW").get(0));
    }

    @Test
    public void aRequestCancelledByDescriptionDeliversNothing() throws Exception {
        // A count of 2 because both requests must be held at the server before the cancel is sent.
        arrived = new CountDownLatch(2);
        release = new CountDownLatch(1);
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        NetworkCenter.getInstance().execute(new BeanRequest(base + "/hold", "CANCEL_ME", cancelled));
        NetworkCenter.getInstance().execute(new BeanRequest(base + "/hold", "KEEP", kept));
        assertTrue(arrived.await(5, TimeUnit.SECONDS)); // both are on the wire
        // The cancel comes after both requests were sent and before either is answered.
        NetworkCenter.getInstance().cancelRequest("CANCEL_ME");
        // Releases both held replies at once; only KEEP should reach its callback.
        release.countDown();
        waitUntil("finish KEEP", () -> kept.finished);
        // KEEP has already finished, but the main looper keeps being drained for 500 ms so that
        // any late callback for CANCEL_ME would still be recorded.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        // A cancelled request gets no callback at all, not even the finish.
        assertEquals(Collections.emptyList(), cancelled.events);
    }

    @Test
    public void theDateHeaderMovesTheServerDate() throws Exception {
        // The HTTP date format, in English and GMT, as used in a Date header.
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // One hour, 3600000 ms, ahead of the local clock.
        final String date = gmt.format(new Date(System.currentTimeMillis() + 3600000L));
        // A backlog of 1 on loopback is enough for the single request this test sends.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // a raw server, since HttpServer sets its own Date; the name is sent in lower case
            Thread thread = new Thread(() -> {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // The loop ends at the blank line that closes the request head. readLine
                    // returns null at end of stream, and the resulting exception is swallowed by
                    // the catch.
                    while (!in.readLine().isEmpty()) {
                        // skip the request head
                    }
                    // The header name is written as "date" in lower case to check that the client
                    // matches it without regard to case; Connection: close ends the exchange after
                    // the body.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\ndate: " + date
                            + "\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok").getBytes("US-ASCII"));
                } catch (Exception ignored) {
                }
            });
            thread.start();
            get("http://127.0.0.1:" + socket.getLocalPort() + "/", "DATE");
        }
        // serverDate should now run about one hour ahead of the local clock.
        long lag = NetworkCenter.getInstance().serverDate() - System.currentTimeMillis();
        // 5 s of slack covers the header's whole-second precision and the time taken by the
        // request.
        assertTrue("lag " + lag, Math.abs(lag - 3600000L) < 5000);
    }

    @Test
    public void imageLoaderPutsTheServedBitmapOnTheView() throws InterruptedException {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Black is the default drawable and white the error drawable handed to the listener.
        NetworkCenter.getInstance().getImageLoader().get(base + "/image.png",
                ImageLoader.getImageListener(view, android.R.color.black, android.R.color.white));
        // The default drawable is set at once, before any network reply.
        assertTrue(view.getDrawable() instanceof ColorDrawable); // the default at once
        waitUntil("bitmap", () -> view.getDrawable() instanceof BitmapDrawable);
        // The 3 by 2 size shows that the bitmap came from the served PNG.
        assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(2, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void fixPathJoinsInOrderAndEncodesOnRequest() throws InterruptedException {
        // A LinkedHashMap keeps insertion order, and fixPath is expected to join the entries in
        // that order.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("user_id", "u 1");
        params.put("page_no", 2);
        params.put("status", "");
        params.put("name", "a&b=中");
        String raw = NetworkCenter.getInstance().fixPath(params);
        String encoded = NetworkCenter.getInstance().fixPath(params, true);
        // Without encoding the values are joined as they are: the Integer 2 becomes "2" and the
        // empty value leaves "status=".
        assertEquals("user_id=u 1&page_no=2&status=&name=a&b=中", raw);
        // Form encoding turns a space into "+", "&" into %26, "=" into %3D and 中 into its three
        // UTF-8 bytes %E4%B8%AD.
        assertEquals("user_id=u+1&page_no=2&status=&name=a%26b%3D%E4%B8%AD", encoded);
        // as a query, the encoded form reaches the server as the raw values
        assertEquals("result Q parsed:" + raw, get(base + "/query?" + encoded, "Q").get(0));
    }
}
